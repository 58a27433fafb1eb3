/*
 * Defines the calls of a remote service and carries them over Binder. A client turns the service's
 * IBinder into this interface with Stub.asInterface, getting the service object itself in-process
 * or a Proxy otherwise. Each Proxy method writes the interface token and its arguments into a
 * Parcel, calls transact with the method's code and reads the exception header and result.
 * Stub.onTransact reverses this, so both sides must keep the same codes, argument order and types.
 * Byte-array parameters are either inputs sent in full or output buffers sent only as a length.
 */
package com.ralnenix.karaoke.mic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL interface of the OEM mic service (com.ralnenix.karaoke.KaraokeService), as the aidl tool makes it.
 */
public interface KaraokeServiceAPI extends IInterface {
    /**
     * Code 1; the name crosses as a Parcel string, so null arrives as null, and the call returns
     * once the service has replied.
     */
    public void setPackageName(String name) throws RemoteException;

    /**
     * Code 2; only the callback's binder crosses, and the service side wraps it again, so calls
     * made on it reach the object passed here.
     */
    public void registerCallback(KaraokeCallback callback) throws RemoteException;

    /**
     * Code 3; sends the callback's binder exactly as registerCallback does, and a binder keeps its
     * identity across calls, so the service can match the two.
     */
    public void unregisterCallback(KaraokeCallback callback) throws RemoteException;

    /**
     * Code 4; two binders cross in this order, the token as given and then the callback's binder,
     * or null for a null callback.
     */
    public void clientError(IBinder token, KaraokeCallback callback) throws RemoteException;

    /**
     * Code 5; the boolean comes back as an int, and the proxy reads any non-zero value as true.
     */
    public boolean hasMic() throws RemoteException;

    /**
     * Code 6; uses the same int-encoded boolean reply as hasMic.
     */
    public boolean isKtv() throws RemoteException;

    /**
     * Code 7; returns the service's int unchanged, with no range check on the calling side.
     */
    public int getVolume() throws RemoteException;

    /**
     * Code 8; the volume is sent as one int, and the call waits for the reply even though nothing
     * comes back.
     */
    public void setVolume(int volume) throws RemoteException;

    /**
     * Code 9; one int goes in, and the reply holds only the exception status.
     */
    public void setEffect(int effect) throws RemoteException;

    /**
     * Code 10; returns the int the service writes, with no mapping on this side.
     */
    public int getEffect() throws RemoteException;

    /**
     * Code 11; no arguments and no result, so the reply holds only the exception status that
     * readException checks.
     */
    public void stop() throws RemoteException;

    /**
     * Code 12; empty request and reply, like stop.
     */
    public void start() throws RemoteException;

    /**
     * Code 13; carries nothing but the interface token.
     */
    public void pause() throws RemoteException;

    /**
     * Code 14; no payload either way.
     */
    public void resume() throws RemoteException;

    /**
     * Code 15; a bare call with only the token sent.
     */
    public void flush() throws RemoteException;

    /**
     * Code 16; like the other bare calls, it still blocks until the service replies.
     */
    public void release() throws RemoteException;

    /**
     * Code 17; the four values go as int, int, float, int in this order, and only that order ties
     * them to the stub's reads.
     */
    public void setEqualizerBandParams(int band, int qValue, float centerFreq, int bandGain) throws RemoteException;

    /**
     * Code 18; one float, written with writeFloat and read with readFloat.
     */
    public void setReverbDry(float dry) throws RemoteException;

    /**
     * Code 19; a float argument in the same layout as setReverbDry.
     */
    public void setReverbWet(float wet) throws RemoteException;

    /**
     * Code 20; a float argument and no result.
     */
    public void setReverbTime(float time) throws RemoteException;

    /**
     * Code 21; unlike the reverb setters around it, this value crosses as an int, so both sides
     * must keep it an int.
     */
    public void setReverbPreDealy(int preDelay) throws RemoteException;

    /**
     * Code 22; a float argument.
     */
    public void setReverbEchoDuration(float duration) throws RemoteException;

    /**
     * Code 23; another int among the float reverb setters.
     */
    public void setReverbEchoInterval(int interval) throws RemoteException;

    /**
     * Code 24; a float argument.
     */
    public void setReverbEchoGain(float gain) throws RemoteException;

