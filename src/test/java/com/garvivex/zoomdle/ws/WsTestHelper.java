package com.garvivex.zoomdle.ws;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvivex.zoomdle.event.ws.ZoomdleEvent;
import com.garvivex.zoomdle.utils.BusUtils;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.api.ZoomdleApiStandIn;

/**
 * Runs the web-API stand-in the app talks to, and catches the web-service events that the bus hands its subscribers.
 * The stand-in is started once for all tests (the app reads zoomdle.server once); stopped, it starts again on the
 * same port.
 */
public class WsTestHelper {

    private static ZoomdleApiStandIn standIn;
    /**
     * Zero until the first start. It is then kept, so a restart reuses the port the app already
     * points at.
     */
    private static int port;

    private final List<ZoomdleEvent<?>> events = new ArrayList<>();

    /** Starts the stand-in if it is not running, points the app at it and subscribes to the bus. */
    public WsTestHelper() throws IOException {
        if (standIn == null) {
            standIn = ZoomdleApiStandIn.start(port);
            port = Integer.parseInt(standIn.url().replaceAll(".*:", ""));
            // Set only at the first start, since the app reads it once.
            System.setProperty("zoomdle.server", standIn.url());
        }
        BusUtils.bus.register(this);
    }

    public static ZoomdleApiStandIn standIn() {
        return standIn;
    }

    public static void stopStandIn() {
        standIn.stop();
        standIn = null;
    }

    public void close() {
        BusUtils.bus.unregister(this);
    }

    @Subscribe
    public void onEvent(ZoomdleEvent<?> event) {
        events.add(event);
    }

    /** Runs the main looper until the bus has handed an event of this class, for 10 s at most. */
    public <T extends ZoomdleEvent<?>> T await(Class<T> eventClass) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs the main looper so that events posted to the bus are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            for (ZoomdleEvent<?> event : events) {
                if (eventClass.isInstance(event)) {
                    // Returns right after removing, so the loop never goes on over the changed
                    // list. Other matching events stay for later awaits.
                    events.remove(event);
                    return eventClass.cast(event);
                }
            }
            Thread.sleep(10);
        }
        // fail throws, so the return below is never reached.
        fail("no " + eventClass.getSimpleName());
        return null;
    }
}
