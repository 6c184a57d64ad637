/*
 * Checks UrlHttpBridge.instance.execute against a JDK HttpServer on a free loopback port. Its
 * /echo handler answers "method header body", taking the header from X-Test. It returns 404 when
 * the URI has any query string and 200 otherwise, so one handler serves both the success path and
 * the error path.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.valterel.tube.api.HttpResult;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The HTTP bridge that the video engine makes its calls through. */
@RunWith(RobolectricTestRunner.class)
public class UrlHttpBridgeTest {
    private HttpServer server;
    private String base;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", ex -> {
            byte[] in = ex.getRequestBody().readAllBytes();
            String text = ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("X-Test") + " "
                    + new String(in, StandardCharsets.UTF_8);
            byte[] out = text.getBytes(StandardCharsets.UTF_8);
            // A query string such as "?x" switches the status to 404 while the same echo body is
            // still sent.
            ex.sendResponseHeaders(ex.getRequestURI().getQuery() == null ? 200 : 404, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void postsHeadersAndBodyAndReadsTheAnswer() throws Exception {
        HttpResult r = UrlHttpBridge.instance.execute("POST", base + "/echo",
                Collections.singletonMap("X-Test", java.util.Arrays.asList("a")), "hi".getBytes());
        assertEquals(200, r.code);
        assertEquals("POST a hi", r.body);
    }

    @Test
    public void errorAnswerBodyComesFromTheErrorStream() throws Exception {
        // With null headers and a null body, X-Test reads as "null" and the echoed body is empty,
        // giving "GET null ". Matching that text on a 404 shows the body was taken from the error
        // stream.
        HttpResult r = UrlHttpBridge.instance.execute("GET", base + "/echo?x", null, null);
        assertEquals(404, r.code);
        assertEquals("GET null ", r.body);
    }
}
