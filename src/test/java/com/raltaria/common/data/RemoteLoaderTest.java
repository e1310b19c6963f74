/*
 * Runs AppCheckRequest over real HTTP. The JVM's http.proxyHost and http.proxyPort point at a
 * local HttpServer, so every plain http request reaches this handler whatever host it names. Each
 * test sets status and body before run. The handler records the request URI and answers with those
 * values. run polls until the Panel callback counts a success or a failure, idling the Robolectric
 * main looper so callbacks posted there get delivered.
 */
package com.raltaria.common.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.raltaria.common.data.db.blackList.ThirdGameCacheEntry;
import com.raltaria.common.data.task.AppCheckRequest;
import com.raltaria.shitougameoptimize.host.AppProcess;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** A real request of the tree against a loopback server that all http traffic is proxied to. */
@Config(application = Application.class)
public class RemoteLoaderTest extends AppProcess {

    private HttpServer server;
    private final List<String> requests = new ArrayList<String>();
    private int status;
    private String body;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, and body is read per request, so values set just
        // before run apply.
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            final byte[] bytes = body.getBytes("UTF-8");
            // The length is the UTF-8 byte count, not the character count.
            exchange.sendResponseHeaders(status, bytes.length);
            final OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        // Set after start, when the chosen port is known; these properties apply to the whole JVM.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopLoopback() {
        // Stops at once, without waiting for exchanges in progress.
        server.stop(0);
    }

    @Test
    public void appCheckDeliversTheParsedGame() throws Exception {
        status = 200;
        body = "{\"message\":2,\"data\":[{\"packagename\":\"com.example.racingx\",\"appname\":\"Racing X\","
                + "\"sign\":\"9A03\",\"vercode\":\"12\",\"gid\":\"101\",\"gametype\":\"1\",\"iconurl\":\"http://i/1.png\"}]}";
        final Panel panel = run("com.example.racingx");
        // A request sent through a proxy carries the absolute URL, so the full address is what
        // gets recorded.
        assertEquals("http://api.gamestore.example/store/appcheck.action?packagename=com.example.racingx",
                requests.get(0));
        assertEquals(1, panel.successes);
        final ThirdGameCacheEntry game = (ThirdGameCacheEntry) panel.result;
        // The level comes from "message":2 in the reply.
        assertEquals(2, game.getLevel());
        assertEquals("com.example.racingx", game.getPackageName());
        assertEquals(101, game.getGid());
    }

    @Test
    public void nonOkReplyAndUnknownLevelFail() throws Exception {
        status = 404;
        body = "{}";
        Panel panel = run("com.example.none");
        assertEquals(1, panel.failures);
        assertNull(panel.result);

        status = 200;
        // A 200 reply with message 7 and empty data still fails, and nothing counts as a success.
        body = "{\"message\":7,\"data\":[]}";
        panel = run("com.example.odd");
        assertEquals(1, panel.failures);
        assertEquals(0, panel.successes);
    }

    private static Panel run(final String packageName) throws InterruptedException {
        final Panel panel = new Panel();
        final AppCheckRequest request = new AppCheckRequest();
        request.setCallback(panel);
        request.load(packageName);
        // Waits at most 10 seconds. Sleeping gives the network thread time, and idle runs the
        // main-looper tasks where the callbacks are posted.
        final long end = System.currentTimeMillis() + 10000;
        while (panel.successes + panel.failures == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // onStart must have run whether the request succeeded or failed.
        assertTrue(panel.started);
        return panel;
    }

    /**
     * Counts callbacks and keeps the last success value; result stays null when there was none.
     */
    static final class Panel extends BaseDataPanel {
        boolean started;
        int successes;
        int failures;
        Object result;

        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onSuccess(final Object value) {
            successes++;
            result = value;
        }

        @Override
        public void onFailure() {
            failures++;
        }
    }
}
