// Stand-in for FlutterBoost's com.idlefish.flutterboost.FlutterBoostRouteOptions: a route (page name, arguments)
// and the unique id of the page container that will show it.
package com.idlefish.flutterboost;

import java.util.Map;
import java.util.UUID;

public class FlutterBoostRouteOptions {
    private final String pageName;
    private final Map<String, Object> arguments;
    private final String uniqueId;

    private FlutterBoostRouteOptions(Builder b) {
        pageName = b.pageName;
        arguments = b.arguments;
        uniqueId = UUID.randomUUID().toString();
    }

    public String pageName() {
        return pageName;
    }

    public Map<String, Object> arguments() {
        return arguments;
    }

    public String uniqueId() {
        return uniqueId;
    }

    public static class Builder {
        private String pageName;
        private Map<String, Object> arguments;

        public Builder pageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public Builder arguments(Map<String, Object> arguments) {
            this.arguments = arguments;
            return this;
        }

        /** Whether the Flutter page paints an opaque background; nothing is painted here. */
        public Builder opaque(boolean opaque) {
            return this;
        }

        public FlutterBoostRouteOptions build() {
            return new FlutterBoostRouteOptions(this);
        }
    }
}
