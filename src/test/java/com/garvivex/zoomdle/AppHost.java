package com.garvivex.zoomdle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.garvivex.zoomdle.ui.activities.SplashScreenActivity;
import com.garvivex.zoomdle.ws.WsTestHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The host's part, as Android's launcher and activity manager do it: starts the launcher activity against the
 * stand-ins, starts each activity the app asks for (a singleTask activity already running gets onNewIntent), and
 * runs the main looper while the app's threads work.
 */
public class AppHost {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    // the host of the last launch: a new launch stops its activities, so that they no longer take the app's events
    private static AppHost last;

    public AppHost() throws Exception {
        if (last != null) {
            for (ActivityController<? extends Activity> c : last.stack) {
                c.pause().stop();
            }
        }
        last = this;
        new WsTestHelper().close();
        // a person touches the screen: the views are in touch mode (no item selection kept in sight)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** Starts SplashScreenActivity as the launcher does. */
    public AppHost launch() {
        return start(new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class));
    }

    public AppHost start(Intent intent) {
        try {
            String name = intent.getComponent().getClassName();
            for (ActivityController<? extends Activity> c : stack) {
                ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                        .getActivityInfo(intent.getComponent(), PackageManager.GET_META_DATA);
                if (c.get().getClass().getName().equals(name) && !c.get().isFinishing()
                        && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                    // as Android does for a singleTask activity: the activities above it in its task are finished
                    for (ActivityController<? extends Activity> above : stack.subList(stack.indexOf(c) + 1, stack.size())) {
                        above.get().finish();
                    }
                    c.newIntent(intent);
                    return this;
                }
            }
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            bootClassLoader(controller.get().getResources());
            stack.add(controller.setup());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /**
     * AppCompat 23's TintResources makes its Resources with the JVM's system class loader, which on a device holds
     * the framework's classes; here they are in Robolectric's sandbox, so the framework drawables that name a class
     * (the progress spinners) could not load: point it at the sandbox's loader.
     */
    private static void bootClassLoader(Resources resources) throws Exception {
        Field loader = Resources.class.getDeclaredField("mClassLoader");
        loader.setAccessible(true);
        loader.set(resources, Resources.class.getClassLoader());
    }

    /** Runs the main looper and starts what the app asks for, until the condition holds (20 s at most). */
    public boolean runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            step();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Runs the main looper for a while (ms), starting what the app asks for. */
    public void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper 20 ms on: the app's clock goes on as the host's does (its delayed messages come due). */
    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                start(next);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** The activity on top: the last started that is not finishing. */
    public Activity top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).get().isFinishing()) {
                return stack.get(i).get();
            }
        }
        return null;
    }

    /** The visible texts of the top activity's screen, one a line. */
    public String screenText() {
        StringBuilder out = new StringBuilder();
        texts(top().getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
