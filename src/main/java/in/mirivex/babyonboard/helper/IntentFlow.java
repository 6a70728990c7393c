package in.mirivex.babyonboard.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts a screen in one chained call:
 * IntentFlow.from(activity).with(bundle).flag(flags).to(NextActivity.class).
 * with and flag are optional.
 */
public class IntentFlow {

    private final Activity activity;
    private Bundle bundle;
    private int flags;

    private IntentFlow(Activity activity) {
        this.activity = activity;
    }

    public static IntentFlow from(Activity activity) {
        return new IntentFlow(activity);
    }

    /**
     * The bundle's entries become the extras of the started screen.
     */
    public IntentFlow with(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    /**
     * Intent flags, e.g. Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK.
     */
    public IntentFlow flag(int flags) {
        this.flags = flags;
        return this;
    }

    /**
     * Builds the intent for the target screen and starts it from the activity given to from.
     */
    public void to(Class<?> target) {
        Intent intent = new Intent(activity, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.addFlags(flags);
        activity.startActivity(intent);
    }
}
