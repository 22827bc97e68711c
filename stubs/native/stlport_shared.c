/* Stand-in for the native library libstlport_shared.so, which cannot be had here: its Java side (stubs/sdk) does the work; this
 * empty library only lets System.loadLibrary("stlport_shared") succeed. */
