/*
 * Stand-in for the UVC camera library libuvc-garbezo-jni (com.garbezo.uvc.ReadFrame). No UVC camera is
 * attached here: loading succeeds, and opening a device fails.
 */
#include "jni_min.h"

JNIEXPORT void Java_com_garbezo_uvc_ReadFrame_native_1init(JNIEnv *env, jclass c) {}
JNIEXPORT jint Java_com_garbezo_uvc_ReadFrame_initUvcBuf(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint Java_com_garbezo_uvc_ReadFrame_openDevice(JNIEnv *env, jobject self, jint vid) { return -1; }
JNIEXPORT void Java_com_garbezo_uvc_ReadFrame_release(JNIEnv *env, jobject self) {}
