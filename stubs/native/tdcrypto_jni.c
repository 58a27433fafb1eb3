/*
 * Stand-in for the device's native library tdcrypto_jni behind com.pelmezo.crypto.TDCrypto (its
 * cipher is not to be had): a handle that knows no encryption, so every song reads as plain and
 * passes through unchanged. The build compiles it for this machine into <build dir>/native.
 */
#include <jni.h>

JNIEXPORT jlong JNICALL Java_com_pelmezo_crypto_TDCrypto_nativeSetup(JNIEnv *env, jobject self) {
    return 1;
}

JNIEXPORT jboolean JNICALL Java_com_pelmezo_crypto_TDCrypto_nativeInit(JNIEnv *env, jobject self, jlong data, jbyteArray key) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_pelmezo_crypto_TDCrypto_nativeIsEncrypted(JNIEnv *env, jobject self, jlong data) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_pelmezo_crypto_TDCrypto_nativeDcrypt(JNIEnv *env, jobject self, jlong data, jbyteArray buffer, jint length, jlong pos) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_pelmezo_crypto_TDCrypto_nativeRelease(JNIEnv *env, jobject self, jlong data) {
    return JNI_TRUE;
}
