/*
 * Declares a Retrofit endpoint that acknowledges one socket message for a client. It posts
 * broadcaster details as the body and emits the passenger API response, which has no payload,
 * through an RxJava Observable.
 */
package com.zalrimex.passenger.service.socketmessageackowledgeservice;

import com.zalrimex.passenger.model.SocketMessageBroadcasterInfo;
import com.zalrimex.passenger.service.passengerapi.PassengerApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SocketMessageAcknowledgeApi {

    @POST("client/{clientId}/acknowledge/{messageId}")
    Observable<PassengerApiResponse<Void>> acknowledgeSocketMessage(
            @Header("Authorization") String authHeader,
            @Path("clientId") String clientId,
            @Path("messageId") String messageId,
            @Body SocketMessageBroadcasterInfo socketMessageBroadcasterInfo);
}
