// Stand-in for the H.264 camera board's frame source (com.example.test.h264.NativeFuc), which no registry
// serves. No such camera is attached here: it starts and stops, and yields no frames.
package com.example.test.h264;

import java.nio.ByteBuffer;

public class NativeFuc {

    private static boolean started;

    public static void doInit() {
    }

    public static void quamelioStart() {
        started = true;
    }

    public static void quamelioStop() {
        started = false;
    }

    /** Length of the frame written into the buffer: 0, as there is no camera. */
    public static int quamelioGetH264Frame(ByteBuffer buffer) {
        return 0;
    }
}
