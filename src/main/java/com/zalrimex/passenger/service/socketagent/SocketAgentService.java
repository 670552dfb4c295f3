/*
 * Connects the passenger app to a background socket service and turns what the socket sends into
 * events on the Otto bus. It starts and stops that service with intents and listens for its local
 * broadcasts on the PASSENGER channel. Those broadcasts drive a socket state machine held in
 * currentSocketState and isEstablishingSocketConnection, which start, stop and the status handler
 * all read and write. A DISCONNECTED status stops the service in RECONNECTING state and starts
 * network monitoring, and a reachable network then restarts it. A move from RECONNECTING to
 * CONNECTED or REOPEN refreshes the booking or passenger status, and JSON payloads are parsed and
 * posted as booking, chat, progress or update events.
 */
package com.zalrimex.passenger.service.socketagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import bolts.Continuation;
import bolts.Task;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.environment.Environment;
import com.zalrimex.passenger.event.AppVersionUpdateEvent;
import com.zalrimex.passenger.event.BookingChatMessageEvent;
import com.zalrimex.passenger.event.BookingUpdateEvent;
import com.zalrimex.passenger.event.FlagBookingUpdateEvent;
import com.zalrimex.passenger.event.FutureBookingUpdateEvent;
import com.zalrimex.passenger.event.StatusUpdateEvent;
import com.zalrimex.passenger.event.TripProgressInfoEvent;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.model.BookingStatus;
import com.zalrimex.passenger.model.BookingType;
import com.zalrimex.passenger.model.Message;
import com.zalrimex.passenger.model.TripProgressInfo;
import com.zalrimex.passenger.model.Update;
import com.zalrimex.passenger.model.UserToken;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.service.log.LogService;
import com.zalrimex.passenger.service.networkmonitor.NetworkMonitorService;
import com.zalrimex.passenger.service.notification.NotificationService;
import com.zalrimex.passenger.service.notification.NotificationType;
import com.zalrimex.passenger.service.passengerapi.PassengerApiResponse;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;
import com.squareup.otto.Bus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.UUID;

import mobile.zalrimex.mobi.socketagentservice.service.BackgroundSocketService;
import mobile.zalrimex.mobi.socketagentservice.service.SocketChannel;
import mobile.zalrimex.mobi.socketagentservice.service.SocketCommand;
import mobile.zalrimex.mobi.socketagentservice.service.SocketState;

import org.joda.time.DateTime;

import timber.log.Timber;

public class SocketAgentService {
    private final SharedPreferencesRepository sharedPreferencesRepository;
    private final Bus bus;
    private final Application application;
    private final Environment environment;

    private final PassengerApiService passengerApiService;
    private final GsonBuilder gsonBuilder;
    private final NetworkMonitorService networkMonitorService;
    private final NotificationService notificationService;

