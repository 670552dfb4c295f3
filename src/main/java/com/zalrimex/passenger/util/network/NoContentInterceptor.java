package com.zalrimex.passenger.util.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Turns an HTTP 204 reply into a NoContentException. Retrofit would hand a null body to the
 * RxJava stream, which rejects it; as a SilentException the error makes the default API
 * behaviour complete the stream empty instead.
 */
public class NoContentInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() == 204) {
            response.close();
            throw new NoContentException(retrofit2.Response.success(null, response));
        }
        return response;
    }
}
