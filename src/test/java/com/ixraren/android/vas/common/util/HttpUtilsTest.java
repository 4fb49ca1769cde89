/*
 * Checks the SDK's HTTP layer against a real local server. Each test starts a com.sun HttpServer
 * on a free port, points the vas.server property at it and resets AccountUtils to a fresh
 * application. The handler records method, URI, headers and body for the test to check. It answers
 * with status and answer, which a test may change before making its call.
 */
package com.ixraren.android.vas.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixraren.android.vas.common.data.model.DeviceInfo;
import com.ixraren.auth.http.YIbaoPayHandler;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.ServerApiUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;

/**
 * The SDK's requests reach the server named by the vas.server setting, keeping path and query, with
 * the commonParams bundle as request headers.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    private HttpServer server;
    /**
     * volatile because the server's handler thread writes these and the test thread reads them.
     */
    private volatile int status = 200;
    private volatile String method;
    private volatile String uri;
    private volatile String platform;
    private volatile String deviceInfo;
    private volatile String body;
    private volatile String answer = "ok";

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                method = ex.getRequestMethod();
                uri = ex.getRequestURI().toString();
                platform = ex.getRequestHeaders().getFirst("PLATFORM");
                deviceInfo = ex.getRequestHeaders().getFirst("DEVICEINFO");
                body = read(ex.getRequestBody());
                byte[] bytes = answer.getBytes("UTF-8");
                // The response declares no Content-Type, so the client has no charset to go by.
                ex.sendResponseHeaders(status, bytes.length);
                OutputStream out = ex.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        // Requests built from vas.server now reach this server, whatever path and query they
        // carry.
        System.setProperty("vas.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // AccountUtils keeps the first context it gets; each test has its own application
        Field context = AccountUtils.class.getDeclaredField("appContext");
        context.setAccessible(true);
        context.set(null, null);
        AccountUtils.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        // Clearing the property keeps a later test from aiming at this stopped server's port.
        System.clearProperty("vas.server");
        server.stop(0);
    }

    @Test
    public void statisticsEventKeepsItsEncodedQueryAndSendsCommonParamsAsHeaders() {
        assertTrue(ServerApiUtil.reportEvent(RuntimeEnvironment.getApplication(), "117"));

        assertEquals("GET", method);
        assertTrue(uri, uri.startsWith("/data/1.php?"));
        // No raw "&" in the URI means the query reached the server as one encoded piece, not split
        // into separate fields.
        assertFalse(uri, uri.contains("&"));
        assertEquals("android", platform);
        // PLATFORM must be the literal "android" and DEVICEINFO the UUID from DeviceInfo.
        assertEquals(DeviceInfo.instance(null).getUUID(), deviceInfo);
    }

    @Test
    public void errorStatusGivesNoBody() {
        // With status 500 the handler still sends the answer body, yet reportEvent must return
        // false.
        status = 500;
        assertFalse(ServerApiUtil.reportEvent(RuntimeEnvironment.getApplication(), "117"));
    }

    @Test
    public void orderCheckPostsFormFieldsWithoutTheNestedBundle() {
        assertEquals("ok", YIbaoPayHandler.checkOrder("O1"));

        assertEquals("POST", method);
        assertEquals("/api/yeepay/check.php", uri);
        assertEquals("android", platform);
        assertTrue(body, body.contains("oid=O1"));
        assertTrue(body, body.contains("sign="));
        // The signed form fields go in the body, while the commonParams bundle travels only as
        // headers.
        assertFalse(body, body.contains("commonParams"));
    }

    @Test
    public void postBodyWithoutCharsetIsReadAsUtf8() {
        // The answer is UTF-8 bytes with no charset declared, so any other decoding would garble
        // it.
        answer = "订单已支付";
        assertEquals(answer, YIbaoPayHandler.checkOrder("O1"));
    }

    @Test
    public void plainGetAndPostKeepCharactersAcrossReadChunks() throws IOException {
        // 3-byte characters: the 256-byte reads end inside one
        answer = new String(new char[200]).replace("\0", "元");
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/plain";
        assertEquals(answer, HttpUtils.httpGet(url, "a=1"));
        assertEquals(answer, new HttpUtils().httpPost(url, "a=1"));
        // method and body hold the last request, the POST, whose body is the parameter string as
        // given.
        assertEquals("POST", method);
        assertEquals("a=1", body);
    }

    @Test
    public void firstLaunchReportIsSentInTheBackgroundOnce() throws InterruptedException {
        assertTrue(AccountUtils.isFlagFstLaunch());

        ServerApiUtil.reportLaunch(RuntimeEnvironment.getApplication());

        // The report runs on another thread, so the test waits up to 100 × 100 ms = 10 s for the
        // flag to clear.
        for (int i = 0; i < 100 && AccountUtils.isFlagFstLaunch(); i++) {
            Thread.sleep(100);
        }
        assertFalse(AccountUtils.isFlagFstLaunch());
        assertTrue(uri, uri.startsWith("/data/1.php?"));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        // Reads until the stream reports its end, then decodes everything at once as UTF-8, so no
        // character is split.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