    /**
     * Registered in startBackgroundSocketAgent and unregistered and nulled in
     * stopBackgroundSocketAgent, so null means no receiver is registered.
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * Starts as NONE; start proceeds only from NONE, WORKER_DIED or RECONNECTING, and stop returns
     * early from NONE or WORKER_DIED.
     */
    private SocketState currentSocketState;
    /**
     * Set when a start sends the INIT command, and cleared by a stop or by a RECONNECTING, REOPEN
     * or DISCONNECTED status, so a second start cannot run while one is pending.
     */
    private boolean isEstablishingSocketConnection = false;
    /**
     * Holds the subscriptions for the status refresh and for message acknowledgements.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private LogService logService;

    public SocketAgentService(Application application, Environment environment, GsonBuilder gsonBuilder, Bus bus,
                              SharedPreferencesRepository sharedPreferencesRepository, NetworkMonitorService networkMonitorService, PassengerApiService passengerApiService,
                              NotificationService notificationService) {
        this.sharedPreferencesRepository = sharedPreferencesRepository;
        this.bus = bus;
        this.application = application;
        this.environment = environment;
        this.gsonBuilder = gsonBuilder;
        this.networkMonitorService = networkMonitorService;
        this.passengerApiService = passengerApiService;
        this.notificationService = notificationService;
        this.logService = new LogService(application);
        this.currentSocketState = SocketState.NONE;
    }

    public void copyLogs() {
        logService.copyLogs();
    }

    /**
     * shouldReconnect picks the next state: true leaves RECONNECTING so network monitoring may
     * restart the socket, false leaves WORKER_DIED. A plain stop during a reconnect is ignored,
     * and a stop from NONE or WORKER_DIED does nothing, so repeating a stop does no harm.
     */
    public void stopBackgroundSocketAgent(boolean shouldReconnect) {
        if (!shouldReconnect && currentSocketState == SocketState.RECONNECTING) {
            Timber.d("ignore stop socket command when it is still reconnecting....");
            return;
        }
        if (currentSocketState == SocketState.WORKER_DIED || currentSocketState == SocketState.NONE) {
            return;
        }

        Timber.d("stopping background socket service. ");
        Intent backgroundSocketServiceIntent = new Intent(application, BackgroundSocketService.class);

        // The status handler ignores late RECONNECTING, RECONNECT_FAILED and DISCONNECTED statuses
        // once the state is WORKER_DIED, so a final stop cannot be revived by them.
        this.currentSocketState = shouldReconnect ? SocketState.RECONNECTING : SocketState.WORKER_DIED;
        application.stopService(backgroundSocketServiceIntent);
        isEstablishingSocketConnection = false;

        // Unregistering ends delivery of this service's broadcasts; nulling keeps a later stop
        // from unregistering the same receiver twice.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(application).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    public void startBackgroundSocketAgent() {
        // Locks on this object so two callers cannot both pass the state check and start the
        // service twice.
        synchronized (this) {
            if ((currentSocketState == SocketState.NONE || currentSocketState == SocketState.WORKER_DIED || currentSocketState == SocketState.RECONNECTING) && !isEstablishingSocketConnection) {
                // From NONE or WORKER_DIED this stop returns at once; from RECONNECTING it passes
                // true, so the state stays RECONNECTING while the old service is stopped and the
                // old receiver is removed before the new one is registered.
                stopBackgroundSocketAgent(currentSocketState == SocketState.RECONNECTING);
                isEstablishingSocketConnection = true;
                Intent backgroundSocketServiceIntent = new Intent(application, BackgroundSocketService.class);
                // The receiver must be built before it is registered; its filter action is the
                // channel name, the same name sent to the service in the intent.
                initReceiver();
                LocalBroadcastManager.getInstance(application).registerReceiver(
                        broadcastReceiver, new IntentFilter(SocketChannel.PASSENGER.name()));
                backgroundSocketServiceIntent.putExtra("socket.channel", SocketChannel.PASSENGER.name());
                backgroundSocketServiceIntent.putExtra("command", SocketCommand.INIT);
                // Credentials and the passenger reference are read with null defaults, so both
                // must already be stored before a start.
                UserToken userToken = sharedPreferencesRepository.getObject("userCredentials", UserToken.class, null);
                String passengerAuthorization = String.format("Bearer %s", userToken.getJwtToken());
                String passengerReference = sharedPreferencesRepository.getString("passengerReference", null);
                // The URL is the environment's socket URL, a dot and the passenger reference; a
                // base "S" and reference "P1" give "S.P1".
                String socketingUrlWithRef = environment.getSocketUrl() + "." + passengerReference;

                // A stored connection UUID goes into the intent; when none is stored, a new one is
                // saved but this intent carries no UUID.
                String connectionUUID = sharedPreferencesRepository.getString("SOCKET_CONNECTION_UUID", null);
                if (connectionUUID != null) {
                    backgroundSocketServiceIntent.putExtra("socket.connection.uuid", connectionUUID);
                } else {
                    connectionUUID = UUID.randomUUID().toString();
                    sharedPreferencesRepository.putString("SOCKET_CONNECTION_UUID", connectionUUID);
                }

                backgroundSocketServiceIntent.putExtra("socket.url", socketingUrlWithRef);
                backgroundSocketServiceIntent.putExtra("socket.jwtToken", passengerAuthorization);
                application.startService(backgroundSocketServiceIntent);
                Timber.d("Starting background service...");
            }
        }
    }

