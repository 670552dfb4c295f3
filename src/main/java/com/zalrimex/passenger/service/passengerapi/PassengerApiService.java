/*
 * Wraps the passenger back-end client in RxJava streams that add authentication, unwrapping,
 * retries and app-wide error handling. Most calls follow one path: withJwtToken yields a "Bearer"
 * header value, either from the stored UserToken or from a refresh. The client call then runs with
 * that value and, usually, the stored passenger reference. ApiResponseUnwrapper or
 * ApiResponseNoData reshapes the reply, and applyDefaultBehaviour turns failures into bus events,
 * user notifications or an empty completion. Polling endpoints also add a per-attempt timeout and
 * retryWhen(retryIfNeeded) before that step. Shared state consists of the
 * SharedPreferencesRepository keys read and written here, plus an in-memory map of bookings taken
 * from a Status.
 */
package com.zalrimex.passenger.service.passengerapi;

import android.graphics.Bitmap;
import android.location.Location;

import com.atomicleopard.expressive.Cast;
import com.crashlytics.android.Crashlytics;
import com.google.gson.GsonBuilder;
import com.zalrimex.passenger.environment.Environment;
import com.zalrimex.passenger.event.InternetConnectionChangedEvent;
import com.zalrimex.passenger.event.LogoutEvent;
import com.zalrimex.passenger.model.Account;
import com.zalrimex.passenger.model.AccountVerificationDetails;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.model.BusinessLink;
import com.zalrimex.passenger.model.CancellationReason;
import com.zalrimex.passenger.model.CancellationRequest;
import com.zalrimex.passenger.model.CardVerificationInfo;
import com.zalrimex.passenger.model.Coordinates;
import com.zalrimex.passenger.model.CreditCard;
import com.zalrimex.passenger.model.DocumentInfo;
import com.zalrimex.passenger.model.Feedback;
import com.zalrimex.passenger.model.FlightSearchResponse;
import com.zalrimex.passenger.model.Landmark;
import com.zalrimex.passenger.model.LoginCredentials;
import com.zalrimex.passenger.model.Message;
import com.zalrimex.passenger.model.MicroDebitRequest;
import com.zalrimex.passenger.model.NotificationInfo;
import com.zalrimex.passenger.model.Payment;
import com.zalrimex.passenger.model.PreferredDriver;
import com.zalrimex.passenger.model.PromotionCodeInfo;
import com.zalrimex.passenger.model.PushRegistration;
import com.zalrimex.passenger.model.ReferenceData;
import com.zalrimex.passenger.model.ReferralDetail;
import com.zalrimex.passenger.model.RewardProgram;
import com.zalrimex.passenger.model.SocketMessageBroadcasterInfo;
import com.zalrimex.passenger.model.Status;
import com.zalrimex.passenger.model.TripReason;
import com.zalrimex.passenger.model.Update;
import com.zalrimex.passenger.model.UserLocation;
import com.zalrimex.passenger.model.UserToken;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.screenactivity.clickandcollect.ReceiptRequest;
import com.zalrimex.passenger.service.location.LocationResolutionException;
import com.zalrimex.passenger.service.location.LocationService;
import com.zalrimex.passenger.service.notification.NotificationService;
import com.zalrimex.passenger.service.socketmessageackowledgeservice.SocketMessageAcknowledgeApi;
import com.zalrimex.passenger.util.DeviceManager;
import com.zalrimex.passenger.util.network.BusinessException;
import com.zalrimex.passenger.util.network.SilentException;
import com.squareup.otto.Bus;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import timber.log.Timber;

import static io.reactivex.Observable.timer;
import static io.reactivex.Single.create;
import static io.reactivex.Single.fromObservable;
import static io.reactivex.android.schedulers.AndroidSchedulers.mainThread;
import static java.lang.String.format;

@Singleton
public class PassengerApiService {

    /**
     * Delay in milliseconds before resubscribing after an IOException or IllegalStateException in
     * retryIfNeeded. A TimeoutException resubscribes immediately instead.
     */
    private static final long INFINITE_ENDPOINT_RETRY = 10000L;
    /**
     * Per-attempt timeout for getStatusUntilSuccess and getFlagBookingsWithRetry. The latter also
     * uses this value for both of its retry delays.
     */
    private static final long REFERENCE_DATA_POLLING_TIMEOUT = 10000L;
    /**
     * Per-attempt timeout for getReferenceData and getBookingWithInfiniteRetry. It is also the
     * delay before retrying a non-network error in those methods and in getStatusUntilSuccess.
     */
    private static final long REFERENCE_DATA_POLLING_INTERVAL = 15000L;
    private static final long REFRESH_JWT_TIMEOUT = 10000L;
    /**
     * refreshJwtToken uses this value both as the timeout for each attempt and as the delay before
     * retrying a non-network error.
     */
    private static final long REFRESH_JWT_INTERVAL = 5000L;

    /**
     * Text shown to the user when no server message is available, or when parsing a 400 error body
     * fails.
     */
    private static final String UNEXPECTED_ERROR = "Sorry, an unexpected error has occurred.";

    /**
     * Unwraps the data of an api response, failing on an empty response
     *
     * @param <T> type of response
     */
    protected static class ApiResponseUnwrapper<T> implements ObservableTransformer<PassengerApiResponse<T>, T> {

        @Override
        public ObservableSource<T> apply(final Observable<PassengerApiResponse<T>> responseObservable) {
            // Each item is mapped on its own. A null data value is not a legal RxJava 2 item, so
            // it ends the stream with an error just as a null response does.
            return responseObservable.map(responseEntity -> {
                if (responseEntity == null) {
                    Timber.e("Trying to unwrap empty response: %s, %s", responseObservable, responseEntity);
                    throw new Exception("Empty response");
                } else {
                    return responseEntity.getData();
                }
            });
        }
    }

