/*
 * Base class for the Robolectric tests. Before each test it starts the backend server; after each
 * test it empties the app's token and stops the server. Tests drive real screens and then block in
 * waitFor, which idles the main looper so that HTTP answers posted there get to run. settled reads
 * the app's Retrofit client by reflection to tell when no call is left. signIn uses both to log in
 * through the login screen.
 */
package com.daldania.digital.screen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.daldania.digital.screen.net.BaseRequest;
import com.daldania.digital.screen.work.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import stubserver.StubServer;

/** Runs each test against a fresh backend stand-in on one port, which the address settings name. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";
    private static int port;
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(port);
        // Only the first server, started on port 0, decides the port. Its URL goes into the three
        // host properties once, and every later server starts on that same port, so those URLs
        // still reach a live server.
        if (port == 0) {
            port = server.port();
            System.setProperty("screen.api.host", server.url());
            System.setProperty("screen.media.host", server.url());
            System.setProperty("screen.media.search.host", server.url());
        }
    }

    @After
    public void stopServer() {
        // Emptying the token before the server stops keeps a sign-in from one test from carrying
        // into the next.
        MyApplication.setToken("");
        server.stop();
    }

    /** Signs in by password through the login screen, as a user does; returns that screen. */
    protected LoginActivity signIn(String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        ((CheckBox) login.findViewById(R.id.chb_protocol)).setChecked(true);
        // The toast count taken before the click lets the wait end on whatever toast the answer
        // brings, whether success or refusal.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.tv_login).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return login;
    }

    /** True once every call of the app's HTTP client has answered and the answers have run. */
    protected static boolean settled() {
        try {
            Field f = BaseRequest.class.getDeclaredField("sRetrofit");
            f.setAccessible(true);
            // The static sRetrofit field of BaseRequest holds the client. Its OkHttp dispatcher
            // counts both the calls in flight and the calls still queued.
            Dispatcher d = ((OkHttpClient) ((Retrofit) f.get(null)).callFactory()).dispatcher();
            return d.runningCallsCount() + d.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void settle() {
        waitFor(BackendTest::settled);
    }

    /** Idles the main looper, where the HTTP answers are posted, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten-second deadline. The condition is checked after each idle, so a condition that is
        // already true returns on the first pass; otherwise the loop polls every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