    /**
     * Code 25; a float argument.
     */
    public void setReverbEarlyGain(float gain) throws RemoteException;

    /**
     * Code 26; the last reverb setter, with a float argument.
     */
    public void setReverbFDNGain(float gain) throws RemoteException;

    /**
     * Code 27; data is an output buffer: only its length crosses, the service fills a fresh array
     * of that length, and the bytes are copied back into data after the reply.
     */
    public int getVoiceData(int micMode, int sampleRate, byte[] data, int size) throws RemoteException;

    /**
     * Code 28; same output-buffer handling as getVoiceData, without the mode and rate arguments.
     */
    public int getVoiceDryData(byte[] data, int size) throws RemoteException;

    /**
     * Code 29; output buffer handled as in getVoiceDryData.
     */
    public int getVoiceWetData(byte[] data, int size) throws RemoteException;

    /**
     * Code 30; the only method that returns a float.
     */
    public float getMicVoiceFrame() throws RemoteException;

    /**
     * Code 31; one int comes back and nothing is sent but the token.
     */
    public int getPlaybackHeadPosition() throws RemoteException;

    /**
     * Code 32; an int reply only.
     */
    public int getPlaybackBufferSize() throws RemoteException;

    /**
     * Code 33; an int reply only.
     */
    public int getPlaybackHeadFrame() throws RemoteException;

    /**
     * Code 34; an int reply only.
     */
    public int getPlaybackBufferAvailSize() throws RemoteException;

    /**
     * Code 35; three ints go out in the order sampleRate, channelConfig, audioFormat, and one int
     * comes back.
     */
    public int openAudioInput(int sampleRate, int channelConfig, int audioFormat) throws RemoteException;

    /**
     * Code 36; data is input: the whole array is copied into the request, and size follows as a
     * separate int.
     */
    public int putRemotePcmData(byte[] data, int size) throws RemoteException;

    /**
     * Code 37; data is an output buffer, handled like getVoiceData's.
     */
    public int getMixData(byte[] data, int size) throws RemoteException;

    /**
     * Code 38; the whole array is sent as input with size as a separate int, and an int result
     * comes back.
     */
    public int write(byte[] data, int size) throws RemoteException;

    /**
     * Code 39; same wire format as write and also sent with flags 0, so the caller waits for the
     * int reply.
     */
    public int writeAsync(byte[] data, int size) throws RemoteException;

    /**
     * Code 40; five arguments cross as int, string, int, int, int, and one int comes back.
     */
    public int startPlay(int clientId, String clientName, int sampleRate, int channelConfig, int format) throws RemoteException;

    /**
     * Code 41; no payload.
     */
    public void onEnterPlay() throws RemoteException;

    /**
     * Code 42; no payload.
     */
    public void onExitPlay() throws RemoteException;

    /**
     * Code 43; one int argument.
     */
    public void setAudioOutStatus(int status) throws RemoteException;

    /**
     * Code 44; one int argument, separate from setVolume's code 8.
     */
    public void setMusicVolume(int volume) throws RemoteException;

    /**
     * Code 45; no payload.
     */
    public void closeAudioInput() throws RemoteException;

    /**
     * Code 46; the one setter that also returns an int.
     */
    public int setMicStatus(int status) throws RemoteException;

    /**
     * Code 47; an int reply.
     */
    public int getMicStatus() throws RemoteException;

    /**
     * Code 48; the string reply may be null.
     */
    public String getSerialnumber() throws RemoteException;

    /**
     * Code 49; a string reply.
     */
    public String getMicInfo() throws RemoteException;

    /**
     * Code 50; no payload.
     */
    public void audioPrepare() throws RemoteException;

    /**
     * Code 51, the highest in the table.
     */
    public String getVersion() throws RemoteException;

    /**
     * Base for the implementing side: it attaches itself under DESCRIPTOR so in-process callers
     * get it directly, and onTransact unpacks incoming calls into the abstract methods.
     */
    abstract class Stub extends Binder implements KaraokeServiceAPI {
        /**
         * Both ends must use this exact string; a mismatch makes enforceInterface reject every
         * call.
         */
        private static final String DESCRIPTOR = "com.ralnenix.karaoke.mic.KaraokeServiceAPI";