    /**
     * Maps every response to an empty Observable, so the result never emits an item and only
     * completes or errors. Callers of the Void-returning methods must therefore act on completion,
     * not on onNext.
     */
    protected static class ApiResponseNoData implements ObservableTransformer<PassengerApiResponse<Void>, Void> {

        @Override
        public ObservableSource<Void> apply(final Observable<PassengerApiResponse<Void>> responseObservable) {
            return responseObservable.flatMap((Function<PassengerApiResponse<Void>, ObservableSource<Void>>) responseEntity -> {

                if (responseEntity == null) {
                    return Observable.error(new Exception("Empty response"));
                } else {
                    return Observable.empty();
                }
            });
        }

    }

    private final PassengerApiClient client;

    /**
     * Holds the keys used here: "userCredentials", "passengerReference", "passengerMobileNumber",
     * "passengerAccessToken" and "SOCKET_CONNECTION_UUID".
     */
    private final SharedPreferencesRepository sharedPreferencesRepository;

    /**
     * Receives LogoutEvent on auth failures and InternetConnectionChangedEvent(false) on network
     * failures.
     */
    private final Bus bus;

    private final NotificationService notificationService;

    private final LocationService locationService;

    private final DeviceManager deviceManager;

    private final SocketMessageAcknowledgeApi socketMessageAcknowledgeApi;

    private final Environment environment;

    /**
     * A new Gson is created from this builder each time a 400 error body is parsed in
     * applyDefaultBehaviour.
     */
    private final GsonBuilder gsonBuilder;

    @Inject
    public PassengerApiService(final PassengerApiClient client,
                        final SharedPreferencesRepository sharedPreferencesRepository,
                        final Bus bus,
                        final NotificationService notificationService,
                        final LocationService locationService,
                        final DeviceManager deviceManager,
                        final SocketMessageAcknowledgeApi socketMessageAcknowledgeApi,
                        final Environment environment,
                        final GsonBuilder gsonBuilder) {
        this.client = client;
        this.sharedPreferencesRepository = sharedPreferencesRepository;
        this.bus = bus;
        this.notificationService = notificationService;
        this.locationService = locationService;
        this.deviceManager = deviceManager;
        this.socketMessageAcknowledgeApi = socketMessageAcknowledgeApi;
        this.environment = environment;
        this.gsonBuilder = gsonBuilder;
    }

    /**
     * Needs no token. The unwrapped Account passes through applyDefaultBehaviour, so a network
     * failure completes with no item.
     */
    public Observable<Account> login(final LoginCredentials credentials) {
        return applyDefaultBehaviour(client
                .requestVerificationCodeForExistingAccount(credentials)
                .compose(new ApiResponseUnwrapper<>()));
    }

    /**
     * Clears every stored value. The next withJwtToken call therefore finds no UserToken and goes
     * through refreshJwtToken, whose credentials come from the same cleared store.
     */
    public void signOut() {
        sharedPreferencesRepository.clearAll();
    }

    public Observable<UserToken> refreshJwtToken() {
        // The credentials are read when this method is called, so every retry resends the same
        // value. Each attempt times out after 5 s. A timeout resubscribes immediately, a network
        // error after 10 s, and any other error after 5 s with a user notification. A 401, or an
        // error whose message contains the 403 text, posts a logout and stops. This method does
        // not call withJwtToken, so a refresh never triggers another refresh.
        return applyDefaultBehaviour(
                client.refreshJWTToken(getBasicAuthCredentials().toString())
                        .timeout(REFRESH_JWT_INTERVAL, TimeUnit.MILLISECONDS, mainThread())
                        .observeOn(mainThread())
                        .retryWhen(retryIfNeeded(REFRESH_JWT_INTERVAL, INFINITE_ENDPOINT_RETRY))
                        .compose(new ApiResponseUnwrapper<>()));
    }

    public Observable<Account> createAccount(final Account account) {
        return applyDefaultBehaviour((client
                .requestVerificationCodeForNewAccount(account)
                .compose(new ApiResponseUnwrapper<>())));
    }

    /**
     * The returned UserToken is passed to the caller and is not stored by this method.
     */
    public Observable<UserToken> verifyAccount(final AccountVerificationDetails verificationDetails) {
        return applyDefaultBehaviour((client
                .verifyAccount(verificationDetails)
                .compose(new ApiResponseUnwrapper<>())));
    }

    public Observable<Account> getAccount() {
        // withJwtToken(false) refreshes only when no token is stored. An expiring token is sent as
        // it is, and a rejection ends in applyDefaultBehaviour's logout.
        return withJwtToken(false).flatMap(authenticationToken ->
                applyDefaultBehaviour(client
                        .getAccount(authenticationToken, getPassengerReference())
                        .compose(new ApiResponseUnwrapper<>())));
    }

    public Observable<Account> updateAccount(final Account account) {
        return withJwtToken(false).flatMap(authenticationToken ->
                applyDefaultBehaviour(client
                        .updateAccount(authenticationToken, getPassengerReference(), account)
                        .compose(new ApiResponseUnwrapper<>())));
    }

    /**
     * The stored mobile number and access token are used only when both are non-null. Otherwise
     * the credentials come from the stored UserToken, which is null if none was saved.
     */
    private BasicAuthCredentials getBasicAuthCredentials() {
        UserToken userToken = sharedPreferencesRepository.getObject("userCredentials", UserToken.class, null);
        String mobileNumber = sharedPreferencesRepository.getString("passengerMobileNumber", null);
        String accessToken = sharedPreferencesRepository.getString("passengerAccessToken", null);

        return mobileNumber != null && accessToken != null
                ?
                new BasicAuthCredentials(mobileNumber, accessToken)
                :
                BasicAuthCredentials.from(userToken);
    }

