// Host stand-in: Robolectric plays the phone that runs the app here. It starts the replacement server (stubs/server),
// points the app at it, then launches the app's launcher activity as the manifest names it, prints the text on the
// screen that comes up and saves a PNG screenshot of it.
package apphost;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubserver.StubServer;

public class AppHost {
    public static void main(String[] args) {
        StubServer server = StubServer.start(Integer.getInteger("bob.server.port", 8089));
        System.setProperty("bob.api.url", server.baseUrl());
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The phone's VM: Retrofit then hands the app's server answers to the main looper, as on Android.
        System.setProperty("java.vm.name", "Dalvik");
        Result result = new JUnitCore().run(LaunchApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
