/*
 * Stand-in for the meeting SDK's native engine libnative_interface_so (quamelio.webrtcsdk.jni.SrengineNative),
 * which no registry serves. It keeps the engine's plain state (config values, mute, camera, SIP address,
 * PIN digits, current call) and answers the SIP/MCU path the app uses; a call to a conference reports
 * ringing and then connected to the SipObserver on an engine thread, as the real engine does. There is no
 * media: renderers, preview and content are accepted and left blank.
 */
#include <pthread.h>
#include <string.h>
#include <stdio.h>
#include <stdlib.h>
#include <unistd.h>
#include "jni_min.h"

#define FN(name) JNIEXPORT Java_quamelio_webrtcsdk_jni_SrengineNative_##name

static JavaVM *g_vm;
static jobject g_sip_observer;
static jobject g_config_listener;
static char g_config[32][256];
static char g_sip_host[256];
static int g_sip_port;
static char g_room[256];
static char g_pin[64];
static int g_in_call;
static int g_call_seq;
static int g_mic_mute, g_out_mute, g_camera_open, g_back_camera;

static void keep_vm(JNIEnv *env) {
    if (!g_vm) JNI_FN(env, J_GetJavaVM, jint (*)(JNIEnv *, JavaVM **))(env, &g_vm);
}

/* status callbacks queued to an engine thread: method name and int argument */
struct report { const char *method; int value; int delay_ms; int call_seq; };

static void *report_thread(void *arg) {
    struct report *r = arg;
    JNIEnv *env;
    usleep(r->delay_ms * 1000);
    if (g_sip_observer && (r->call_seq == 0 || r->call_seq == g_call_seq)
            && VM_FN(g_vm, V_AttachCurrentThread, jint (*)(JavaVM *, JNIEnv **, void *))(g_vm, &env, 0) == 0) {
        jmethodID m = jni_method(env, g_sip_observer, r->method, "(I)I");
        JNI_CALL_INT(env, g_sip_observer, m, (jint) r->value);
        VM_FN(g_vm, V_DetachCurrentThread, jint (*)(JavaVM *))(g_vm);
    }
    free(r);
    return 0;
}

static void report(const char *method, int value, int delay_ms, int call_seq) {
    pthread_t t;
    struct report *r = malloc(sizeof *r);
    r->method = method; r->value = value; r->delay_ms = delay_ms; r->call_seq = call_seq;
    if (pthread_create(&t, 0, report_thread, r) == 0) pthread_detach(t); else free(r);
}

jint FN(InitCommon)(JNIEnv *env, jobject self, jobject context) { keep_vm(env); return 0; }
void FN(SetProFileMode)(JNIEnv *env, jobject self, jint mode) {}
void FN(SetUseDaMai)(JNIEnv *env, jobject self, jboolean use, jboolean debug) {}
jint FN(CreateSrengineForMcu)(JNIEnv *env, jclass c) { return 0; }
jint FN(ReleaseSrengineForMcu)(JNIEnv *env, jclass c) { return 0; }
jint FN(CreateSrengineForSfu)(JNIEnv *env, jclass c) { return 0; }
jint FN(ReleaseSrengineForSfu)(JNIEnv *env, jclass c) { return 0; }
void FN(SetDns)(JNIEnv *env, jobject self, jstring dns, jstring dns2, jint ttl) {}
void FN(SetLocation)(JNIEnv *env, jobject self, jstring local) {}
void FN(UserSetWorkEnv)(JNIEnv *env, jobject self, jstring workEnv) {}
void FN(SetAndroidContext)(JNIEnv *env, jobject self, jobject jvm, jobject app, jobject utils) { keep_vm(env); }
void FN(ResetAndroidContext)(JNIEnv *env, jobject self) {}
void FN(ConfigSrengineForMcu)(JNIEnv *env, jobject self, jint callType) {}

void FN(setConfigNativeListener)(JNIEnv *env, jobject self, jobject listener) {
    keep_vm(env);
    g_config_listener = listener ? jni_global(env, listener) : 0;
}

void FN(setConfigVar)(JNIEnv *env, jobject self, jint idx, jstring val) {
    if (idx < 0 || idx >= 32) return;
    jni_copy(env, val, g_config[idx], sizeof g_config[idx]);
    if (g_config_listener) {
        jmethodID m = jni_method(env, g_config_listener, "onConfigChanged", "(ILjava/lang/String;)V");
        JNI_CALL_VOID(env, g_config_listener, m, idx, val);
    }
}

jstring FN(getConfigVar)(JNIEnv *env, jobject self, jint idx) {
    return jni_string(env, idx >= 0 && idx < 32 ? g_config[idx] : "");
}

jint FN(InitCliMcu)(JNIEnv *env, jobject self, jobject observer) {
    keep_vm(env);
    g_sip_observer = jni_global(env, observer);
    return 0;
}

