package top.seltalin.draw95mcqueen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (README): serves stubs/dropbox on a loopback port, launches MainActivity as
 * the device would and prints what the screen that it opens shows. Its helpers serve the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** The port that the image URLs in stubs/dropbox name. */
    static final int PORT = 18095;
    static final File DROPBOX = new File("stubs/dropbox");

    /** The data server's stand-in: the files under stubs/dropbox by path, 404 for the rest. */
    static MockWebServer dropbox() throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                File file = new File(DROPBOX, request.getRequestUrl().encodedPath());
                try {
                    return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(file.toPath())));
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start(InetAddress.getByName("localhost"), PORT);
        BaseActivity.baseUrl = server.url("/").toString();
        return server;
    }

    /** The app's data from stubs/dropbox, with admob as given. */
    static String data(boolean admob) throws IOException {
        String json = new String(Files.readAllBytes(new File(DROPBOX, "s/draw95mcqueen/data.json").toPath()), "UTF-8");
        return json.replace("\"admob\": true", "\"admob\": " + admob);
    }

    /** The prefs that BaseActivity caches the data in. */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("top.seltalin.draw95mcqueen", Context.MODE_PRIVATE);
    }

    /** Clears the statics that BaseActivity carries from one test to the next. */
    static void reset() throws Exception {
        set(BaseActivity.class, "pref", prefs());
        set(BaseActivity.class, "data", null);
        set(BaseActivity.class, "counter", 0);
        set(Class.forName("top.seltalin.draw95mcqueen.BaseActivity$AdMob"), "inters", null);
        // Glide's jobs answer on the main looper, whose queue each test starts anew.
        set(Glide.class, "glide", null);
    }

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Each test: BaseActivity's statics cleared and the data server up. */
    static class Dropbox extends ExternalResource {
        MockWebServer server;

        @Override
        protected void before() throws Throwable {
            reset();
            server = dropbox();
        }

        @Override
        protected void after() {
            try {
                server.shutdown();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static int logs(String tag, String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.msg.equals(message))
                count++;
        return count;
    }

    /** Runs the main looper until done holds: the fetch and Glide answer from other threads. */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Launches MainActivity and runs the main looper until it has finished. */
    static MainActivity launch() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.isFinishing();
            }
        });
        return main;
    }

    @Test
    public void start() throws Exception {
        MockWebServer server = dropbox();
        MainActivity main = launch();
        PagerActivity pager = Robolectric.buildActivity(PagerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("pages: " + ((ViewPager) pager.findViewById(R.id.view_pager)).getAdapter().getCount());
        System.out.println("title: " + ((TextView) pager.findViewById(R.id.title)).getText());
        System.out.println("body: " + ((TextView) pager.findViewById(R.id.body)).getText());
        System.out.println("banner: " + ((ViewGroup) pager.findViewById(R.id.banner_view)).getChildAt(0));
        server.shutdown();
    }
}
