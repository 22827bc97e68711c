/*
 * Stand-in support: the few JNI types and calls the meeting SDK's native stand-ins use, so they
 * build with plain gcc and no JDK include path. Function-table slots are the fixed indices of the
 * JNI specification (JNINativeInterface_ and JNIInvokeInterface_).
 */
#ifndef JNI_MIN_H
#define JNI_MIN_H

#include <stdint.h>

typedef int32_t jint;
typedef int64_t jlong;
typedef uint8_t jboolean;
typedef int8_t jbyte;
typedef int16_t jshort;
typedef float jfloat;
typedef void *jobject;
typedef jobject jclass;
typedef jobject jstring;
typedef jobject jobjectArray;
typedef jobject jshortArray;
typedef jobject jbyteArray;
typedef void *jmethodID;
typedef void **JNIEnv;   /* points at the function table */
typedef void **JavaVM;   /* points at the invoke table */

#define JNIEXPORT __attribute__((visibility("default")))
#define JNICALL
#define JNI_VERSION_1_6 0x00010006

#define JNI_FN(env, idx, type) ((type)((*(env))[idx]))
#define VM_FN(vm, idx, type) ((type)((*(vm))[idx]))

/* JNINativeInterface_ slots */
#define J_NewGlobalRef 21
#define J_DeleteLocalRef 23
#define J_GetObjectClass 31
#define J_GetMethodID 33
#define J_CallIntMethod 49
#define J_CallVoidMethod 61
#define J_NewStringUTF 167
#define J_GetStringUTFChars 169
#define J_ReleaseStringUTFChars 170
#define J_GetJavaVM 219
/* JNIInvokeInterface_ slots */
#define V_AttachCurrentThread 4
#define V_DetachCurrentThread 5

static inline jobject jni_global(JNIEnv *env, jobject o) {
    return JNI_FN(env, J_NewGlobalRef, jobject (*)(JNIEnv *, jobject))(env, o);
}

static inline jmethodID jni_method(JNIEnv *env, jobject o, const char *name, const char *sig) {
    jclass c = JNI_FN(env, J_GetObjectClass, jclass (*)(JNIEnv *, jobject))(env, o);
    return JNI_FN(env, J_GetMethodID, jmethodID (*)(JNIEnv *, jclass, const char *, const char *))(env, c, name, sig);
}

#define JNI_CALL_INT(env, o, m, ...) \
    JNI_FN(env, J_CallIntMethod, jint (*)(JNIEnv *, jobject, jmethodID, ...))(env, o, m, ##__VA_ARGS__)
#define JNI_CALL_VOID(env, o, m, ...) \
    JNI_FN(env, J_CallVoidMethod, void (*)(JNIEnv *, jobject, jmethodID, ...))(env, o, m, ##__VA_ARGS__)

static inline jstring jni_string(JNIEnv *env, const char *s) {
    return JNI_FN(env, J_NewStringUTF, jstring (*)(JNIEnv *, const char *))(env, s);
}

/* copies a Java string into buf (empty for null) */
static inline void jni_copy(JNIEnv *env, jstring s, char *buf, int size) {
    buf[0] = 0;
    if (!s) return;
    const char *c = JNI_FN(env, J_GetStringUTFChars, const char *(*)(JNIEnv *, jstring, jboolean *))(env, s, 0);
    int i = 0;
    for (; c[i] && i < size - 1; i++) buf[i] = c[i];
    buf[i] = 0;
    JNI_FN(env, J_ReleaseStringUTFChars, void (*)(JNIEnv *, jstring, const char *))(env, s, c);
}

#endif
