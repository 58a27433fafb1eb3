/*
 * Wraps a native crypto library behind a long handle: the constructor creates the native state,
 * init supplies the key, decrypt passes a caller buffer, length and position to native code, and
 * release frees the state and zeroes the handle.
 */
package com.pelmezo.crypto;

public final class TDCrypto {
    static {
        System.loadLibrary("tdcrypto_jni");
    }

    // Handle to the native crypto state; 0 once released
    private long mJniData;

    private native long nativeSetup();
    private native boolean nativeInit(long tdCryptoData, byte[] key);
    private native boolean nativeIsEncrypted(long tdCryptoData);
    private native boolean nativeDcrypt(long tdCryptoData, byte[] buffer, int length, long pos);
    private native boolean nativeRelease(long tdCryptoData);

    static final int BUFFER_SIZE = 32 * 1024;

    public TDCrypto() {
        mJniData = nativeSetup();
    }
    public boolean init(byte[] key) {
        return nativeInit(mJniData, key);
    }
    public boolean isEncrypted() {
	// A released handle reports unencrypted without calling into native code.
	if(mJniData == 0) {
	    return false;
	}
	return nativeIsEncrypted(mJniData);
    }
    public boolean decrypt(byte[] buffer, int length, long pos) {
        return nativeDcrypt(mJniData, buffer, length, pos);
    }
    public void release() {
        nativeRelease(mJniData);
	mJniData = 0;
    }
}
