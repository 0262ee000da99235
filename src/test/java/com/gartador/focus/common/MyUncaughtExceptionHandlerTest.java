/*
 * Checks the app's crash reporting end to end. An exception given to the default
 * uncaught-exception handler must arrive in the backend's "exceptions" records, with its message
 * inside the stored stack trace. A report that a server answers with HTTP 500 must reach that
 * server once and never again. The backend field used here comes from MineTestBase.
 */
package com.gartador.focus.common;

import android.os.Looper;

import com.gartador.focus.ui.settings.MineTestBase;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import static com.gartador.focus.testutil.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyUncaughtExceptionHandlerTest extends MineTestBase {

    @Test
    public void crashReachesServerAndAFailedReportIsNotReportedAgain() throws Exception {
        // the handler the application installed
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // The report is sent asynchronously, so this polls for up to 10 s and runs the main looper
        // between tries.
        await(() -> !backend.records("exceptions").isEmpty());
        assertTrue(backend.records("exceptions").get(0).get("stackTrace").asText().contains("boom"));

        // a server that fails every report with HTTP 500
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the OS pick a free port, and a backlog of 0 asks for the system default.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            requests.incrementAndGet();
            // A length of -1 sends the 500 with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        // Points the app's API base URL at the failing server, so the next report goes there.
        System.setProperty("focus.api.url", "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
        try {
            MyUncaughtExceptionHandler.getInstance().handleException(new IllegalStateException("again"));
            // Waits only until the first attempt has arrived.
            await(() -> requests.get() > 0);
            // Then allows about 300 ms more (30 rounds of 10 ms), idling the main looper each
            // round. A retry scheduled on the main thread would have hit the server in that time,
            // so the count of 1 below shows none was made.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, requests.get());
        } finally {
            // stop(0) closes at once, without waiting for open exchanges.
            failing.stop(0);
        }
    }
}
