/*
 * Stand-in for the Swiss SDK's native resampler jni-resample behind com.solvifen.swiss.jni.resample.Resample
 * (a device-side library not to be had): linear interpolation of interleaved 16-bit PCM. The build
 * compiles it for this machine into <build dir>/native.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

typedef struct { int in_rate, out_rate, channels; } resampler;

JNIEXPORT jlong JNICALL Java_com_solvifen_swiss_jni_resample_Resample_init(JNIEnv *env, jobject self, jint in_rate, jint out_rate, jint channels) {
    resampler *r = malloc(sizeof(resampler));
    r->in_rate = in_rate; r->out_rate = out_rate; r->channels = channels;
    return (jlong) (intptr_t) r;
}

JNIEXPORT void JNICALL Java_com_solvifen_swiss_jni_resample_Resample_close(JNIEnv *env, jobject self, jlong handle) {
    free((resampler *) (intptr_t) handle);
}

JNIEXPORT jbyteArray JNICALL Java_com_solvifen_swiss_jni_resample_Resample_resample(JNIEnv *env, jobject self, jlong handle, jbyteArray data, jint len) {
    resampler *r = (resampler *) (intptr_t) handle;
    int ch = r->channels, in_frames = len / 2 / ch;
    int out_frames = (int) ((long long) in_frames * r->out_rate / r->in_rate);
    jshort *in = (jshort *) (*env)->GetByteArrayElements(env, data, NULL);
    jshort *out = malloc(sizeof(jshort) * (out_frames * ch + 1));
    for (int i = 0; i < out_frames; i++) {
        double pos = (double) i * r->in_rate / r->out_rate;
        int j = (int) pos; double f = pos - j;
        int k = j + 1 < in_frames ? j + 1 : j;
        for (int c = 0; c < ch; c++)
            out[i * ch + c] = (jshort) (in[j * ch + c] * (1 - f) + in[k * ch + c] * f);
    }
    (*env)->ReleaseByteArrayElements(env, data, (jbyte *) in, JNI_ABORT);
    jbyteArray result = (*env)->NewByteArray(env, out_frames * ch * 2);
    (*env)->SetByteArrayRegion(env, result, 0, out_frames * ch * 2, (jbyte *) out);
    free(out);
    return result;
}
