/*
 * Sends the verification-code request through a CallbackAdapter to a server that is either absent
 * or answers 500, and checks the message handed to onError. Each test points the app at its own
 * address, and the After method points it back at the build's address.
 */
package com.norvevo.tms.rs.presenter;

import static org.junit.Assert.assertEquals;

import com.norvevo.tms.rs.Host;
import com.norvevo.tms.rs.api.ApiClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;

/** Server failures as any request of the app meets them. */
@RunWith(RobolectricTestRunner.class)
public class CallbackAdapterTest {
    /**
     * Read at construction, before any test changes the property.
     */
    private final String appUrl = System.getProperty("tms.api.url");
    /**
     * A single slot that the anonymous callback can write, since it cannot assign a local; null
     * means no answer yet.
     */
    private final String[] outcome = new String[1];

    @After
    public void pointBackAtStandIn() {
        Host.pointAt(appUrl);
    }

    private String request(String url) {
        Host.pointAt(url);
        ApiClient.getApiService().getVerifyCode("13800000001").enqueue(new CallbackAdapter<>(new Callbacks.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                outcome[0] = "success: " + data;
            }

            @Override
            public void onError(String message) {
                outcome[0] = message;
            }
        }));
        // Waits up to 10 s, running the main looper so the callback can be delivered.
        Host.waitFor(() -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void noServerIsConnectionFailure() throws Exception {
        int port;
        // Binding port 0 picks a free port, and closing it at once leaves nothing listening there,
        // so the connection is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        assertEquals("连接服务器失败", request("http://127.0.0.1:" + port));
    }

    @Test
    public void httpErrorIsServerFailure() throws Exception {
        HttpServer failing = Host.answering(500);
        try {
            assertEquals("服务器访问失败", request("http://127.0.0.1:" + failing.getAddress().getPort()));
        } finally {
            failing.stop(0);
        }
    }
}