        public Stub() {
            // Lets queryLocalInterface return this object for DESCRIPTOR, which is how asInterface
            // detects a caller in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the stub itself when the binder lives in this process,
         * and a Proxy otherwise, so local callers skip parceling entirely.
         */
        public static KaraokeServiceAPI asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check guards against a local interface registered under the same
            // descriptor but of another type.
            if (((iin != null) && (iin instanceof KaraokeServiceAPI))) {
                return ((KaraokeServiceAPI) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder; Proxy returns the remote binder it wraps instead.
            return this;
        }

        /**
         * Codes count from FIRST_CALL_TRANSACTION, which is 1, so setPackageName is 1 and
         * getVersion is 51; proxy and service must agree on each value, so new methods belong at
         * the end.
         */
        static final int TRANSACTION_setPackageName = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_clientError = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_hasMic = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_isKtv = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getVolume = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_setVolume = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_setEffect = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getEffect = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_start = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_pause = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_resume = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_flush = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_release = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_setEqualizerBandParams = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_setReverbDry = (IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_setReverbWet = (IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_setReverbTime = (IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_setReverbPreDealy = (IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_setReverbEchoDuration = (IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_setReverbEchoInterval = (IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_setReverbEchoGain = (IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_setReverbEarlyGain = (IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_setReverbFDNGain = (IBinder.FIRST_CALL_TRANSACTION + 25);
        /**
         * Codes 27 to 29 and 37 carry output buffers, while 36, 38 and 39 carry input arrays.
         */
        static final int TRANSACTION_getVoiceData = (IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_getVoiceDryData = (IBinder.FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_getVoiceWetData = (IBinder.FIRST_CALL_TRANSACTION + 28);
        static final int TRANSACTION_getMicVoiceFrame = (IBinder.FIRST_CALL_TRANSACTION + 29);
        static final int TRANSACTION_getPlaybackHeadPosition = (IBinder.FIRST_CALL_TRANSACTION + 30);
        static final int TRANSACTION_getPlaybackBufferSize = (IBinder.FIRST_CALL_TRANSACTION + 31);
        static final int TRANSACTION_getPlaybackHeadFrame = (IBinder.FIRST_CALL_TRANSACTION + 32);
        static final int TRANSACTION_getPlaybackBufferAvailSize = (IBinder.FIRST_CALL_TRANSACTION + 33);
        static final int TRANSACTION_openAudioInput = (IBinder.FIRST_CALL_TRANSACTION + 34);
        static final int TRANSACTION_putRemotePcmData = (IBinder.FIRST_CALL_TRANSACTION + 35);
        static final int TRANSACTION_getMixData = (IBinder.FIRST_CALL_TRANSACTION + 36);
        static final int TRANSACTION_write = (IBinder.FIRST_CALL_TRANSACTION + 37);
        static final int TRANSACTION_writeAsync = (IBinder.FIRST_CALL_TRANSACTION + 38);
        static final int TRANSACTION_startPlay = (IBinder.FIRST_CALL_TRANSACTION + 39);
        static final int TRANSACTION_onEnterPlay = (IBinder.FIRST_CALL_TRANSACTION + 40);
        static final int TRANSACTION_onExitPlay = (IBinder.FIRST_CALL_TRANSACTION + 41);
        static final int TRANSACTION_setAudioOutStatus = (IBinder.FIRST_CALL_TRANSACTION + 42);
        static final int TRANSACTION_setMusicVolume = (IBinder.FIRST_CALL_TRANSACTION + 43);
        static final int TRANSACTION_closeAudioInput = (IBinder.FIRST_CALL_TRANSACTION + 44);
        static final int TRANSACTION_setMicStatus = (IBinder.FIRST_CALL_TRANSACTION + 45);
        static final int TRANSACTION_getMicStatus = (IBinder.FIRST_CALL_TRANSACTION + 46);
        static final int TRANSACTION_getSerialnumber = (IBinder.FIRST_CALL_TRANSACTION + 47);
        static final int TRANSACTION_getMicInfo = (IBinder.FIRST_CALL_TRANSACTION + 48);
        static final int TRANSACTION_audioPrepare = (IBinder.FIRST_CALL_TRANSACTION + 49);
        /**
         * Highest code in use, 51.
         */
        static final int TRANSACTION_getVersion = (IBinder.FIRST_CALL_TRANSACTION + 50);

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Each case checks the token, reads arguments in the order its Proxy method wrote
            // them, calls the implementation, then writes the exception header before any result.
            switch (code) {
                // Answers the framework's descriptor query, which carries no token, so this case
                // skips enforceInterface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setPackageName: {
                    // enforceInterface throws a SecurityException when the request's token is not
                    // DESCRIPTOR, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // A null name written by the proxy comes back as null here.
                    String _name = data.readString();
                    this.setPackageName(_name);
                    // The exception header always comes first; the proxy's readException consumes
                    // it before reading any result.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // The binder is wrapped again on this side, so calls made on the callback go
                    // back to the object that sent it.
                    KaraokeCallback _callback = KaraokeCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(_callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // Compare callbacks through asBinder(), since this wrapper can be a different
                    // object from the one registered earlier.
                    KaraokeCallback _callback = KaraokeCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(_callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clientError: {
                    data.enforceInterface(DESCRIPTOR);
                    // The read order matches the proxy: the token binder first, the callback
                    // binder second.
                    IBinder _token = data.readStrongBinder();
                    KaraokeCallback _callback = KaraokeCallback.Stub.asInterface(data.readStrongBinder());
                    this.clientError(_token, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_hasMic: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.hasMic();
                    reply.writeNoException();
                    // Booleans cross as ints, 1 for true and 0 for false.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isKtv: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isKtv();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int result is written right after the exception header.
                    int _result = this.getVolume();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    // The volume is the only value after the token.
                    int _volume = data.readInt();
                    this.setVolume(_volume);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setEffect: {
                    data.enforceInterface(DESCRIPTOR);
                    // One int argument; nothing is written back beyond the header.
                    int _effect = data.readInt();
                    this.setEffect(_effect);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getEffect: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getEffect();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_stop: {
                    // This case and the five bare cases after it read nothing beyond the token.
                    data.enforceInterface(DESCRIPTOR);
                    this.stop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_start: {
                    data.enforceInterface(DESCRIPTOR);
                    this.start();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface(DESCRIPTOR);
                    this.pause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resume: {
                    data.enforceInterface(DESCRIPTOR);
                    this.resume();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_flush: {
                    data.enforceInterface(DESCRIPTOR);
                    this.flush();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_release: {
                    data.enforceInterface(DESCRIPTOR);
                    this.release();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setEqualizerBandParams: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads int, int, float, int in the order the proxy wrote them; the Parcel
                    // holds no field names, so a swapped read would misplace values silently.
                    int _band = data.readInt();
                    int _qValue = data.readInt();
                    float _centerFreq = data.readFloat();
                    int _bandGain = data.readInt();
                    this.setEqualizerBandParams(_band, _qValue, _centerFreq, _bandGain);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setReverbDry: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reverb values arrive as floats, except the pre-delay and echo interval,
                    // which are ints.
                    float _dry = data.readFloat();
                    this.setReverbDry(_dry);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setReverbWet: {
                    data.enforceInterface(DESCRIPTOR);
                    float _wet = data.readFloat();
                    this.setReverbWet(_wet);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setReverbTime: {
                    data.enforceInterface(DESCRIPTOR);
                    float _time = data.readFloat();
                    this.setReverbTime(_time);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setReverbPreDealy: {
                    data.enforceInterface(DESCRIPTOR);
                    // An int read; a proxy that wrote a float here would leave this readInt with
                    // the float's raw bits.
                    int _preDelay = data.readInt();
                    this.setReverbPreDealy(_preDelay);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setReverbEchoDuration: {
                    data.enforceInterface(DESCRIPTOR);
                    float _duration = data.readFloat();
                    this.setReverbEchoDuration(_duration);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setReverbEchoInterval: {
                    data.enforceInterface(DESCRIPTOR);
                    // An int read, like the pre-delay.
                    int _interval = data.readInt();
                    this.setReverbEchoInterval(_interval);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setReverbEchoGain: {
                    data.enforceInterface(DESCRIPTOR);
                    float _gain = data.readFloat();
                    this.setReverbEchoGain(_gain);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setReverbEarlyGain: {
                    data.enforceInterface(DESCRIPTOR);
                    float _gain = data.readFloat();
                    this.setReverbEarlyGain(_gain);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setReverbFDNGain: {
                    data.enforceInterface(DESCRIPTOR);
                    // The last reverb setter: one float and no result.
                    float _gain = data.readFloat();
                    this.setReverbFDNGain(_gain);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getVoiceData: {
                    data.enforceInterface(DESCRIPTOR);
                    // Mode and rate come first, ahead of the buffer length, as getVoiceData's
                    // proxy writes them.
                    int _micMode = data.readInt();
                    int _sampleRate = data.readInt();
                    // Only the caller's buffer length arrives, with -1 standing for null.
                    int _dataLength = data.readInt();
                    // The implementation writes into a new zero-filled array of that length; for a
                    // 4096-byte caller buffer it is 4096 bytes.
                    byte[] _data = _dataLength < 0 ? null : new byte[_dataLength];
                    // size is passed through as is; nothing here checks it against the array
                    // length.
                    int _size = data.readInt();
                    int _result = this.getVoiceData(_micMode, _sampleRate, _data, _size);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // The filled array goes after the int result, the order in which the proxy
                    // reads them.
                    reply.writeByteArray(_data);
                    return true;
                }
                case TRANSACTION_getVoiceDryData: {
                    data.enforceInterface(DESCRIPTOR);
                    int _dataLength = data.readInt();
                    // Same output-buffer pattern as getVoiceData, without the mode and rate.
                    byte[] _data = _dataLength < 0 ? null : new byte[_dataLength];
                    int _size = data.readInt();
                    int _result = this.getVoiceDryData(_data, _size);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // When the caller sent -1, null is written back as a -1 length.
                    reply.writeByteArray(_data);
                    return true;
                }
                case TRANSACTION_getVoiceWetData: {
                    data.enforceInterface(DESCRIPTOR);
                    int _dataLength = data.readInt();
                    byte[] _data = _dataLength < 0 ? null : new byte[_dataLength];
                    int _size = data.readInt();
                    int _result = this.getVoiceWetData(_data, _size);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_data);
                    return true;
                }
                case TRANSACTION_getMicVoiceFrame: {
                    data.enforceInterface(DESCRIPTOR);
                    // The single float reply in the interface.
                    float _result = this.getMicVoiceFrame();
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
                case TRANSACTION_getPlaybackHeadPosition: {
                    data.enforceInterface(DESCRIPTOR);
                    // This getter and the three after it read nothing and reply with one int each.
                    int _result = this.getPlaybackHeadPosition();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getPlaybackBufferSize: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getPlaybackBufferSize();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getPlaybackHeadFrame: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getPlaybackHeadFrame();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getPlaybackBufferAvailSize: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getPlaybackBufferAvailSize();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_openAudioInput: {
                    data.enforceInterface(DESCRIPTOR);
                    // Three ints are read in the order sampleRate, channelConfig, audioFormat.
                    int _sampleRate = data.readInt();
                    int _channelConfig = data.readInt();
                    int _audioFormat = data.readInt();
                    int _result = this.openAudioInput(_sampleRate, _channelConfig, _audioFormat);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_putRemotePcmData: {
                    data.enforceInterface(DESCRIPTOR);
                    // Here the bytes are input: createByteArray rebuilds the whole array from the
                    // request, or gives null if the proxy sent null.
                    byte[] _data = data.createByteArray();
                    // size follows the array and is not compared with its length.
                    int _size = data.readInt();
                    int _result = this.putRemotePcmData(_data, _size);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getMixData: {
                    data.enforceInterface(DESCRIPTOR);
                    // getMixData uses the output-buffer pattern: the length comes in, and the
                    // filled array goes out after the result.
                    int _dataLength = data.readInt();
                    byte[] _data = _dataLength < 0 ? null : new byte[_dataLength];
                    int _size = data.readInt();
                    int _result = this.getMixData(_data, _size);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_data);
                    return true;
                }
                case TRANSACTION_write: {
                    data.enforceInterface(DESCRIPTOR);
                    // write takes its bytes as input, in the same layout as putRemotePcmData.
                    byte[] _data = data.createByteArray();
                    int _size = data.readInt();
                    int _result = this.write(_data, _size);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_writeAsync: {
                    data.enforceInterface(DESCRIPTOR);
                    // writeAsync reads exactly what write reads; only the code differs.
                    byte[] _data = data.createByteArray();
                    int _size = data.readInt();
                    int _result = this.writeAsync(_data, _size);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_startPlay: {
                    data.enforceInterface(DESCRIPTOR);
                    int _clientId = data.readInt();
                    // clientName is read second, between clientId and sampleRate, as the proxy
                    // writes it.
                    String _clientName = data.readString();
                    int _sampleRate = data.readInt();
                    int _channelConfig = data.readInt();
                    int _format = data.readInt();
                    int _result = this.startPlay(_clientId, _clientName, _sampleRate, _channelConfig, _format);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_onEnterPlay: {
                    data.enforceInterface(DESCRIPTOR);
                    // Codes 41 and 42 carry only the token.
                    this.onEnterPlay();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onExitPlay: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onExitPlay();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAudioOutStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    // One int argument and no result.
                    int _status = data.readInt();
                    this.setAudioOutStatus(_status);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMusicVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    // Distinct from setVolume: code 44 here, code 8 there.
                    int _volume = data.readInt();
                    this.setMusicVolume(_volume);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_closeAudioInput: {
                    data.enforceInterface(DESCRIPTOR);
                    this.closeAudioInput();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMicStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _status = data.readInt();
                    // The only setter whose reply carries an int.
                    int _result = this.setMicStatus(_status);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getMicStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getMicStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getSerialnumber: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null string from the implementation crosses as null.
                    String _result = this.getSerialnumber();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getMicInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getMicInfo();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_audioPrepare: {
                    data.enforceInterface(DESCRIPTOR);
                    this.audioPrepare();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    // The last case, code 51.
                    String _result = this.getVersion();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            // Any other code goes to Binder's default handling, which returns false for codes it
            // does not know.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * In-process callers never reach this class, because asInterface returns the local stub
         * instead; each method packs its arguments, transacts with its code and unpacks the reply.
         */
        private static class Proxy implements KaraokeServiceAPI {
            /**
             * The remote binder; each call goes through its transact.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped binder, so passing this proxy back to asInterface or to the
                // service keeps the same binder identity.
                return mRemote;
            }

            @Override
            public void setPackageName(String name) throws RemoteException {
                // Both parcels come from the shared pool and go back in finally, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first because the stub's enforceInterface reads it before any
                    // argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeString accepts null, and the stub reads it back as null.
                    _data.writeString(name);
                    // Flags 0 make this a blocking two-way call; a dead service shows up as a
                    // RemoteException.
                    mRemote.transact(Stub.TRANSACTION_setPackageName, _data, _reply, 0);
                    // Rethrows an exception the service side reported, such as the
                    // SecurityException from enforceInterface.
                    _reply.readException();
                } finally {
                    // Recycled in finally so a throwing call does not leak pooled parcels; neither
                    // may be used afterwards.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(KaraokeCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder instead of failing here.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Waits for the service to handle the registration before returning.
                    mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(KaraokeCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the same binder that registerCallback sent, so the service can match
                    // it to the earlier registration.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clientError(IBinder token, KaraokeCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // token is written unchanged, ahead of the callback binder, matching the
                    // stub's read order.
                    _data.writeStrongBinder(token);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_clientError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean hasMic() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Declared outside try so it can be returned after finally has recycled the
                // parcels.
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_hasMic, _data, _reply, 0);
                    _reply.readException();
                    // Read inside try, before recycle returns the parcel to the pool; any non-zero
                    // value counts as true.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isKtv() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isKtv, _data, _reply, 0);
                    _reply.readException();
                    // Same decoding as hasMic.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getVolume() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getVolume, _data, _reply, 0);
                    _reply.readException();
                    // One int comes back after the exception header.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setVolume(int volume) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written as one int, which the stub reads with readInt.
                    _data.writeInt(volume);
                    mRemote.transact(Stub.TRANSACTION_setVolume, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setEffect(int effect) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // One int argument; the reply holds only the exception status.
                    _data.writeInt(effect);
                    mRemote.transact(Stub.TRANSACTION_setEffect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getEffect() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getEffect, _data, _reply, 0);
                    _reply.readException();
                    // The effect value is returned as received.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void stop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 11: only the token is sent, and the reply is checked only for an
                    // exception.
                    mRemote.transact(Stub.TRANSACTION_stop, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void start() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Bare call, code 12.
                    mRemote.transact(Stub.TRANSACTION_start, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pause() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Bare call, code 13.
                    mRemote.transact(Stub.TRANSACTION_pause, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resume() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Bare call, code 14.
                    mRemote.transact(Stub.TRANSACTION_resume, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void flush() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Bare call, code 15.
                    mRemote.transact(Stub.TRANSACTION_flush, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void release() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Bare call, code 16; it still blocks until the service replies.
                    mRemote.transact(Stub.TRANSACTION_release, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setEqualizerBandParams(int band, int qValue, float centerFreq, int bandGain) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The write order int, int, float, int must match the stub's reads exactly;
                    // the Parcel has no field names to catch a swap.
                    _data.writeInt(band);
                    _data.writeInt(qValue);
                    _data.writeFloat(centerFreq);
                    _data.writeInt(bandGain);
                    mRemote.transact(Stub.TRANSACTION_setEqualizerBandParams, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setReverbDry(float dry) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeFloat puts 4 bytes into the parcel, which readFloat reads back.
                    _data.writeFloat(dry);
                    mRemote.transact(Stub.TRANSACTION_setReverbDry, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setReverbWet(float wet) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeFloat(wet);
                    mRemote.transact(Stub.TRANSACTION_setReverbWet, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setReverbTime(float time) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeFloat(time);
                    mRemote.transact(Stub.TRANSACTION_setReverbTime, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setReverbPreDealy(int preDelay) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // preDelay goes as an int, matching the stub's readInt.
                    _data.writeInt(preDelay);
                    mRemote.transact(Stub.TRANSACTION_setReverbPreDealy, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setReverbEchoDuration(float duration) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeFloat(duration);
                    mRemote.transact(Stub.TRANSACTION_setReverbEchoDuration, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setReverbEchoInterval(int interval) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // interval is an int, unlike the float reverb values.
                    _data.writeInt(interval);
                    mRemote.transact(Stub.TRANSACTION_setReverbEchoInterval, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setReverbEchoGain(float gain) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeFloat(gain);
                    mRemote.transact(Stub.TRANSACTION_setReverbEchoGain, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setReverbEarlyGain(float gain) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeFloat(gain);
                    mRemote.transact(Stub.TRANSACTION_setReverbEarlyGain, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setReverbFDNGain(float gain) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The last reverb setter, with one float.
                    _data.writeFloat(gain);
                    mRemote.transact(Stub.TRANSACTION_setReverbFDNGain, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getVoiceData(int micMode, int sampleRate, byte[] data, int size) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Mode and rate go first, then the buffer length, then size.
                    _data.writeInt(micMode);
                    _data.writeInt(sampleRate);
                    // Only the length is sent, not the contents: a 4096-byte buffer sends 4096 and
                    // a null buffer sends -1.
                    _data.writeInt(data == null ? -1 : data.length);
                    // size is sent next to the length and is not checked against data.length here.
                    _data.writeInt(size);
                    mRemote.transact(Stub.TRANSACTION_getVoiceData, _data, _reply, 0);
                    _reply.readException();
                    // The int result comes before the array in the reply, as the stub writes them.
                    _result = _reply.readInt();
                    // Copies the returned bytes into the caller's array; the lengths agree because
                    // the stub built its array from the length sent out.
                    _reply.readByteArray(data);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getVoiceDryData(byte[] data, int size) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The same length-only request as getVoiceData.
                    _data.writeInt(data == null ? -1 : data.length);
                    _data.writeInt(size);
                    mRemote.transact(Stub.TRANSACTION_getVoiceDryData, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    // The caller's buffer is filled in place once the reply arrives.
                    _reply.readByteArray(data);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getVoiceWetData(byte[] data, int size) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(data == null ? -1 : data.length);
                    _data.writeInt(size);
                    mRemote.transact(Stub.TRANSACTION_getVoiceWetData, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    // Filled in place, like getVoiceDryData's buffer.
                    _reply.readByteArray(data);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public float getMicVoiceFrame() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                float _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getMicVoiceFrame, _data, _reply, 0);
                    _reply.readException();
                    // The reply holds a float, read with readFloat.
                    _result = _reply.readFloat();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getPlaybackHeadPosition() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPlaybackHeadPosition, _data, _reply, 0);
                    _reply.readException();
                    // An int reply; the getters for codes 32 to 34 read it the same way.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getPlaybackBufferSize() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPlaybackBufferSize, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getPlaybackHeadFrame() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPlaybackHeadFrame, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getPlaybackBufferAvailSize() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPlaybackBufferAvailSize, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int openAudioInput(int sampleRate, int channelConfig, int audioFormat) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written in the order the stub reads them: sampleRate, channelConfig,
                    // audioFormat.
                    _data.writeInt(sampleRate);
                    _data.writeInt(channelConfig);
                    _data.writeInt(audioFormat);
                    mRemote.transact(Stub.TRANSACTION_openAudioInput, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int putRemotePcmData(byte[] data, int size) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The whole array is copied into the request whatever size says: a 4096-byte
                    // array with size 1024 still sends 4096 bytes.
                    _data.writeByteArray(data);
                    // size follows the array, as the stub reads it.
                    _data.writeInt(size);
                    mRemote.transact(Stub.TRANSACTION_putRemotePcmData, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getMixData(byte[] data, int size) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Output buffer again, so only the length goes out.
                    _data.writeInt(data == null ? -1 : data.length);
                    _data.writeInt(size);
                    mRemote.transact(Stub.TRANSACTION_getMixData, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    // The mixed bytes are copied into data after the result has been read.
                    _reply.readByteArray(data);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int write(byte[] data, int size) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The input array is sent in full, as in putRemotePcmData.
                    _data.writeByteArray(data);
                    _data.writeInt(size);
                    mRemote.transact(Stub.TRANSACTION_write, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int writeAsync(byte[] data, int size) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as write.
                    _data.writeByteArray(data);
                    _data.writeInt(size);
                    // Flags are 0 here as well, so this returns only after the service replies
                    // with its int.
                    mRemote.transact(Stub.TRANSACTION_writeAsync, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int startPlay(int clientId, String clientName, int sampleRate, int channelConfig, int format) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(clientId);
                    // clientName goes second, between clientId and sampleRate.
                    _data.writeString(clientName);
                    _data.writeInt(sampleRate);
                    _data.writeInt(channelConfig);
                    _data.writeInt(format);
                    mRemote.transact(Stub.TRANSACTION_startPlay, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void onEnterPlay() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 41; only the token is sent.
                    mRemote.transact(Stub.TRANSACTION_onEnterPlay, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onExitPlay() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 42; only the token is sent.
                    mRemote.transact(Stub.TRANSACTION_onExitPlay, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAudioOutStatus(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // One int; the reply carries only the exception status.
                    _data.writeInt(status);
                    mRemote.transact(Stub.TRANSACTION_setAudioOutStatus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMusicVolume(int volume) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sent with code 44, not setVolume's code 8.
                    _data.writeInt(volume);
                    mRemote.transact(Stub.TRANSACTION_setMusicVolume, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void closeAudioInput() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Bare call, code 45.
                    mRemote.transact(Stub.TRANSACTION_closeAudioInput, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setMicStatus(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    mRemote.transact(Stub.TRANSACTION_setMicStatus, _data, _reply, 0);
                    _reply.readException();
                    // Unlike the other setters, this one reads an int back.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getMicStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getMicStatus, _data, _reply, 0);
                    _reply.readException();
                    // An int reply.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getSerialnumber() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSerialnumber, _data, _reply, 0);
                    _reply.readException();
                    // readString gives null when the service wrote null, so callers must accept
                    // null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getMicInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getMicInfo, _data, _reply, 0);
                    _reply.readException();
                    // Same string decoding as getSerialnumber.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void audioPrepare() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Bare call, code 50.
                    mRemote.transact(Stub.TRANSACTION_audioPrepare, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getVersion, _data, _reply, 0);
                    _reply.readException();
                    // A string reply that may be null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
