/*
 * Runs NoContentInterceptor inside a real OkHttpClient whose last interceptor answers every
 * request itself, so no network is used. A 204 must come out as a NoContentException that is also
 * a SilentException carrying code 204, while a 200 passes through with its body intact.
 */
package com.zalrimex.passenger.util.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;

public class NoContentInterceptorTest {

    private static Response call(int code) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new NoContentInterceptor())
                .addInterceptor(chain -> new Response.Builder().request(chain.request())
                        .protocol(Protocol.HTTP_1_1).code(code).message("")
                        .body(ResponseBody.create(MediaType.get("application/json"), code == 204 ? "" : "{}"))
                        .build())
                .build();
        return client.newCall(new Request.Builder().url("http://127.0.0.1:8990/P1/status").build()).execute();
    }

    @Test
    public void anEmpty204BecomesASilentNoContentErrorOtherRepliesPass() throws Exception {
        try {
            call(204);
            // Reached only when the 204 raised nothing, which fails the test.
            fail();
        } catch (NoContentException e) {
            assertTrue(e instanceof SilentException);
            assertEquals(204, e.code());
        }
        assertEquals("{}", call(200).body().string());
    }
}