    public Observable<ReferenceData> getReferenceData() {
        // withJwtToken(true) refreshes first if the stored token is expiring. The timeout sits
        // above retryWhen, so each attempt gets its own 15 s window and a timeout resubscribes.
        return withJwtToken(true).flatMap((Function<String, ObservableSource<ReferenceData>>) authenticationToken ->
                applyDefaultBehaviour(client.getReferenceData(authenticationToken, deviceManager.getDeviceId())
                        .timeout(REFERENCE_DATA_POLLING_INTERVAL, TimeUnit.MILLISECONDS, mainThread())
                        .retryWhen(retryIfNeeded(REFERENCE_DATA_POLLING_INTERVAL, INFINITE_ENDPOINT_RETRY)))
                        .observeOn(mainThread())
                        .compose(new ApiResponseUnwrapper<>()));
    }

    /**
     * Read afresh on every call, and null if never stored. A refresh in withJwtToken stores the
     * new reference before emitting the token, so reads inside the flatMap lambdas see the
     * refreshed value.
     */
    private String getPassengerReference() {
        return sharedPreferencesRepository.getString("passengerReference", null);
    }

    /**
     * Does not pass through applyDefaultBehaviour, so errors that end the retries reach the caller
     * directly. These are a 401, the 403 message text, or a LocationResolutionException. Example
     * traces: a 500 shows UNEXPECTED_ERROR and retries after 15 s, an IOException retries after 10
     * s, and a request silent for 10 s times out and retries at once.
     */
    public Observable<Status> getStatusUntilSuccess(final Location location) {
        return
                getStatus(location)
                        .timeout(REFERENCE_DATA_POLLING_TIMEOUT, TimeUnit.MILLISECONDS, mainThread())
                        .retryWhen(retryIfNeeded(REFERENCE_DATA_POLLING_INTERVAL, INFINITE_ENDPOINT_RETRY))
                        .subscribeOn(Schedulers.io())
                        .observeOn(mainThread());
    }

    public Observable<Status> getStatus(final Location location) {
        return withJwtToken(true)
                .flatMap(authenticationToken -> {
                    // A null location still sends a UserLocation, but with no coordinates.
                    UserLocation userLocation = location != null ?
                            new UserLocation(Coordinates.from(location)) : new UserLocation(null);
                    // The token comes from withJwtToken(true), so a token that is expiring is
                    // refreshed before this request.
                    return client.getStatus(authenticationToken, getPassengerReference(), userLocation);
                }).compose(new ApiResponseUnwrapper<>());
    }

    /**
     * Any error, from finding a location or from the location-based polling, switches to polling
     * with no location. The error is logged and not passed on.
     */
    public Observable<Status> getStatusUntilSuccess() {
        return withLastKnownLocation()
                .flatMap(this::getStatusUntilSuccess)
                .onErrorResumeNext(throwable -> {
                    Timber.d("Fallback to no location");
                    return getStatusUntilSuccess(null);
                });
    }

    /**
     * Coordinates.from runs inside the lambda, only after a token is available. The Void result
     * only completes.
     */
    public Observable<Void> updatePassengerCurrentLocation(final Location location) {
        return withJwtToken(false)
                .flatMap(authenticationToken -> applyDefaultBehaviour(client
                        .updateCurrentPosition(
                                authenticationToken,
                                getPassengerReference(),
                                Coordinates.from(location))
                        .compose(new ApiResponseNoData())));
    }

    public Observable<PushRegistration> registerPush(final PushRegistration registration) {
        // Subscribes to the request internally and ties that subscription to the returned
        // Observable, so disposing it cancels the request. The registration is emitted on
        // completion. That includes the empty completion applyDefaultBehaviour produces for
        // network and silent errors. Errors that still reach this point are only logged; the
        // returned Observable neither emits nor terminates.
        return Observable.create(emitter ->
                emitter.setDisposable(
                        withJwtToken(false)
                                .flatMap(authenticationToken ->
                                        applyDefaultBehaviour(client
                                                .registerPushToken(authenticationToken,
                                                        getPassengerReference(), registration).toObservable()))
                                .doOnComplete(() -> {
                                    emitter.onNext(registration);
                                    emitter.onComplete();
                                })
                                .subscribe(x -> {
                                }, Timber::d)));
    }

    public Observable<ReferralDetail> getReferralCode() {
        // The unwrap comes after applyDefaultBehaviour, so an "Empty response" error goes straight
        // to the caller.
        return withJwtToken(false).flatMap(authenticationToken ->
                applyDefaultBehaviour(client.getReferralCode(authenticationToken, getPassengerReference()))
                        .compose(new ApiResponseUnwrapper<>()));
    }

    public Observable<Account> redeemPromotionalCode(final PromotionCodeInfo promotionCodeInfo) {
        return withJwtToken(false).flatMap(authenticationToken ->
                applyDefaultBehaviour(client.redeemPromotionalCode(authenticationToken, getPassengerReference(), promotionCodeInfo)
                        .compose(new ApiResponseUnwrapper<>())));
    }

    public Observable<CreditCard> addCreditCard(final CreditCard creditCard) {
        return withJwtToken(false).flatMap(authenticationToken ->
                applyDefaultBehaviour(client.addCreditCard(authenticationToken, getPassengerReference(), creditCard)
                        .compose(new ApiResponseUnwrapper<>())));
    }

    public Observable<BusinessLink> linkToBusiness(final BusinessLink businessLink) {
        return withJwtToken(false).flatMap(authenticationToken ->
                applyDefaultBehaviour(client.linkToBusiness(authenticationToken, getPassengerReference(), businessLink)
                        .compose(new ApiResponseUnwrapper<>())));
    }

