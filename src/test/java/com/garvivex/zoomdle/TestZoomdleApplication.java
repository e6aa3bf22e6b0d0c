package com.garvivex.zoomdle;

/**
 * Robolectric's stand-in for ZoomdleApplication (it picks a Test-named Application up by its name): Robolectric creates
 * the Application for every test of a JVM, a device once a process, so Parse, which can be set up once a process,
 * is already set up from the second test on.
 */
public class TestZoomdleApplication extends ZoomdleApplication {

    @Override
    public void onCreate() {
        // Only IllegalStateException is caught; any other failure of onCreate still fails the
        // test.
        try {
            super.onCreate();
        } catch (IllegalStateException alreadySetUp) {
            // Parse was set up by an earlier test of this JVM
        }
    }
}
