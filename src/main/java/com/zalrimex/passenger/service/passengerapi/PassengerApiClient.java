/*
 * Declares the passenger REST API as a Retrofit interface. Each method maps to an HTTP verb and a
 * path relative to the base URL: {name} segments are filled from URL-encoded @Path arguments,
 * @Query values are appended, and @Body objects are serialized by the configured converter. Most
 * calls carry an Authorization header string, put the passenger reference first in the path, and
 * return a cold RxJava Observable of a PassengerApiResponse envelope. Nothing is sent until that
 * Observable is subscribed. A few calls instead return a Completable with no data, or a plain
 * Call.
 */
package com.zalrimex.passenger.service.passengerapi;

import com.zalrimex.passenger.model.Account;
import com.zalrimex.passenger.model.AccountVerificationDetails;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.model.BusinessLink;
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
import com.zalrimex.passenger.model.Status;
import com.zalrimex.passenger.model.TripReason;
import com.zalrimex.passenger.model.Update;
import com.zalrimex.passenger.model.UserLocation;
import com.zalrimex.passenger.model.UserToken;
import com.zalrimex.passenger.screenactivity.clickandcollect.ReceiptRequest;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface PassengerApiClient {
    /**
     * Reading and editing the account share one path: GET fetches it and PUT sends the edited
     * Account. Both return an Account envelope.
     */
    @GET("{passengerReference}")
    Observable<PassengerApiResponse<Account>> getAccount(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference);

    @PUT("{passengerReference}")
    Observable<PassengerApiResponse<Account>> updateAccount(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Body Account account);

    /**
     * Both verification-code requests POST to the base URL itself ("./" resolves to it) and differ
     * only in their body: login credentials for an existing account, or a whole Account for a new
     * one. Neither sends an Authorization header.
     */
    @POST("./")
    Observable<PassengerApiResponse<Account>> requestVerificationCodeForExistingAccount(
            @Body LoginCredentials credentials);

    @POST("./")
    Observable<PassengerApiResponse<Account>> requestVerificationCodeForNewAccount(
            @Body Account account);

    /**
     * Also sent without an Authorization header; the UserToken it yields is the type
     * BasicAuthCredentials.from accepts.
     */
    @POST("verify")
    Observable<PassengerApiResponse<UserToken>> verifyAccount(
            @Body
                    AccountVerificationDetails accountVerificationDetails);

    /**
     * Here the Authorization header carries the JWT string itself rather than a Basic value, and
     * the reply is another UserToken envelope.
     */
    @GET("refreshToken")
    Observable<PassengerApiResponse<UserToken>> refreshJWTToken(
            @Header("Authorization") String jwtToken);

    /**
     * Cards live under the paymentMethod collection: POST adds one, while PUT and DELETE address a
     * single card by its reference. DELETE returns a Void envelope, so only success or an error
     * status comes back.
     */
    @POST("{passengerReference}/paymentMethod")
    Observable<PassengerApiResponse<CreditCard>> addCreditCard(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Body CreditCard creditCard);

    @PUT("{passengerReference}/paymentMethod/{cardReference}")
    Observable<PassengerApiResponse<CreditCard>> updateCreditCard(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Path("cardReference") String cardReference,
            @Body CreditCard creditCard);

    @DELETE("{passengerReference}/paymentMethod/{cardReference}")
    Observable<PassengerApiResponse<Void>> deleteCreditCard(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Path("cardReference") String cardReference);

    /**
     * The plain booking GET, /call and /route all decode into a Booking envelope, so callers read
     * the fields they need from the same model type.
     */
    @GET("{passengerReference}/booking/{bookingReference}")
    Observable<PassengerApiResponse<Booking>> getBooking(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Path("bookingReference") String bookingReference);

    @GET("{passengerReference}/booking/{bookingReference}/call")
    Observable<PassengerApiResponse<Booking>> getMobileNumberToCallDriver(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Path("bookingReference") String bookingReference);

    @GET("{passengerReference}/booking/{bookingReference}/route")
    Observable<PassengerApiResponse<Booking>> getRouteInfo(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Path("bookingReference") String bookingReference);

    /**
     * A Completable like registerPushToken: it signals only completion or error, and the
     * cancellation details travel in the CancellationRequest body.
     */
    @POST("{passengerReference}/booking/{bookingReference}/cancel")
    Completable cancelBooking(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Path("bookingReference") String bookingReference,
            @Body CancellationRequest cancellationRequest);


    @POST("{passengerReference}/booking/{bookingReference}/extendExpiry")
    Observable<PassengerApiResponse<Booking>> extendExpiry(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Path("bookingReference") String bookingReference);

    /**
     * Chat messages are POSTed to the booking's chat collection; acknowledging one PUTs a Message
     * to that message's own reference below it.
     */
    @POST("{passengerReference}/booking/{bookingReference}/chat")
    Observable<PassengerApiResponse<Message>> sendBookingChatMessage(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Path("bookingReference") String bookingReference,
            @Body Message message);

    @PUT("{passengerReference}/booking/{bookingReference}/chat/{messageReference}")
    Observable<PassengerApiResponse<Message>> acknowledgeChatMessage(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Path("bookingReference") String bookingReference,
            @Path("messageReference") String messageReference,
            @Body Message message);

    /**
     * Position updates return a Void envelope, so nothing but the outcome comes back.
     */
    @POST("{passengerReference}/position")
    Observable<PassengerApiResponse<Void>> updateCurrentPosition(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Body Coordinates position);

    /**
     * createBooking and getFixedTripFare have no passenger reference in the path; only the header
     * and the Booking body go with the request. Both return a Booking envelope.
     */
    @POST("booking")
    Observable<PassengerApiResponse<Booking>> createBooking(
            @Header("Authorization") String authorization,
            @Body Booking booking);

    @POST("booking/fare")
    Observable<PassengerApiResponse<Booking>> getFixedTripFare(
            @Header("Authorization") String authorization,
            @Body Booking booking);

    /**
     * Two getStatus overloads POST to the same path: this one sends the passenger's location as
     * the body, and the one below sends an empty body.
     */
    @POST("{passengerReference}/status")
    Observable<PassengerApiResponse<Status>> getStatus(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Body UserLocation passengerLocation);

    /**
     * Sends the caller's coordinates and decodes the reply into the same Status model that
     * getStatus uses.
     */
    @POST("{passengerReference}/flag")
    Observable<PassengerApiResponse<Status>> getFlagBookings(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Body Coordinates myPos);

    @POST("{passengerReference}/status")
    Observable<PassengerApiResponse<Status>> getStatus(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference);

    /**
     * Feedback is posted to the booking's feedback sub-path and returns a Void envelope.
     */
    @POST("{passengerReference}/booking/{bookingReference}/feedback")
    Observable<PassengerApiResponse<Void>> sendFeedbackForBooking(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Path("bookingReference") String bookingReference,
            @Body Feedback feedback);

    /**
     * Sends a Payment for one booking and returns a Booking envelope.
     */
    @POST("{passengerReference}/booking/{bookingReference}/pay")
    Observable<PassengerApiResponse<Booking>> payForBooking(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Path("bookingReference") String bookingReference,
            @Body Payment payment);

    /**
     * A Completable rather than a PassengerApiResponse, so no response envelope is parsed and a
     * success without a body completes.
     */
    @POST("{passengerReference}/pushToken")
    Completable registerPushToken(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Body PushRegistration reference);

    @GET("referenceData")
    public Observable<PassengerApiResponse<ReferenceData>> getReferenceData(
            @Header("Authorization") String authorization,
            @Header("zalrimex-device-identifier") String deviceIdentifier);

    /**
     * Takes no arguments at all; apart from the verification steps and uploadFile, it is the only
     * call that sends no Authorization header.
     */
    @GET("update")
    public Observable<PassengerApiResponse<Update>> getUpdateInfo();

    /**
     * Acknowledges a notification by its reference with a bodyless POST and returns
     * NotificationInfo.
     */
    @POST("{passengerReference}/notification/{notificationReference}")
    public Observable<PassengerApiResponse<NotificationInfo>> acknowledgeNotification(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Path("notificationReference") String notificationReference);

    /**
     * Both values are appended as URL-encoded query parameters, and a null value leaves that
     * parameter out of the URL.
     */
    @GET("flight/search")
    Observable<PassengerApiResponse<FlightSearchResponse>> flightSearch(
            @Header("Authorization") String authorization,
            @Query("flightNumber") String flightNumber,
            @Query("airportCode") String airportCode);


    /**
     * Latitude and longitude are passed as strings, so the caller decides their textual form; the
     * reply is an array of Landmark.
     */
    @GET("landmark/search")
    Observable<PassengerApiResponse<Landmark[]>> landMarkSearch(
            @Header("Authorization") String authorization,
            @Query("locationType") String locationType,
            @Query("latitude") String latitude,
            @Query("longitude") String longitude);

    /**
     * Reward membership follows the same pattern as cards: POST a RewardProgram to link, then
     * DELETE by the program reference to unlink.
     */
    @POST("{passengerReference}/reward")
    Observable<PassengerApiResponse<RewardProgram>> linkPassengerToRewardProgram(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Body RewardProgram rewardProgram);

    @DELETE("{passengerReference}/reward/{rewardProgramReference}")
    Observable<PassengerApiResponse<Void>> removePassengerFromRewardProgram(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Path("rewardProgramReference") String rewardProgramReference);

    /**
     * Linking a payment method to this service and the next one POSTs a string map, which the
     * converter serializes as a JSON object. Removal DELETEs the link by its own reference, and
     * every one of these calls returns the CreditCard envelope.
     */
    @POST("{passengerReference}/paymentMethod/{paymentMethodReference}/fraedom")
    Observable<PassengerApiResponse<CreditCard>> linkPaymentMethodToFraedom(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Path("paymentMethodReference") String paymentMethodReference,
            @Body Map<String, String> emptyJSON);

    @DELETE("{passengerReference}/paymentMethod/{paymentMethodReference}/fraedom/{fraedomReference}")
    Observable<PassengerApiResponse<CreditCard>> removePaymentMethodFromFraedom(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Path("paymentMethodReference") String paymentMethodReference,
            @Path("fraedomReference") String fraedomReference);

    @POST("{passengerReference}/paymentMethod/{paymentMethodReference}/chromeRiver")
    Observable<PassengerApiResponse<CreditCard>> linkPaymentMethodToChromeRiver(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Path("paymentMethodReference") String paymentMethodReference,
            @Body Map<String, String> emptyJSON);

    @DELETE("{passengerReference}/paymentMethod/{paymentMethodReference}/chromeRiver/{chromeRiverReference}")
    Observable<PassengerApiResponse<CreditCard>> removePaymentMethodFromChromeRiver(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Path("paymentMethodReference") String paymentMethodReference,
            @Path("chromeRiverReference") String chromeRiverReference);

    /**
     * Linking to an organisation sends a BusinessLink body instead of a map; removal addresses the
     * organisation reference.
     */
    @POST("{passengerReference}/paymentMethod/{paymentMethodReference}/business")
    Observable<PassengerApiResponse<CreditCard>> linkPaymentMethodToOrganisation(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Path("paymentMethodReference") String paymentMethodReference,
            @Body BusinessLink businessLink);

    @DELETE("{passengerReference}/paymentMethod/{paymentMethodReference}/business/{organisationReference}")
    Observable<PassengerApiResponse<CreditCard>> removePaymentMethodFromOrganisation(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Path("paymentMethodReference") String paymentMethodReference,
            @Path("organisationReference") String organisationReference);

    /**
     * Unlike the other link calls, this one sends no body.
     */
    @POST("{passengerReference}/paymentMethod/{paymentMethodReference}/concur")
    Observable<PassengerApiResponse<CreditCard>> linkPaymentMethodToConcur(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Path("paymentMethodReference") String paymentMethodReference);

    @DELETE("{passengerReference}/paymentMethod/{paymentMethodReference}/concur/{concurReference}")
    Observable<PassengerApiResponse<CreditCard>> removePaymentMethodFromConcur(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Path("paymentMethodReference") String paymentMethodReference,
            @Path("concurReference") String concurReference);

    /**
     * Preferred drivers are added with a POST body and removed by their reference; both calls
     * return a PreferredDriver envelope.
     */
    @POST("{passengerReference}/preferredDriver")
    Observable<PassengerApiResponse<PreferredDriver>> addPreferredDriver(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Body PreferredDriver preferredDriver);

    @DELETE("{passengerReference}/preferredDriver/{preferredDriverReference}")
    Observable<PassengerApiResponse<PreferredDriver>> removePreferredDriver(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Path("preferredDriverReference") String preferredDriverReference);

    /**
     * The document path has three calls: this one posts a ReceiptRequest and gets a DocumentInfo
     * back, uploadFile PUTs the bytes to an absolute URL, and confirmUpload POSTs to the
     * document's process sub-path.
     */
    @POST("{passengerReference}/document")
    Observable<PassengerApiResponse<DocumentInfo>> requestUploadUrl(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Body ReceiptRequest receipt);

    @PUT
    Call<ResponseBody> uploadFile(
            @Url String url,
            @Body RequestBody file);

    @POST("{passengerReference}/document/{documentReference}/process")
    Observable<PassengerApiResponse<DocumentInfo>> confirmUpload(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Path("documentReference") String documentReference);

    /**
     * Returns a ReferralDetail envelope for the passenger.
     */
    @GET("{passengerReference}/referral")
    Observable<PassengerApiResponse<ReferralDetail>> getReferralCode(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference);

    /**
     * Redeeming a code returns an Account envelope rather than a promotion-specific type.
     */
    @POST("{passengerReference}/promotion")
    Observable<PassengerApiResponse<Account>> redeemPromotionalCode(
            @Header("Authorization") String authorization,
            @Path("passengerReference") String passengerReference,
            @Body PromotionCodeInfo promotionCodeInfo);

    /**
     * The trip reason is posted for one booking and returns a Void envelope.
     */
    @POST("{passengerReference}/booking/{bookingReference}/tripReason")
    Observable<PassengerApiResponse<Void>> sendTripReason(@Header("Authorization") String authorization,
                                                          @Path("passengerReference") String passengerReference,
                                                          @Path("bookingReference") String bookingReference,
                                                          @Body TripReason tripReason);


    /**
     * Card verification uses one path with two verbs: POST starts it and returns
     * CardVerificationInfo, and the PUT below submits a MicroDebitRequest and returns a Void
     * envelope.
     */
    @POST("{passengerReference}/paymentMethod/{passengerPaymentMethodReference}/verify")
    Observable<PassengerApiResponse<CardVerificationInfo>> requestVerify(@Header("Authorization") String authorization,
                                                             @Path("passengerReference") String passengerReference, @Path("passengerPaymentMethodReference") String passengerPaymentMethodReference);

    @PUT("{passengerReference}/paymentMethod/{passengerPaymentMethodReference}/verify")
    Observable<PassengerApiResponse<Void>> verifyMicroDeposit(@Header("Authorization") String authorization,
                                                                 @Path("passengerReference") String passengerReference, @Path("passengerPaymentMethodReference") String passengerPaymentMethodReference, @Body MicroDebitRequest microDebitRequest);

    /**
     * Links the passenger to a business by POSTing a BusinessLink and gets a BusinessLink envelope
     * back.
     */
    @POST("{passengerReference}/linkToBusiness")
    Observable<PassengerApiResponse<BusinessLink>> linkToBusiness(@Header("Authorization") String authorization, @Path("passengerReference") String passengerReference, @Body BusinessLink businessLink);
}
