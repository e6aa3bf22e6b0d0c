package com.garvivex.zoomdle;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import com.garvivex.zoomdle.ui.activities.SplashScreenActivity;
import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.ws.WsTestHelper;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;
import com.squareup.otto.Bus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

/**
 * The host's part, as Android's launcher and activity manager do it: starts the launcher activity against the
 * stand-ins, starts each activity the app asks for (a singleTask activity already running gets onNewIntent), ends
 * each activity that finishes (one started for a result hands its result back to its caller), and runs the main
 * looper while the app's threads work.
 */
public class AppHost {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> outside = new ArrayList<>();
    private final List<Intent> started = new ArrayList<>();
    // each activity started for a result, and the activity its result goes back to
    private final Map<Activity, Activity> callers = new HashMap<>();
    private long clock = System.currentTimeMillis();

    // the host of the last launch: a new launch stops its activities, so that they no longer take the app's events
    private static AppHost last;

    public AppHost() throws Exception {
        // (an earlier test's host: Robolectric has already ended its activities with that test)
        if (last != null && last.stack.size() > 0
                && last.stack.get(0).get().getApplication() == RuntimeEnvironment.getApplication()) {
            last.close();
        } else if (last != null) {
            // an earlier test's app, gone as a process is: the answers still on their way to it arrive now, and reach
            // none of its subscribers, screens or singletons
            Thread.sleep(500);
            newProcess();
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException gone) {
            }
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            }
        }
        last = this;
        new WsTestHelper().close();
        newProcess();
        // the installer grants the manifest's normal permissions
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
        // Android's HttpURLConnection is OkHttp's (the JVM's refuses a GET in chunked streaming mode, as the Facebook SDK
        // sends them); set once a JVM
        try {
            URL.setURLStreamHandlerFactory(new OkUrlFactory(new OkHttpClient()));
        } catch (Error alreadySet) {
        }
        // no Google Play services on this device: their advertising-id service cannot be bound
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // a person touches the screen: the views are in touch mode (no item selection kept in sight)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** Starts SplashScreenActivity as the launcher does. */
    public AppHost launch() {
        return start(new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class));
    }

    /**
     * Starts the app again in a new process, as after it was closed: its activities go; what it stored (database,
     * preferences) stays. Then launches it.
     */
    public AppHost restart() throws Exception {
        close();
        newProcess();
        return launch();
    }

    /** Closes the app, as when its task is removed: each activity still running is paused, stopped and destroyed. */
    public void close() {
        for (ActivityController<? extends Activity> controller : stack) {
            controller.pause().stop().destroy();
        }
        stack.clear();
    }

    /**
     * The app's static state (its singletons and configurations, the subscribers of its bus) lives as long as its
     * process; Robolectric keeps it from test to test of a JVM, with the earlier test's context and files: a new host is
     * a new process.
     */
    private static void newProcess() throws Exception {
        Path classes = Paths.get("target/classes");
        try (Stream<Path> files = Files.walk(classes.resolve("com/garvivex/zoomdle"))) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = classes.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                for (Field field : Class.forName(name, false, AppHost.class.getClassLoader()).getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                            && field.getType().getName().startsWith("com.garvivex.zoomdle.")) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        }
        // (an earlier test's screens, never stopped, would take this test's events; the app has no producers)
        Field subscribers = Bus.class.getDeclaredField("handlersByType");
        subscribers.setAccessible(true);
        ((Map<?, ?>) subscribers.get(BusUtils.bus)).clear();
        // the design library's queue of snackbars is one of the process too
        Field snackbars = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("sSnackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
    }

    public AppHost start(Intent intent) {
        started.add(intent);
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
            Activity caller = top();
            ShadowActivity.IntentForResult forResult = caller == null ? null : shadowOf(caller).peekNextStartedActivityForResult();
            if (forResult != null && forResult.intent == intent) {
                shadowOf(caller).getNextStartedActivityForResult();
                shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
                callers.put(controller.get(), caller);
            }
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

    /** Lets the clock run for a while (ms), drawing the top screen at each frame as the display does: animations run. */
    public void animate(long millis) {
        View screen = top().getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (long time = 0; time < millis; time += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
    }

    private void step() {
        runMainLooper();
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            Activity finished = controller.get();
            if (finished.isFinishing()) {
                Activity caller = callers.remove(finished);
                if (caller != null) {
                    shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                            shadowOf(finished).getResultIntent());
                }
                stack.remove(controller);
                controller.pause().stop().destroy();
            }
        }
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // the system's and other apps' screens, and the payment SDKs' (they talk to their own services), are not run
            // here: the test answers for them
            String name = next.getComponent() == null ? "" : next.getComponent().getClassName();
            if (name.isEmpty() || name.startsWith("com.paypal.") || name.startsWith("io.card.")) {
                outside.add(next);
            } else {
                start(next);
                runMainLooper();
            }
        }
    }

    /** Installs another app on the device, with an activity that takes the intent (e.g. a share of text/plain). */
    public static void installApp(String packageName, Intent taken) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = packageName;
        app.activityInfo.name = packageName + ".MainActivity";
        app.nonLocalizedLabel = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(taken, app);
    }

    /** The intents of the app's own activities that were started, in order. */
    public List<Intent> started() {
        return started;
    }

    /** The top activity is paused and resumed, as when a system dialog (a call, a permission) passes over it. */
    public void pauseAndResume() {
        stack.get(stack.size() - 1).pause().resume();
    }

    /** The top activity is recreated by the system, with its saved state (a change of language or of display size). */
    public void recreate() {
        stack.get(stack.size() - 1).recreate();
    }

    /** The intents the app handed to the system or other apps (chooser, phone, browser), in order. */
    public List<Intent> outside() {
        return outside;
    }

    /**
     * Runs the main looper's due tasks, a bounded number a step (a view may post itself again at once), after moving
     * the device's clock on by the time that passed (Robolectric's clock stands still otherwise, and with it the
     * app's timeouts and delayed tasks).
     */
    private void runMainLooper() {
        long now = System.currentTimeMillis();
        ShadowSystemClock.advanceBy(Duration.ofMillis(now - clock));
        clock = now;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 200 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }

    /** The last intent the app handed outside, or null. */
    public Intent lastOutside() {
        return outside.isEmpty() ? null : outside.get(outside.size() - 1);
    }

    /** Hands the result of the last screen the app asked from an SDK (PayPal, Facebook, card.io) back to the app. */
    public void returnResult(int resultCode, Intent data) {
        shadowOf(top()).receiveResult(lastOutside(), resultCode, data);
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
        return text(top().getWindow().getDecorView());
    }

    /** The visible texts of a view and of the views in it, one a line. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    /** The first web view in a view, or null. */
    public static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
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

    /**
     * Toasts as the system makes them for an app that targets below R, as this one does (23): with their own view
     * (Toast.getView), which Robolectric's toasts lack. Set for every test in robolectric.properties.
     */
    @Implements(Toast.class)
    public static class LegacyToast extends ShadowToast {

        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            TextView view = new TextView(context);
            view.setText(text);
            toast.setView(view);
            return toast;
        }
    }

    /**
     * The design library queues a snackbar behind the one shown by a weak reference only, which the test JVM's busy
     * heap collects long before a device's would (the message is then never shown): the host keeps the last one
     * queued. Set for every test in robolectric.properties.
     */
    @Implements(value = Snackbar.class, isInAndroidSdk = false)
    public static class KeptSnackbar {

        private static Snackbar lastQueued;

        @RealObject
        private Snackbar snackbar;

        @Implementation
        protected void show() {
            lastQueued = snackbar;
            reflector(SnackbarReflector.class, snackbar).show();
        }

        @ForType(Snackbar.class)
        interface SnackbarReflector {
            @Direct
            void show();
        }
    }
}
