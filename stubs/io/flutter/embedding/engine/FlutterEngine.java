// Stand-in for the Flutter engine: it only carries the Dart executor whose binary messenger the
// app's channels are built on.
package io.flutter.embedding.engine;

import unnamed.AdbConfig;

public class FlutterEngine {
    public final DartExecutor c;

    public FlutterEngine(AdbConfig binaryMessenger) {
        this.c = new DartExecutor(binaryMessenger);
    }

    public static final class DartExecutor {
        public final AdbConfig binaryMessenger;

        DartExecutor(AdbConfig binaryMessenger) {
            this.binaryMessenger = binaryMessenger;
        }
    }
}