    public Observable<CreditCard> updateCreditCard(final String paymentMethodReference, final CreditCard creditCard) {
        return withJwtToken(false).flatMap(authenticationToken ->
                applyDefaultBehaviour(client.updateCreditCard(authenticationToken, getPassengerReference(), paymentMethodReference, creditCard)
                        .compose(new ApiResponseUnwrapper<>())));
    }

    public Observable<Void> deleteCreditCard(final String paymentMethodReference) {
        return withJwtToken(false).flatMap(authenticationToken ->
                applyDefaultBehaviour(client.deleteCreditCard(authenticationToken, getPassengerReference(), paymentMethodReference)
                        .compose(new ApiResponseNoData())));
    }

    public Observable<RewardProgram> linkPassengerToRewardProgram(String membershipNumber, String lastName) {
        RewardProgram rewardProgram = new RewardProgram(membershipNumber, lastName);
        // The program type is fixed here; callers supply only the membership number and last name.
        rewardProgram.setType("QANTAS_FREQUENT_FLYER");
        return withJwtToken(false).flatMap(authenticationToken ->
                applyDefaultBehaviour(client.linkPassengerToRewardProgram(authenticationToken, getPassengerReference(), rewardProgram)
                        .compose(new ApiResponseUnwrapper<>())));
    }

    public Observable<Void> removePassengerFromRewardProgram(final String rewardProgramId) {
        return withJwtToken(false).flatMap(authenticationToken ->
                applyDefaultBehaviour(client.removePassengerFromRewardProgram(authenticationToken, getPassengerReference(), rewardProgramId)
                        .compose(new ApiResponseNoData())));
    }

    public Observable<CreditCard> linkCreditCardToOrganisation(String paymentMethodReference, String linkCode) {
        return withJwtToken(false).flatMap(authenticationToken ->
                applyDefaultBehaviour(client.linkPaymentMethodToOrganisation(
                        authenticationToken, getPassengerReference(),
                        paymentMethodReference,
                        new BusinessLink.Builder().linkCode(linkCode).build())
                        .compose(new ApiResponseUnwrapper<>())));
    }

    public Observable<CreditCard> removeCreditCardFromOrganisation(String paymentMethodReference, String organisationReference) {
        return withJwtToken(false).flatMap(authenticationToken ->
                applyDefaultBehaviour(client.removePaymentMethodFromOrganisation(
                        authenticationToken, getPassengerReference(), paymentMethodReference, organisationReference)
                        .compose(new ApiResponseUnwrapper<>())));
    }

    public Observable<CreditCard> linkCreditCardToConcur(String paymentMethodReference) {
        return withJwtToken(false).flatMap(authenticationToken ->
                applyDefaultBehaviour(client.linkPaymentMethodToConcur(
                        authenticationToken, getPassengerReference(), paymentMethodReference)
                        .compose(new ApiResponseUnwrapper<>())));
    }

    public Observable<CreditCard> linkCreditCardToFraedom(String paymentMethodReference, Map<String, String> fraedomSettingsValues) {
        return withJwtToken(false).flatMap(authenticationToken ->
                applyDefaultBehaviour(client.linkPaymentMethodToFraedom(
                        authenticationToken, getPassengerReference(), paymentMethodReference, fraedomSettingsValues)
                        .compose(new ApiResponseUnwrapper<>())));
    }

    public Observable<CreditCard> linkCreditCardToChromeRiver(String paymentMethodReference, Map<String, String> chromeRiverSettingsValues) {
        return withJwtToken(false).flatMap(authenticationToken ->
                applyDefaultBehaviour(client.linkPaymentMethodToChromeRiver(
                        authenticationToken, getPassengerReference(), paymentMethodReference, chromeRiverSettingsValues)
                        .compose(new ApiResponseUnwrapper<>())));
    }

    public Observable<CreditCard> removeCreditCardFromConcur(String paymentMethodReference, String concurVendor) {
        return withJwtToken(false).flatMap(authenticationToken ->
                applyDefaultBehaviour(client.removePaymentMethodFromConcur(
                        authenticationToken, getPassengerReference(), paymentMethodReference, concurVendor)
                        .compose(new ApiResponseUnwrapper<>())));
    }

    public Observable<CreditCard> removeCreditCardFromFraedom(String paymentMethodReference, String fraedomVendor) {
        return withJwtToken(false).flatMap(authenticationToken ->
                applyDefaultBehaviour(client.removePaymentMethodFromFraedom(
                        authenticationToken, getPassengerReference(), paymentMethodReference, fraedomVendor)
                        .compose(new ApiResponseUnwrapper<>())));
    }

    public Observable<CreditCard> removeCreditCardFromChromeRiver(String paymentMethodReference, String chromeRiverVendor) {
        return withJwtToken(false).flatMap(authenticationToken ->
                applyDefaultBehaviour(client.removePaymentMethodFromChromeRiver(
                        authenticationToken, getPassengerReference(), paymentMethodReference, chromeRiverVendor)
                        .compose(new ApiResponseUnwrapper<>())));
    }

    /**
     * Sends no passenger reference. As in createBooking, the unwrap sits outside
     * applyDefaultBehaviour.
     */
    public Observable<Booking> getEstimateBookingFare(final Booking booking) {
        return withJwtToken(false)
                .flatMap(authenticationToken ->
                        applyDefaultBehaviour(client.getFixedTripFare(authenticationToken, booking))
                                .compose(new ApiResponseUnwrapper<>()));
    }

