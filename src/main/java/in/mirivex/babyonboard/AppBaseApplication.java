package in.mirivex.babyonboard;

import android.app.Application;

import com.squareup.otto.Bus;

/**
 * The application class named in the manifest. It holds the one Otto bus of the process and
 * keeps the application instance, so helpers without a Context argument (FunctionsClass) can
 * reach the app's preferences.
 */
public class AppBaseApplication extends Application {

    private static final Bus bus = new Bus();

    private static AppBaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Every caller gets the same bus, so events posted on it reach every registered subscriber.
     */
    public static Bus getBus() {
        return bus;
    }

    /**
     * Set in onCreate, which runs before any activity, service or receiver of the app.
     */
    public static AppBaseApplication getInstance() {
        return instance;
    }
}
