/*
 * Stand-in for the device's native library calnovoEnc behind com.calnovo.ndk.CalnovoEncrypt (its
 * keys live on the maker's devices only). Each key index gives this stand-in's own text, good for
 * the local storage it encrypts on this host; the signature check c() always refuses.
 * The build compiles it for this machine into <build dir>/native.
 */
#include <stdio.h>
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_calnovo_ndk_CalnovoEncrypt_getStringFromJNI(JNIEnv *env, jclass cls, jint key) {
    char text[32];
    snprintf(text, sizeof text, "karaoke-box-local-%d", (int) key);
    return (*env)->NewStringUTF(env, text);
}

JNIEXPORT jboolean JNICALL Java_com_calnovo_ndk_CalnovoEncrypt_c(JNIEnv *env, jclass cls, jstring key) {
    return JNI_FALSE;
}
