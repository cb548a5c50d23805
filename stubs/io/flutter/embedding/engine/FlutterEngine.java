// Stand-in for the Flutter engine: it only carries the Dart executor whose binary messenger the
// app's channels are built on.
package io.flutter.embedding.engine;

import io.flutter.plugin.common.BinaryMessenger;

public class FlutterEngine {
    private final DartExecutor dartExecutor;

    /**
     * Built from a messenger here; Flutter's engine is built from a Context.
     */
    public FlutterEngine(BinaryMessenger binaryMessenger) {
        this.dartExecutor = new DartExecutor(binaryMessenger);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public static final class DartExecutor {
        private final BinaryMessenger binaryMessenger;

        DartExecutor(BinaryMessenger binaryMessenger) {
            this.binaryMessenger = binaryMessenger;
        }

        public BinaryMessenger getBinaryMessenger() {
            return binaryMessenger;
        }
    }
}
