// Stand-in for FlutterBoost's com.idlefish.flutterboost.FlutterBoostDelegate: the app's router for page pushes.
package com.idlefish.flutterboost;

public interface FlutterBoostDelegate {
    void pushNativeRoute(FlutterBoostRouteOptions options);

    void pushFlutterRoute(FlutterBoostRouteOptions options);
}
