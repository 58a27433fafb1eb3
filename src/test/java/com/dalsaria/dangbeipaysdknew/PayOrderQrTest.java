package com.dalsaria.dangbeipaysdknew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalsaria.dangbeipaysdknew.util.DeviceInfo;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * The order step PaymentFragment#onOrderGenerated runs, c_2.c over the SDK's PayApi and HttpClient,
 * against a pay server on this machine: the signed order gives the QR url to scan, a refusal gives an error.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOrderQrTest {
    private static MockWebServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        // Host and port are set before any order is placed, which points the client at the local
        // server.
        System.setProperty("dalsaria.pay.host", "127.0.0.1");
        System.setProperty("dalsaria.pay.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Places one order. Whichever callback fires completes the future with a "qr:" or "error:"
     * prefix, so both outcomes compare as one string.
     */
    private static String order(String orderNo) throws Exception {
        final CompletableFuture<String> result = new CompletableFuture<>();
        c_2.c(orderNo, "P1", "VIP", "one month", "APPKEY", "http://127.0.0.1/notify", "0", "9.9", "", "calnovo", "", "SIGNKEY",
                new d_2() {
                    @Override
                    public void a(String qrUrl) {
                        result.complete("qr:" + qrUrl);
                    }

                    @Override
                    public void b(String errorMessage) {
                        result.complete("error:" + errorMessage);
                    }
                });
        // If no callback fires, this fails with a TimeoutException after 20 s.
        return result.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void signedOrderGivesTheQrUrl() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{\"url\":\"https://pay.example/qr/O1\"}}"));
        assertEquals("qr:https://pay.example/qr/O1", order("O1"));

        RecordedRequest request = server.takeRequest();
        assertEquals("/api/pay/qrcode.php", request.getPath());
        String body = request.getBody().readUtf8();
        // The sign is the MD5 of order, pid, appidkey and total_fee in that order, with the sign
        // key appended without a separator. Reordering the fields changes it.
        String sign = DeviceInfo.md5("order=O1&pid=P1&appidkey=APPKEY&total_fee=9.9SIGNKEY");
        assertEquals(32, sign.length());
        assertTrue(body, body.contains("sign=" + sign));
        assertTrue(body, body.contains("order=O1") && body.contains("pid=P1"));
    }

    @Test
    public void refusedOrderGivesTheError() throws Exception {
        // A code other than 200 hands its msg back as the error.
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"product closed\"}"));
        assertEquals("error:product closed", order("O2"));
        // Dequeues the request so it is not left on the server, which all tests share.
        server.takeRequest();
    }
}
