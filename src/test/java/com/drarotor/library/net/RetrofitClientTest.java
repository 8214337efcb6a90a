/*
 * Tests the network library under Robolectric. RetrofitClient keeps one Retrofit per base URL over
 * a shared OkHttp client with a disk cache, and Gson converts bodies both ways.
 * ProgressInterceptor listeners get running byte totals. WeakSubscriber accepts only a
 * LogicCallback.
 */
package com.drarotor.library.net;

import static org.junit.Assert.*;

import com.drarotor.library.net.retrofit.*;
import com.drarotor.library.net.subscriber.*;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.*;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okio.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import retrofit2.*;
import retrofit2.http.*;

@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest {
    static class Bean { String name; int n; }
    interface Api { @POST("echo") Call<Bean> echo(@Body Bean b); }

    List<Long> totals = new ArrayList<>();
    /**
     * Records every reported read total; JUnit makes a new test object per test, so totals starts
     * empty in each one.
     */
    ProgressListener listener = (read, len) -> totals.add(read);

    @Before
    public void setUp() { RetrofitClient.instance = null; }

    @Test
    public void retrofitPerUrlGsonBothWaysWithProgress() throws Exception {
        String[] got = new String[1];
        // Port 0 lets the system pick a free port; the handler echoes the request body back and
        // keeps it in got[0].
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            byte[] b = Okio.buffer(Okio.source(ex.getRequestBody())).readByteArray();
            got[0] = new String(b, "UTF-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        s.start();
        try {
            String url = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
            RetrofitClient c = RetrofitClient.getInstance();
            Retrofit r = c.getRetrofit(url);
            Retrofit other = c.getRetrofit(url + "v2/");
            // The same base URL returns the cached Retrofit; a different one returns a new
            // Retrofit that shares the same call factory.
            assertSame(r, c.getRetrofit(url));
            assertNotSame(r, other);
            assertSame(r.callFactory(), other.callFactory());
            assertEquals(c.getDiskCacheDir(RuntimeEnvironment.getApplication(), "Retrofit-Cache"),
                    ((OkHttpClient) r.callFactory()).cache().directory());
            // The listener is keyed by the full request URL, so only the echo call reports to it.
            ProgressInterceptor.addListener(url + "echo", listener);
            Bean in = new Bean();
            in.name = "顺丰";
            in.n = 3;
            Response<Bean> res = r.create(Api.class).echo(in).execute();
            // The sent body must be exactly Gson's JSON for the bean, compared as UTF-8 text
            // including the non-ASCII name.
            assertEquals(new Gson().toJson(in), got[0]);
            assertEquals("顺丰", res.body().name);
            assertEquals(3, res.body().n);
            // The final progress total equals the echoed body's byte count, so the whole response
            // was reported.
            assertEquals(got[0].getBytes("UTF-8").length, (long) totals.get(totals.size() - 1));
        } finally {
            s.stop(0);
        }
    }

    @Test
    public void progressReportsRunningTotalsAndFullLengthAtEnd() throws Exception {
        ProgressInterceptor.addListener("u", listener);
        // The declared length, 20000, is larger than the 10000 bytes actually buffered.
        ResponseBody b = new ProgressResponseBody("u",
                ResponseBody.create(null, 20000, new Buffer().write(new byte[10000])));
        b.source().readByteArray();
        // Reads come in a chunk of 8192 and then the rest, giving running totals 8192 and 10000;
        // at the end of the stream the declared length 20000 is reported.
        assertEquals(Arrays.asList(8192L, 10000L, 20000L), totals);
    }

    @Test
    public void weakSubscriberTakesOnlyLogicCallbacks() {
        WeakSubscriber w = new WeakSubscriber(new LogicCallback() {});
        // Unsubscribing with a null first argument must not throw.
        new Subscriptions().unsubscribe(null, w, w);
        w.clear();
        try {
            // Any argument other than a LogicCallback is refused with IllegalArgumentException.
            new WeakSubscriber("x");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
