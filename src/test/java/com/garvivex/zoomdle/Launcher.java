package com.garvivex.zoomdle;

import com.garvivex.zoomdle.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not one of the tests): the host's part only. Starts the stand-ins on 127.0.0.1,
 * launches SplashScreenActivity as the launcher does, runs it until MainActivity shows and prints that screen.
 * -Dqualifiers=sw800dp-land gives a tablet.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        // The qualifiers are set before the launch, so the first activity already gets the tablet
        // (or other) configuration.
        if (System.getProperty("qualifiers") != null) {
            RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        }
        final AppHost host = new AppHost().launch();
        host.runUntil(() -> host.top() instanceof MainActivity);
        // Once MainActivity is on top, it gets a further 3000 ms to fill its screen before the
        // screen is printed.
        host.run(3000);
        System.out.println("\n=== " + host.top().getClass().getSimpleName() + ": " + host.top().getTitle() + " ===\n"
                + host.screenText());
    }
}
