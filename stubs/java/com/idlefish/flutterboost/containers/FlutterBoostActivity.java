// Stand-in for FlutterBoost's com.idlefish.flutterboost.containers.FlutterBoostActivity, the container of a Flutter
// page. No Flutter draws here: the activity shows its route url (from the intent its CachedEngineIntentBuilder built).
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

/**
 * Shows its route url as plain text in a TextView and runs no Flutter engine, unlike
 * FlutterBoost's container, which extends FlutterActivity and renders the Flutter page of that
 * route.
 */
public class FlutterBoostActivity extends Activity {
    static final String EXTRA_URL = "url", EXTRA_URL_PARAM = "url_param", EXTRA_UNIQUE_ID = "unique_id",
            EXTRA_BACKGROUND_MODE = "background_mode", EXTRA_DESTROY_ENGINE = "destroy_engine_with_activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView route = new TextView(this);
        route.setText(getUrl());
        setContentView(route);
    }

    public String getUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    public static class CachedEngineIntentBuilder {
        private final Class<? extends FlutterBoostActivity> activityClass;
        private FlutterActivityLaunchConfigs.BackgroundMode backgroundMode;
        private boolean destroyEngineWithActivity;
        private String uniqueId, url;
        private Map<String, Object> urlParams;

        public CachedEngineIntentBuilder(Class<? extends FlutterBoostActivity> activityClass) {
            this.activityClass = activityClass;
        }

        public CachedEngineIntentBuilder backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode mode) {
            backgroundMode = mode;
            return this;
        }

        public CachedEngineIntentBuilder destroyEngineWithActivity(boolean destroy) {
            destroyEngineWithActivity = destroy;
            return this;
        }

        public CachedEngineIntentBuilder uniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public CachedEngineIntentBuilder urlParams(Map<String, Object> params) {
            urlParams = params;
            return this;
        }

        public CachedEngineIntentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, activityClass)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_UNIQUE_ID, uniqueId)
                    .putExtra(EXTRA_DESTROY_ENGINE, destroyEngineWithActivity);
            if (backgroundMode != null) intent.putExtra(EXTRA_BACKGROUND_MODE, backgroundMode.name());
            if (urlParams != null) intent.putExtra(EXTRA_URL_PARAM, (Serializable) new HashMap<>(urlParams));
            return intent;
        }
    }
}
