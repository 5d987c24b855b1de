// Stand-in for the Flutter embedding's io.flutter.embedding.engine.dart.DartExecutor: it is the engine's messenger.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor extends BinaryMessenger {
    public BinaryMessenger getBinaryMessenger() {
        return this;
    }
}