    /**
     * Builds a fresh receiver and drops any earlier object; the caller must register it. Each
     * intent is handled as one kind only, by the first extra present in the order: status,
     * response, error, connection UUID.
     */
    private void initReceiver() {
        if (broadcastReceiver != null) {
            broadcastReceiver = null;
        }
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.hasExtra("socket.data.status.update")) {
                    // SocketState.valueOf throws IllegalArgumentException for a name that is not a
                    // SocketState constant.
                    SocketState status = SocketState.valueOf(intent.getStringExtra("socket.data.status.update"));
                    handleSocketStatusUpdate(status);
                } else if (intent.hasExtra("socket.data.response")) {
                    handleSocketMessage(intent.getStringExtra("socket.data.response"));
                } else if (intent.hasExtra("socket.data.error")) {
                    handleSocketError(intent.getStringExtra("socket.data.error"));
                } else if (intent.hasExtra("socket.connection.uuid")) {
                    String newUUID = intent.getStringExtra("socket.connection.uuid");
                    Timber.d("new connection uuid received :%s", newUUID);
                    // A null UUID is not stored, so the earlier stored UUID is kept.
                    if (newUUID != null) {
                        sharedPreferencesRepository.putString("SOCKET_CONNECTION_UUID", newUUID);
                    }
                }
            }
        };
    }

    /**
     * Applies a status broadcast from the service to currentSocketState. Some transitions are
     * ignored, a repeated status does nothing, and the disconnect, reconnect and worker-death
     * cases trigger side effects.
     */
    private void handleSocketStatusUpdate(SocketState status) {
        Timber.d("Socket status about to change from  :%s TO : %s", this.currentSocketState, status);
        // These statuses end the pending connection attempt, so a later start may proceed.
        if ((status == SocketState.RECONNECTING || status == SocketState.REOPEN || status == SocketState.RECONNECTING || status == SocketState.DISCONNECTED) && isEstablishingSocketConnection) {
            isEstablishingSocketConnection = false;
        }

        // Ignored: REOPEN while already CONNECTED, and reconnect or disconnect statuses after
        // WORKER_DIED, which means the worker was stopped for good.
        if ((this.currentSocketState == SocketState.CONNECTED && status == SocketState.REOPEN) ||
                ((this.currentSocketState == SocketState.WORKER_DIED) && (status == SocketState.RECONNECTING || status == SocketState.RECONNECT_FAILED || status == SocketState.DISCONNECTED))) {
            Timber.d("do nothing");
            return;
        } else if (this.currentSocketState != status) {
            SocketState originalState = this.currentSocketState;
            this.currentSocketState = status;

            // Trace from CONNECTED: the state becomes DISCONNECTED, stop(true) passes its guards
            // and sets RECONNECTING, the receiver is removed, and monitoring waits for the health
            // page before calling start again.
            if (status == SocketState.DISCONNECTED) {
                stopBackgroundSocketAgent(true);
                startNetworkMonitoring();
                Timber.d("show reconnecting notification view...");
                notificationService.showAlertNotification(NotificationType.WARNING, true, "Bad coverage? Trying to reconnect you now...", false);

            }

            // Only a return from RECONNECTING to CONNECTED or REOPEN refreshes the booking or
            // status.
            if (originalState == SocketState.RECONNECTING && (status == SocketState.CONNECTED || status == SocketState.REOPEN)) {
                Timber.d("Socket Agent Reconnecting");
                getPassengerStatusWhenSocketReopen();
            }

            if (status == SocketState.WORKER_DIED) {
                Timber.d("stopping background service...");
                // The original state is put back for a moment because stop returns early when the
                // state is WORKER_DIED. WORKER_DIED is then set again so that later statuses are
                // ignored before the app clears its tasks and the process exits.
                this.currentSocketState = originalState;
                stopBackgroundSocketAgent(true);
                this.currentSocketState = SocketState.WORKER_DIED;
                application.removeAllTaskFromStack();
                System.exit(0);
            }
        } else {
            Timber.d("do nothing");
        }
    }

    /**
     * Returns a task that completes on the first booking or status received, not after the events
     * are posted. With an active booking it fetches that booking first; otherwise it fetches the
     * passenger status. Results are posted on the main thread.
     */
    public Task<Void> getPassengerStatusWhenSocketReopen() {
        final SocketAgentService ref = this;
        final Task<Void>.TaskCompletionSource taskCompletionSource = Task.create();
        Booking currentBooking = passengerApiService.getCurrentBooking();
        if (currentBooking != null && !currentBooking.isBookingInEndStatus()) {
            Timber.d("looks like we have a current active booking , getting the status first.");
            disposables.add(passengerApiService.getBookingWithInfiniteRetry(currentBooking.getBookingReference())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(booking -> taskCompletionSource.setResult(null))
                    .flatMap(booking -> {
                        // A booking that ended more than 10 minutes ago triggers a full status
                        // fetch. Completed at 9:00 and now 9:11 gives a status fetch; at 9:05 the
                        // booking update is posted instead.
                        if (booking.isBookingInEndStatus() && booking.getCompletedDateTime() != null && DateTime.now().isAfter(booking.getCompletedDateTime().plusMinutes(10))) {
                            Timber.d("booking is in end status, we call get status and reset everything.");
                            return ref.passengerApiService.getStatusUntilSuccess();
                        } else {
                            ref.bus.post(new BookingUpdateEvent(booking));
                            // This branch posts the booking itself and emits nothing, so the
                            // subscriber gets no status.
                            return Observable.empty();
                        }
                    })

                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> ref.bus.post(new StatusUpdateEvent(s))
                            , Timber::d));
        } else {
            Timber.d("We don't have any booking in progress, lets get status.");
            disposables.add(passengerApiService.getStatusUntilSuccess()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        taskCompletionSource.setResult(null);
                        ref.bus.post(new StatusUpdateEvent(s));
                    }, Timber::d));
        }
        return taskCompletionSource.getTask();
    }

    /**
     * The continuation runs only when the monitor's task succeeds, and its Boolean result is
     * passed as reachability.
     */
    private void startNetworkMonitoring() {
        networkMonitorService.monitorSocketHealthPageReachability(environment.getSocketHealthUrl())
                .onSuccess(new Continuation<Boolean, Object>() {
                    @Override
                    public Object then(Task<Boolean> task) throws Exception {
                        if (task != null) {
                            Boolean state = task.getResult();
                            Timber.d("internet is reachable now...  :%s", state);
                            reconnectSocketForInternetConnectivityChange(state);
                        }
                        return null;
                    }
                });
    }

    /**
     * Restarts only when the network is reachable and the state is still RECONNECTING; if anything
     * else set the state, such as a final stop setting WORKER_DIED, nothing happens.
     */
    private void reconnectSocketForInternetConnectivityChange(boolean availability) {
        Timber.d("reconnect socket current state :%s", currentSocketState);
        if (!availability || currentSocketState != SocketState.RECONNECTING) {
            return;
        }
        makeLog(" ABout to make socket connection. Precondition : reconnectSocketForInternetConnectivityChange ");
        startBackgroundSocketAgent();
    }

    /**
     * True only when the socket was never started or was stopped for good; RECONNECTING returns
     * false because network monitoring restarts that case itself.
     */
    public boolean shouldReconnectSocket() {
        return this.currentSocketState == SocketState.WORKER_DIED || this.currentSocketState == SocketState.NONE;
    }

    /**
     * Built from gsonBuilder on the first socket message and reused for every later one.
     */
    private Gson gsonObjectConverter;

    /**
     * Parses the payload as a single response; on a syntax error it tries an array of responses,
     * and if that also fails the payload is only logged and dropped.
     */
    private void handleSocketMessage(String message) {
        Timber.d("received data from socket :%s", message);
        if (gsonObjectConverter == null) gsonObjectConverter = gsonBuilder.create();

        PassengerApiResponse apiResponse;

        try {
            apiResponse = gsonObjectConverter.fromJson(message, PassengerApiResponse.class);
        } catch (JsonSyntaxException ex) {
            Timber.d("This is not ApiResponse json format, let's check if it is an array");
            checkIfSocketPayloadIsArrayOfApiResponse(message);
            return;
        }

        Timber.d("socket message is  a single ApiResponse.");
        handleApiResponseSocketMessage(apiResponse);
    }

    private void checkIfSocketPayloadIsArrayOfApiResponse(String message) {
        PassengerApiResponse[] apiResponses;
        try {
            apiResponses = gsonObjectConverter.fromJson(message, PassengerApiResponse[].class);
        } catch (JsonSyntaxException ex) {
            Timber.d(ex, "json exception");
            return;
        }

        Timber.d("socket message is an array of ApiResponse.");

        // Elements are handled in array order, and each one is acknowledged and dispatched
        // separately.
        for (PassengerApiResponse apiResponse : apiResponses) {
            handleApiResponseSocketMessage(apiResponse);
        }
    }

    /**
     * Acknowledges the message when it has a UUID, then converts its data by type name and posts
     * the matching bus event.
     */
    private void handleApiResponseSocketMessage(PassengerApiResponse<?> apiResponse) {
        if (apiResponse.getUuid() != null) {
            // The one-element array lets doFinally refer to the disposable that subscribe returns.
            // If the call finishes synchronously, doFinally sees null, so the disposed check after
            // add removes it instead.
            final Disposable[] acknowledgement = new Disposable[1];
            acknowledgement[0] = passengerApiService.acknowledgeSocketMessageId(apiResponse.getUuid())
                    .doFinally(() -> {
                        if (acknowledgement[0] != null) disposables.delete(acknowledgement[0]);
                    })
                    .subscribe(s -> {
                    }, Timber::d);
            disposables.add(acknowledgement[0]);
            if (acknowledgement[0].isDisposed()) disposables.delete(acknowledgement[0]);
        }

        if (apiResponse.getType().equals(PassengerApiResponse.SocketMessageType.TripInfo.name())) {
            // The generic data is turned back into JSON and parsed as a Booking to get a typed
            // object.
            com.zalrimex.passenger.model.Booking booking =
                    gsonBuilder.create().fromJson(gsonBuilder.create().toJson(apiResponse.getData()), com.zalrimex.passenger.model.Booking.class);
            if (booking != null && booking.getBookingType() == BookingType.BOOKING) {
                // Current, active or expired bookings are stored as currentBooking before the
                // update is posted, so readers of the store see them.
                if (booking.isCurrentBooking() || booking.isBookingInActiveState()) {
                    sharedPreferencesRepository.putObject("currentBooking", booking);
                    bus.post(new BookingUpdateEvent(booking));
                } else if (booking.getStatus() == BookingStatus.EXPIRED) {
                    sharedPreferencesRepository.putObject("currentBooking", booking);
                    bus.post(new BookingUpdateEvent(booking));
                } else {
                    // For other statuses, only an ABANDONED update to the stored current booking
                    // is posted as a booking update; all other cases are treated as future
                    // bookings and are not stored.
                    Booking currentBooking = passengerApiService.getCurrentBooking();
                    if (currentBooking != null && currentBooking.getBookingReference().equals(booking.getBookingReference())
                            && booking.getStatus() == BookingStatus.ABANDONED) {
                        bus.post(new BookingUpdateEvent(booking));
                    } else {
                        bus.post(new FutureBookingUpdateEvent(booking));
                    }
                }
            } else if (booking != null && booking.getBookingType() == BookingType.HAIL) {
                bus.post(new FlagBookingUpdateEvent(booking));
            }
        } else if (apiResponse.getType().equals(PassengerApiResponse.SocketMessageType.MessageInfo.name())) {
            Message message = gsonBuilder.create().fromJson(gsonBuilder.create().toJson(apiResponse.getData()), Message.class);
            bus.post(new BookingChatMessageEvent(message));
        } else if (apiResponse.getType().equals(PassengerApiResponse.SocketMessageType.TripProgressInfo.name())) {
            TripProgressInfo progressInfo = gsonBuilder.create().fromJson(gsonBuilder.create().toJson(apiResponse.getData()), TripProgressInfo.class);
            bus.post(new TripProgressInfoEvent(progressInfo));
        } else if (apiResponse.getType().equals(PassengerApiResponse.SocketMessageType.UpdateInfo.name())) {
            Update websiteVersionUpdate = gsonBuilder.create().fromJson(gsonBuilder.create().toJson(apiResponse.getData()), Update.class);
            // The parsed update is posted with the flag set to true.
            bus.post(new AppVersionUpdateEvent(websiteVersionUpdate, true));
        } else if (apiResponse.getType().equals(PassengerApiResponse.SocketMessageType.NotificationInfo.name())) {

        }
    }

    /**
     * Socket errors are only logged and do not change the socket state.
     */
    private void handleSocketError(String error) {
        Timber.d("received socket error :%s", error);
    }

    public void makeLog(String message) {
    }
}
