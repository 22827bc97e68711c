/*
 * Stand-in for the meeting SDK's licence library liblicense (cn.zalravan.license.license). There is no
 * licence to be had here: CheckLicense always refuses.
 */
#include "jni_min.h"

JNIEXPORT jint Java_cn_zalravan_license_license_CheckLicense(JNIEnv *env, jobject self) {
    return -1;
}