jint FN(SetSipAddress)(JNIEnv *env, jobject self, jstring addr, jint port, jstring pwd) {
    jni_copy(env, addr, g_sip_host, sizeof g_sip_host);
    g_sip_port = port;
    return g_sip_host[0] ? 0 : -1;
}

/* an anonymous (default account) registration succeeds once a SIP server is set */
jint FN(LogDefaultSip)(JNIEnv *env, jobject self, jstring account) {
    report("OnSipRegisterStatus", g_sip_host[0] ? 0 : -1, 0, 0);
    return 0;
}

jint FN(LogInCliMcu)(JNIEnv *env, jobject self, jstring user, jstring pwd, jstring cid) {
    report("OnSipRegisterStatus", g_sip_host[0] ? 0 : -1, 0, 0);
    return 0;
}

jint FN(LogOutCliMcu)(JNIEnv *env, jobject self, jstring cid) { return 0; }

/*
 * Dials room strVid through the SIP server set before. The call rings and then connects (status 1, 0);
 * an empty room is reported as a conference that does not exist (-4), no server as a network error (-1).
 */
jint FN(StartCallMcu)(JNIEnv *env, jobject self, jstring peer, jstring vid, jint ratio, jobject arg,
                      jstring relayUser, jstring relayPwd, jint relayPort, jstring relayIp) {
    keep_vm(env);
    jni_copy(env, vid, g_room, sizeof g_room);
    g_pin[0] = 0;
    int seq = ++g_call_seq;
    if (!g_sip_host[0]) { report("OnCallSipStatus", -1, 50, seq); return 0; }
    if (!g_room[0]) { report("OnCallSipStatus", -4, 50, seq); return 0; }
    g_in_call = 1;
    report("OnCallSipStatus", 1, 50, seq);
    report("OnCallSipStatus", 0, 150, seq);
    return 0;
}

/* hangs up: later reports of the ended call are dropped */
jboolean FN(StopCallMcu)(JNIEnv *env, jobject self, jstring cid) {
    g_call_seq++;
    g_in_call = 0;
    g_room[0] = 0;
    return 1;
}

void FN(SendPin)(JNIEnv *env, jobject self, jstring pin) {
    char digit[16];
    jni_copy(env, pin, digit, sizeof digit);
    if (strlen(g_pin) + strlen(digit) < sizeof g_pin) strcat(g_pin, digit);
}

jstring FN(GetStatsForMcu)(JNIEnv *env, jobject self, jstring callid) {
    char buf[1024];
    snprintf(buf, sizeof buf, "{\"inCall\":%s,\"room\":\"%s\",\"server\":\"%s:%d\",\"pin\":\"%s\"}",
             g_in_call ? "true" : "false", g_room, g_sip_host, g_sip_port, g_pin);
    return jni_string(env, buf);
}

jboolean FN(AcceptCall)(JNIEnv *env, jobject self, jstring user, jint callId, jint mode, jint muc) {
    keep_vm(env);
    g_in_call = 1;
    int seq = ++g_call_seq;
    report("OnCallSipStatus", 0, 50, seq);
    return 1;
}

jboolean FN(RejectCall)(JNIEnv *env, jobject self, jstring user, jint mode) { return 1; }

jboolean FN(StartLocalPreviewMcu)(JNIEnv *env, jobject self, jint w, jint h, jint deviceId, jobject view) { return 1; }
void FN(StopLocalPreviewMcu)(JNIEnv *env, jobject self) {}
jboolean FN(StartContent)(JNIEnv *env, jobject self, jint source, jstring path) { return g_in_call ? 1 : 0; }
void FN(StopContent)(JNIEnv *env, jobject self) {}
void FN(SetAvcSurfaceView)(JNIEnv *env, jobject self, jstring callid, jint mode, jobject wnd) {}
void FN(SetAvcSurfaceZoom)(JNIEnv *env, jobject self, jstring callid, jint self_view, jfloat x, jfloat y, jfloat d) {}

jint FN(audioRecordStreamMute)(JNIEnv *env, jobject self, jboolean mute) { g_mic_mute = mute; return 0; }
jint FN(audioOutputStreamMute)(JNIEnv *env, jobject self, jboolean mute) { g_out_mute = mute; return 0; }
jboolean FN(getAudioRecordStreamMute)(JNIEnv *env, jobject self) { return g_mic_mute; }
jboolean FN(getAudioOutputStreamMute)(JNIEnv *env, jobject self) { return g_out_mute; }
void FN(sendAVMuteStatus)(JNIEnv *env, jobject self, jboolean videoMute, jboolean audioMute) {}
void FN(openCamera)(JNIEnv *env, jobject self, jstring reserve, jboolean open, jstring index) { g_camera_open = open; }
jint FN(getCameraStatus)(JNIEnv *env, jobject self) { return g_camera_open; }
jint FN(setUserBackCamera)(JNIEnv *env, jobject self, jboolean back) { g_back_camera = back; return 0; }
jint FN(getIsUseBackCamera)(JNIEnv *env, jobject self) { return g_back_camera; }
