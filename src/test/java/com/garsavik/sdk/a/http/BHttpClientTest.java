/*
 * Checks the HTTP client's JSON POST against the local server. One shared helper runs a request
 * asynchronously, stores whichever callback fires and waits for it. The tests cover a successful
 * envelope parse, an unknown path and a reply that is not JSON.
 */
package com.garsavik.sdk.a.http;

import static com.garsavik.testing.TestSupport.server;
import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.garsavik.sdk.a.http.client.callback.JsonCallback;
import com.garsavik.sdk.a.http.client.model.Response;
import com.garsavik.sdk.a.http.client.request.base.BaseResponse;
import com.garsavik.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BHttpClientTest {

    /**
     * Both callbacks store the response in the same reference, so the wait ends on either success
     * or error.
     */
    private static Response<BaseResponse<List<Map<String, String>>>> post(String path, String json) {
        AtomicReference<Response<BaseResponse<List<Map<String, String>>>>> outcome = new AtomicReference<>();
        BHttpClient.<BaseResponse<List<Map<String, String>>>>post(server().url() + path).upJson(json)
                .execute(new JsonCallback<BaseResponse<List<Map<String, String>>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<List<Map<String, String>>>> response) {
                        outcome.set(response);
                    }

                    @Override
                    public void onError(Response<BaseResponse<List<Map<String, String>>>> response) {
                        // The parent's error handling runs before the response is recorded.
                        super.onError(response);
                        outcome.set(response);
                    }
                });
        waitFor(() -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void postSendsTheJsonAndParsesTheEnvelope() {
        // Echoes the posted body inside a list, wrapped in an envelope with code 0 and an empty
        // message.
        server().route("/http-test/echo", exchange -> LocalServer.envelope(0, "", "[" + exchange.text() + "]"));

        Response<BaseResponse<List<Map<String, String>>>> response = post("/http-test/echo", "{\"name\":\"puzzle\"}");

        // Posting {"name":"puzzle"} comes back as result [{"name":"puzzle"}], so the first map's
        // name is puzzle.
        assertEquals(0, response.body().getErrorCode());
        assertEquals("puzzle", response.body().getResult().get(0).get("name"));
    }

    @Test
    public void httpErrorsAndUnreadableRepliesReachOnError() {
        server().route("/http-test/garbage", exchange -> "<html>");

        // No route is registered here, so the server answers 404, which the response reports as
        // "HTTP 404".
        Response<BaseResponse<List<Map<String, String>>>> missing = post("/http-test/missing", "{}");
        Response<BaseResponse<List<Map<String, String>>>> garbage = post("/http-test/garbage", "{}");

        assertFalse(missing.isSuccessful());
        assertEquals("HTTP 404", missing.message());
        assertFalse(garbage.isSuccessful());
        // "<html>" cannot be parsed as the envelope, so the error response carries no body.
        assertNull(garbage.body());
    }
}
