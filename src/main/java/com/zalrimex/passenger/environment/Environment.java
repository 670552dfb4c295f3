package com.zalrimex.passenger.environment;

/**
 * One backend the app talks to: the passenger API, the socket server and the trip history pages.
 * The values are settings (res/values/environments.xml), chosen by EnvironmentModule.
 */
public class Environment {
    private final String name;
    private final String passengerApiHost;
    private final String passengerApiBasePath;
    private final String baseSocketUrl;
    private final String socketUrl;
    private final String socketTopicUrlPath;
    private final String socketHealthUrl;
    private final String tripHistoryUrl;

    public Environment(String name, String passengerApiHost, String passengerApiBasePath, String baseSocketUrl,
                       String socketUrl, String socketTopicUrlPath, String socketHealthUrl, String tripHistoryUrl) {
        this.name = name;
        this.passengerApiHost = passengerApiHost;
        this.passengerApiBasePath = passengerApiBasePath;
        this.baseSocketUrl = baseSocketUrl;
        this.socketUrl = socketUrl;
        this.socketTopicUrlPath = socketTopicUrlPath;
        this.socketHealthUrl = socketHealthUrl;
        this.tripHistoryUrl = tripHistoryUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * Host and base path together make the passenger API's base URL, which must end with '/'.
     */
    public String getPassengerApiHost() {
        return passengerApiHost;
    }

    public String getPassengerApiBasePath() {
        return passengerApiBasePath;
    }

    /**
     * Base URL of the socket server's HTTP calls (message acknowledgements); ends with '/'.
     */
    public String getBaseSocketUrl() {
        return baseSocketUrl;
    }

    /**
     * The socket's URL before ".{passengerReference}" is appended; "http" becomes "ws" on connect.
     */
    public String getSocketUrl() {
        return socketUrl;
    }

    public String getSocketTopicUrlPath() {
        return socketTopicUrlPath;
    }

    public String getSocketHealthUrl() {
        return socketHealthUrl;
    }

    public String getTripHistoryUrl() {
        return tripHistoryUrl;
    }
}
