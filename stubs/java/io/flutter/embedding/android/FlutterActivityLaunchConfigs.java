// Stand-in for the Flutter embedding's io.flutter.embedding.android.FlutterActivityLaunchConfigs (launch options of a Flutter page).
package io.flutter.embedding.android;

public class FlutterActivityLaunchConfigs {
    public enum BackgroundMode { transparent }
}
