// Stand-in for the com.wooplr.spotlight library (not served by any registry): shows first-run tips one
// after another. Each tip has a usage id; a tip whose id was shown before (kept in SharedPreferences)
// is skipped, and the next tip appears when the current one is closed. Tips added while a sequence
// of the same activity is running join its queue.
package com.wooplr.spotlight.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.wooplr.spotlight.SpotlightConfig;
import com.wooplr.spotlight.SpotlightView;

import java.util.LinkedList;
import java.util.Queue;

public class SpotlightSequence {

    private static final String PREFS_NAME = "spotlight_usage_ids";

    private static SpotlightSequence instance;

    private final Activity activity;
    private final SharedPreferences preferences;
    private final SpotlightConfig config;
    private final Queue<Tip> tips = new LinkedList<>();
    private boolean showing;

    private SpotlightSequence(Activity activity, SpotlightConfig config) {
        this.activity = activity;
        this.config = config;
        this.preferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SpotlightSequence getInstance(Activity activity, SpotlightConfig config) {
        if (instance == null || instance.activity != activity) {
            instance = new SpotlightSequence(activity, config);
        }
        return instance;
    }

    public SpotlightSequence addSpotlight(View target, String title, String subTitle, String usageId) {
        tips.add(new Tip(target, title, subTitle, usageId));
        return this;
    }

    public void startSequence() {
        if (!showing) {
            showNext();
        }
    }

    private void showNext() {
        Tip tip = tips.poll();
        while (tip != null && preferences.getBoolean(tip.usageId, false)) {
            tip = tips.poll();
        }
        showing = tip != null;
        if (tip == null) {
            return;
        }
        preferences.edit().putBoolean(tip.usageId, true).apply();
        new SpotlightView(activity, config, tip.target, tip.title, tip.subTitle, new Runnable() {
            @Override
            public void run() {
                showNext();
            }
        }).show(activity);
    }

    private static class Tip {
        final View target;
        final String title;
        final String subTitle;
        final String usageId;

        Tip(View target, String title, String subTitle, String usageId) {
            this.target = target;
            this.title = title;
            this.subTitle = subTitle;
            this.usageId = usageId;
        }
    }
}