    public Observable<Void> sendTripReason(String bookingReference, TripReason tripReason) {
        return withJwtToken(false).flatMap(authenticationToken ->
                applyDefaultBehaviour(client.sendTripReason(authenticationToken, getPassengerReference(), bookingReference, tripReason)
                        .compose(new ApiResponseNoData())));
    }

    public Observable<Booking> createBooking(final Booking booking) {
        return withJwtToken(false).flatMap(authenticationToken ->
                applyDefaultBehaviour(client.createBooking(authenticationToken, booking))
                        .compose(new ApiResponseUnwrapper<>()));
    }

    public Completable cancelBooking(String bookingReference, CancellationReason reason, final String comments) {
        // reason must be non-null, because its code is read before any request is built.
        return cancelBooking(bookingReference, reason.getCode(), comments);
    }

    public Completable cancelBooking(String bookingReference, String cancellationReason, final String comments) {
        // The cancellation waits for a last-known location and sends its coordinates with the
        // reason and comments. ignoreElements keeps only termination. A network error, which
        // applyDefaultBehaviour turns into an empty completion, therefore also completes this
        // Completable normally.
        return withJwtToken(false).flatMap(authenticationToken ->
                applyDefaultBehaviour(withLastKnownLocation().flatMap(location ->
                        client.cancelBooking(authenticationToken, getPassengerReference(), bookingReference, new CancellationRequest(Coordinates.from(location), cancellationReason, comments)).toObservable()))).ignoreElements();
    }

    public Observable<Booking> payForBooking(final String bookingReference, final Payment payment) {
        return withJwtToken(false).flatMap(authenticationToken ->
                applyDefaultBehaviour(client.payForBooking(authenticationToken, getPassengerReference(), bookingReference, payment)
                        .compose(new ApiResponseUnwrapper<>())));
    }

    public Observable<Void> sendFeedbackForBooking(final String bookingReference, final Feedback feedback) {
        return withJwtToken(false).flatMap(authenticationToken ->
                applyDefaultBehaviour(client.sendFeedbackForBooking(authenticationToken, getPassengerReference(), bookingReference, feedback)
                        .compose(new ApiResponseNoData())));
    }

    public Observable<Booking> extendExpiry(final String bookingReference) {
        return withJwtToken(false).flatMap(authenticationToken ->
                applyDefaultBehaviour(client.extendExpiry(authenticationToken, getPassengerReference(), bookingReference)
                        .compose(new ApiResponseUnwrapper<>())));
    }

    public Observable<Booking> getBooking(final String bookingReference) {
        return withJwtToken(false).flatMap(authenticationToken -> applyDefaultBehaviour(client.getBooking(authenticationToken, getPassengerReference(), bookingReference)
                .compose(new ApiResponseUnwrapper<>())));
    }

    /**
     * The timeout and retryWhen sit inside applyDefaultBehaviour, so network errors and timeouts
     * are retried before they could become an empty completion. applyDefaultBehaviour sees only
     * the errors that end the retries. Retries reuse the token string read when this method was
     * called, if one was stored.
     */
    public Observable<Booking> getBookingWithInfiniteRetry(final String bookingReference) {
        // Example traces: a 500 shows UNEXPECTED_ERROR and retries after 15 s, an IOException
        // retries after 10 s, and 15 s without a reply retries at once. A 401 logs out and stops.
        return withJwtToken(false).flatMap(authenticationToken -> applyDefaultBehaviour(client.getBooking(authenticationToken, getPassengerReference(), bookingReference)
                .observeOn(mainThread())
                .timeout(REFERENCE_DATA_POLLING_INTERVAL, TimeUnit.MILLISECONDS, mainThread())
                .retryWhen(retryIfNeeded(REFERENCE_DATA_POLLING_INTERVAL, INFINITE_ENDPOINT_RETRY))
                .compose(new ApiResponseUnwrapper<>())));
    }

    /**
     * In-memory cache of bookings keyed by booking reference. setStoredBookingReference fills it
     * from a Status, and the methods below update or read it. It is not persisted.
     */
    private Map<String, Booking> bookingMap = new HashMap<>();

    /**
     * A linear scan of the keys with equals. The result is null when no key matches.
     */
    public Booking getStoredBookingByBookingReference(String bookingReference) {
        for (String internalMapBookingReference : bookingMap.keySet()) {
            if (internalMapBookingReference.equals(bookingReference)) {
                return bookingMap.get(bookingReference);
            }
        }

        return null;
    }

    /**
     * Replaces the whole cache with the bookings in this Status. If two bookings share a
     * reference, the later one in the list wins.
     */
    public void setStoredBookingReference(final Status status) {
        this.bookingMap.clear();

        for (Booking booking : status.getBookings()) {
            this.bookingMap.put(booking.getBookingReference(), booking);
        }
    }

    /**
     * Inserts the booking, or replaces the one with the same reference.
     */
    public void updateBookingInTheList(final Booking booking) {
        this.bookingMap.put(booking.getBookingReference(), booking);
    }

    public void removeBookingInTheList(final String bookingReference) {
        if (bookingMap.containsKey(bookingReference)) {
            bookingMap.remove(bookingReference);
        }
    }

    /**
     * Returns the first booking that is current or in an active state. HashMap iteration order is
     * unspecified, so when several qualify, which one is returned is not defined. The Crashlytics
     * key records the chosen reference, or an empty string when there is none.
     */
    public Booking getCurrentBooking() {
        for (Booking booking : bookingMap.values()) {
            if (booking.isCurrentBooking() || booking.isBookingInActiveState()) {
                Crashlytics.setString("booking_reference", booking.getBookingReference());
                return booking;
            }
        }
        Crashlytics.setString("booking_reference", "");
        return null;
    }

