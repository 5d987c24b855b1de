// Stand-in for the Flutter embedding's io.flutter.embedding.engine.FlutterEngine: no Dart runs; the engine only
// carries the messenger on which the app's MethodChannels live.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
