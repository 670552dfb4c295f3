package com.zalrimex.passenger;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.repository.UserRepository;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

/**
 * The signed-in passenger as the stand-in servers see it, and their control interface.
 */
public final class StandIn {

    private StandIn() {
    }

    private static Application app() {
        return (Application) RuntimeEnvironment.getApplication();
    }

    /** The program's own preferences store. */
    public static SharedPreferencesRepository preferences() {
        return app().sharedPreferencesRepository;
    }

    /** The signed-in passenger's reference. */
    public static String passengerRef() {
        return new UserRepository(app().sharedPreferencesRepository).getPassengerReference();
    }

    /** What the server holds on the signed-in passenger (GET /control/passenger/{ref}). */
    public static JsonObject passenger() throws IOException {
        return JsonParser.parseString(control("GET", "passenger/" + passengerRef(), null)).getAsJsonObject().getAsJsonObject("data");
    }

    /** Sends a control request ("booking/{b}/expired", ...); a null body makes it a GET. Returns the reply. */
    public static String control(String method, String path, String body) throws IOException {
        Request.Builder request = new Request.Builder().url("http://127.0.0.1:8990/control/" + path);
        if (body != null) {
            request.method(method, RequestBody.create(MediaType.get("application/json"), body));
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }
}