    /**
     * Has no applyDefaultBehaviour and no observeOn, so errors reach the caller unhandled, on the
     * thread the client emits on.
     */
    public Observable<NotificationInfo> acknowledgeNotification(final String notificationBookingReference) {
        return withJwtToken(false).flatMap(authenticationToken ->
                (client.acknowledgeNotification(authenticationToken, getPassengerReference(), notificationBookingReference)
                        .compose(new ApiResponseUnwrapper<>())));
    }

    public Observable<Booking> getRouteInfo(final String bookingRef) {
        return withJwtToken(false).flatMap(authenticationToken ->
                applyDefaultBehaviour(client.getRouteInfo(authenticationToken, getPassengerReference(), bookingRef)
                        .compose(new ApiResponseUnwrapper<>())));
    }

    /**
     * Both retry delays are 10 s. A 500 shows UNEXPECTED_ERROR and retries after 10 s, and so does
     * an IOException. A 10 s timeout retries at once.
     */
    public Observable<Status> getFlagBookingsWithRetry(final Coordinates userLocation) {
        return withJwtToken(false)
                .flatMap(authenticationToken ->
                        applyDefaultBehaviour(client.getFlagBookings(authenticationToken, getPassengerReference(), userLocation)
                                .timeout(REFERENCE_DATA_POLLING_TIMEOUT, TimeUnit.MILLISECONDS, mainThread())
                                .retryWhen(retryIfNeeded(REFERENCE_DATA_POLLING_TIMEOUT, REFERENCE_DATA_POLLING_TIMEOUT))
                                .observeOn(mainThread())
                                .compose(new ApiResponseUnwrapper<>())));
    }

    public Observable<Booking> getMobileNumberToCallDriver(final String bookingReference) {
        return withJwtToken(false)
                .flatMap(authenticationToken ->
                        applyDefaultBehaviour(client.getMobileNumberToCallDriver(authenticationToken, getPassengerReference(), bookingReference)
                                .compose(new ApiResponseUnwrapper<>())));
    }

    public Observable<Message> sendChatMessage(final String bookingReference, final Message message) {
        return withJwtToken(false)
                .flatMap(authenticationToken ->
                        applyDefaultBehaviour(client.sendBookingChatMessage(authenticationToken, getPassengerReference(), bookingReference, message)
                                .compose(new ApiResponseUnwrapper<>())));
    }

    public Observable<Message> acknowledgeChatMessage(final String bookingReference, final Message message) {
        return withJwtToken(false)
                .flatMap(authenticationToken ->
                        applyDefaultBehaviour(client.acknowledgeChatMessage(authenticationToken, getPassengerReference(), bookingReference, message.getMessageReference(), message)
                                .compose(new ApiResponseUnwrapper<>())));
    }

    public Observable<PreferredDriver> removePreferredDriver(final String preferredDriverReference) {
        return withJwtToken(false)
                .flatMap(authenticationToken ->
                        applyDefaultBehaviour(client.removePreferredDriver(authenticationToken, getPassengerReference(), preferredDriverReference)
                                .compose(new ApiResponseUnwrapper<>())));
    }

    public Observable<PreferredDriver> addPreferredDriver(final String driverReference, final String driverProfileReference, final String bookingReference) {
        // The PreferredDriver is built once, at call time, and reused by every subscription.
        PreferredDriver preferredDriver = new PreferredDriver();
        preferredDriver.setDriverReference(driverReference);
        preferredDriver.setDriverProfileReference(driverProfileReference);
        preferredDriver.setBookingReference(bookingReference);
        return withJwtToken(false)
                .flatMap(authenticationToken ->
                        applyDefaultBehaviour(client.addPreferredDriver(authenticationToken, getPassengerReference(), preferredDriver))
                                .compose(new ApiResponseUnwrapper<>()));
    }

    /**
     * Landmark and flight searches send no passenger reference.
     */
    public Observable<Landmark[]> landMarkSearch(String query, String countryCode, String localityCode) {
        return withJwtToken(false)
                .flatMap(authenticationToken ->
                        applyDefaultBehaviour(client.landMarkSearch(authenticationToken, query, countryCode, localityCode)
                                .compose(new ApiResponseUnwrapper<>())));
    }

    public Observable<FlightSearchResponse> flightSearch(String flightNumber, String flightDate) {
        return withJwtToken(false)
                .flatMap(authenticationToken ->
                        applyDefaultBehaviour(client.flightSearch(authenticationToken, flightNumber, flightDate)
                                .compose(new ApiResponseUnwrapper<>())));
    }

    public Observable<Void> verifyMicroDeposit(MicroDebitRequest microDebitRequest, final String creditCardReference) {
        return withJwtToken(false)
                .flatMap(authenticationToken ->
                        applyDefaultBehaviour(client.verifyMicroDeposit(authenticationToken, getPassengerReference(), creditCardReference, microDebitRequest)
                                .compose(new ApiResponseNoData())));
    }

    public Observable<CardVerificationInfo> requestMicroDepositVerification(final String creditCardReference) {
        return withJwtToken(false)
                .flatMap(authenticationToken ->
                        applyDefaultBehaviour(client.requestVerify(authenticationToken, getPassengerReference(), creditCardReference)
                                .compose(new ApiResponseUnwrapper<>())));
    }

