// Stand-in for Crashlytics Answers (com.crashlytics.android.answers, not served by any registry):
// analytics that only write each event to the log under the tag "Answers".
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final String TAG = "Answers";

    private static final Answers instance = new Answers();

    private Answers() {
    }

    public static Answers getInstance() {
        return instance;
    }

    public void logPurchase(PurchaseEvent event) {
        Log.i(TAG, event.toString());
    }

    public void logAddToCart(AddToCartEvent event) {
        Log.i(TAG, event.toString());
    }
}