    public Single<DocumentInfo> uploadFile(final @NotNull Bitmap bitmap, final @NotNull DocumentInfo documentInfo) {
        // Nothing runs until subscription. The bitmap is then compressed and the upload starts. It
        // does not use a token or applyDefaultBehaviour, so failures reach the caller without
        // notifications or logout.
        return create(emitter -> {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, and Android ignores the quality hint for it, so the value 50 has no
            // effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, bos);
            byte[] fileBytes = bos.toByteArray();

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), fileBytes);
            // enqueue runs the request asynchronously, and the Single resolves from the callback.
            // Success returns the same DocumentInfo that was passed in.
            client.uploadFile(documentInfo.getUrl(), requestBody).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                    // A non-2xx reply becomes an error carrying the HTTP status message. A null
                    // response becomes an error without one.
                    if (response != null) {
                        if (response.isSuccessful()) {
                            emitter.onSuccess(documentInfo);
                        } else {
                            emitter.onError(new Exception(format("Failed to upload file to S3. %s", response.message())));
                        }
                    } else {
                        emitter.onError(new Exception(format("Failed to upload file to S3.")));
                    }
                }

                @Override
                public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                    emitter.onError(new Exception(format("Failed to upload file to S3. %s", t.getLocalizedMessage())));
                }
            });
        });
    }

    public Single<DocumentInfo> requestUploadUrl(final @NotNull ReceiptRequest receiptRequest) {
        // The reference is read at call time, before any token refresh stores a new one.
        receiptRequest.setPassengerReference(getPassengerReference());

        // fromObservable turns the stream into a Single. If applyDefaultBehaviour completes empty
        // after a network error, the Single fails with NoSuchElementException.
        return fromObservable(withJwtToken(false)
                .flatMap(authenticationToken ->
                        applyDefaultBehaviour(client.requestUploadUrl(authenticationToken, getPassengerReference(), receiptRequest)
                                .compose(new ApiResponseUnwrapper<>()))));
    }

    public Single<DocumentInfo> confirmUpload(final @NotNull String documentReference) {

        // The same empty-to-NoSuchElementException rule applies here as in requestUploadUrl.
        return fromObservable(withJwtToken(false)
                .flatMap(authenticationToken ->
                        applyDefaultBehaviour(client.confirmUpload(authenticationToken, getPassengerReference(), documentReference)
                                .compose(new ApiResponseUnwrapper<>()))));
    }

    public Observable<Update> getUpdateInfo() {
        // Needs no token and skips applyDefaultBehaviour, so errors reach the caller directly.
        return client.getUpdateInfo()
                .compose(new ApiResponseUnwrapper<>());
    }

    public Observable<HashMap<String, String>> getHttpHeaderWithAccessToken() {
        // The forced-refresh flag makes the "Bearer ..." value refresh first if the stored token
        // is expiring.
        return withJwtToken(true)
                .flatMap(authenticationToken -> {
                    HashMap<String, String> headerWithToken = new HashMap<>();
                    headerWithToken.put("Authorization", authenticationToken);
                    return Observable.just(headerWithToken);
                });
    }

    public Observable<Void> acknowledgeSocketMessageId(final String socketMessageReferenceId) {
        // Sends the stored socket connection id and a broadcaster path built from the topic path
        // and passenger reference. For example, a topic path "p" and reference "R1" produce
        // "/p.R1".
        return withJwtToken(false)
                .flatMap(authenticationToken -> applyDefaultBehaviour(socketMessageAcknowledgeApi
                        .acknowledgeSocketMessage(
                                authenticationToken,
                                sharedPreferencesRepository.getString("SOCKET_CONNECTION_UUID", null),
                                socketMessageReferenceId,
                                new SocketMessageBroadcasterInfo(String.format("/%s.%s", environment.getSocketTopicUrlPath(), getPassengerReference())))
                        .compose(new ApiResponseNoData())));
    }

    /**
     * Default behaviour for PassengerService: observes on the main thread, completes empty on
     * network and silent errors, logs out on auth errors and notifies the user of other errors.
     */
    private <T> Observable<T> applyDefaultBehaviour(final Observable<T> observable) {
        // Everything below runs on the main thread, so the bus posts and notifications happen
        // there.
        return observable
                .observeOn(mainThread())
                .onErrorResumeNext(throwable -> {
                            Timber.d(throwable, "onErrorResumeNext() %s", observable);

                            String notificationMessage = UNEXPECTED_ERROR;

                            // IOException, IllegalStateException and TimeoutException are all
                            // counted as network issues. They post a lost connection and end the
                            // stream with no item, so the caller sees a plain completion.
                            if (isNetworkIssue(throwable)) {
                                Timber.e(throwable, "Network error: %s", throwable.getLocalizedMessage());
                                bus.post(new InternetConnectionChangedEvent(false));
                                return Observable.empty();
                            }

                            if (throwable instanceof SilentException) {
                                return Observable.empty();
                            }

                            // Only Retrofit HttpException reaches the status-code switch.
                            if (throwable instanceof HttpException) {
                                HttpException httpException = (HttpException) throwable;
                                int responseCode = httpException.code();

                                Timber.e("Retrofit error %s response code: %s",
                                        httpException.getLocalizedMessage(), responseCode);

                                switch (responseCode) {
                                    // 401 and 403 both post a logout, and the original error is
                                    // still passed on.
                                    case HttpURLConnection.HTTP_FORBIDDEN:
                                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                                        bus.post(new LogoutEvent());
                                        return Observable.error(throwable);
                                    case HttpURLConnection.HTTP_BAD_REQUEST: {
                                        try {
                                            // Reading the error body consumes it. The parsed first
                                            // status message is shown to the user, and the caller
                                            // gets a BusinessException holding the raw body.
                                            String errorBody =
                                                    httpException.response().errorBody().string();
                                            PassengerApiResponse<T> response =
                                                    gsonBuilder
                                                            .create()
                                                            .fromJson(errorBody,
                                                                    PassengerApiResponse.class);

                                            notificationMessage =
                                                    response.getFirstStatusMessage();
                                            notificationService.error(notificationMessage);
                                            return Observable.error(new BusinessException(errorBody));
                                        } catch (Exception e) {
                                            Timber.d("Notifying user of error: %s", notificationMessage);
                                            notificationService.error(notificationMessage);
                                            return Observable.error(throwable);
                                        }
                                    }
                                    // A 409 is passed on with no notification, leaving it to the
                                    // caller.
                                    case HttpURLConnection.HTTP_CONFLICT:
                                        return Observable.error(throwable);
                                    default:
                                        Timber.d("Notifying user of error: %s", notificationMessage);
                                        notificationService.error(notificationMessage);
                                        return Observable.error(throwable);
                                }
                            }

                            // Non-HTTP, non-network errors, including the "Empty response" error,
                            // are shown as UNEXPECTED_ERROR.
                            Timber.d("Notifying user of error: %s", notificationMessage);
                            notificationService.error(notificationMessage);
                            return Observable.error(throwable);
                        }
                );
    }

    private Observable<Location> withLastKnownLocation() {
        // retryUntil resubscribes after an error while the service still has no last-known
        // location. Once one exists, the next error is logged and passed on.
        return locationService.getUpdatedLocation()
                .retryUntil(() -> locationService.lastKnownLocation != null)
                .doOnError(Timber::d);
    }

    private Observable<String> withJwtToken(boolean isForcedRefresh) {
        // The stored token is read when this method is called, not on subscription. Later
        // resubscriptions of a returned Observable.just reuse the same string.
        UserToken userToken = sharedPreferencesRepository.getObject("userCredentials", UserToken.class, null);

        // A refresh happens when no token is stored, or when a refresh is forced and the token is
        // expiring. With false, an expiring token is returned unchanged.
        if (userToken == null || (isForcedRefresh && userToken.isJwtTokenExpiring())) {
            return refreshJwtToken()
                    .doOnNext(newUserToken -> {
                        // The reference and token are stored before the map emits. This lets
                        // downstream lambdas that call getPassengerReference see the new
                        // reference.
                        sharedPreferencesRepository.putString("passengerReference", newUserToken.getPassengerReference());
                        sharedPreferencesRepository.putObject("userCredentials", newUserToken);
                    })
                    .map(newUserToken -> format("Bearer %s", newUserToken.getJwtToken()));

        }

        return Observable.just(format("Bearer %s", userToken.getJwtToken()));
    }

    private boolean isNetworkIssue(final Throwable throwable) {
        // TimeoutException covers the error RxJava's timeout operator emits, so a timed-out
        // attempt is handled like a network failure.
        return throwable instanceof IOException ||
                throwable instanceof IllegalStateException ||
                throwable instanceof TimeoutException;
    }

    private Observable<?> handleThrowable(final Throwable throwable, final Long retryInterval, final long infiniteRetryInterval) {
        // If the error is worth retrying, return a signal to resubscribe. Otherwise pass the error
        // on, which ends the retryWhen.
        if (notifyOfError(throwable)) {
            return resubscribe(throwable, retryInterval, infiniteRetryInterval);
        }
        return Observable.error(throwable);
    }

    /**
     * Returns true to retry. Network errors and all other errors retry, the latter after showing
     * UNEXPECTED_ERROR. A LocationResolutionException or an HTTP 401 returns false and stops, with
     * the 401 also posting a logout.
     */
    private boolean notifyOfError(final Throwable throwable) {

        if (throwable instanceof LocationResolutionException) {
            Timber.d(throwable, "Please check location settings and permissions");
            return false;
        }

        if (isNetworkIssue(throwable)) {
            bus.post(new InternetConnectionChangedEvent(false));
            return true;
        }

        if (throwable instanceof HttpException) {
            HttpException httpException = Cast.as(throwable, HttpException.class);
            if (httpException != null && httpException.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                bus.post(new LogoutEvent());
                return false;
            }
        }

        Timber.e(throwable, "Get an error");
        notificationService.error(UNEXPECTED_ERROR);
        return true;
    }

    /**
     * The delay depends on the error: a timeout resubscribes immediately via a single item. Other
     * network errors wait infiniteRetryInterval, and all remaining errors wait retryInterval. For
     * example, with (15000, 10000), an IOException waits 10 s and an HTTP 500 waits 15 s.
     */
    private Observable<?> resubscribe(final Throwable throwable, final Long retryInterval, final Long infiniteRetryInterval) {
        if (Cast.as(throwable, TimeoutException.class) != null) {
            Timber.d("Observable timed out, resubscribing immediately");
            return Observable.just(1L);
        } else if (isNetworkIssue(throwable)) {
            Timber.d("Observable returned network error: %s, resubscribing in %sms", throwable.getMessage(), infiniteRetryInterval);
            return timer(infiniteRetryInterval, TimeUnit.MILLISECONDS);
        } else {
            Timber.d("Observable returned error: %s, resubscribing in %sms", throwable.getMessage(), retryInterval);
            return timer(retryInterval, TimeUnit.MILLISECONDS);
        }
    }

    private Function<Observable<Throwable>, ObservableSource<?>> retryIfNeeded(final Long retryInterval,
                                                                               final long infiniteRetryInterval) {
        // Each upstream error is mapped separately. Emitting an item resubscribes the source, and
        // emitting an error ends the retries with that error.
        return observable -> observable.flatMap((Function<Throwable, ObservableSource<?>>) throwable -> {
            // Matching the message text posts a logout for a 403 and ends the retries with that
            // error.
            if (throwable.getMessage() != null &&
                    throwable.getMessage().contains("403 Forbidden")) {
                bus.post(new LogoutEvent());
                return Observable.error(throwable);
            }
            return handleThrowable(throwable, retryInterval, infiniteRetryInterval);
        });
    }


}
