package com.solvifen.swiss.sdk.module;

import com.solvifen.swiss.sdk.module.bluetooth2.ConnectCallback;

/**
 * Public interface for audio processing and Bluetooth headset
 * communication.
 *
 * <p>Streaming control, command dispatch, playback and noise
 * suppression are accessed through this interface.</p>
 *
 * <h3>Noise processing</h3>
 * <p>Call either {@link #read()} or {@link #process()} for a
 * single frame of processed audio.  The two methods share the
 * same pipeline (decode → codec → noise suppressor) but differ
 * in how raw BT data is obtained:</p>
 *
 * <table>
 *   <tr><td>{@link #read()}</td>
 *       <td>Try native ring buffer first; fall back to
 *           {@link #process()} otherwise.</td></tr>
 *   <tr><td>{@link #process()}</td>
 *       <td>Immediate processing from pipeline (bypasses
 *           ring buffer).</td></tr>
 * </table>
 *
 * @see ConnectCallback
 * @see
 *     com.solvifen.swiss.provide.noisesuppression.NoiseSuppressionManager
 */
public interface AudioModule {

    /**
     * Disconnect the Bluetooth headset link.
     *
     * <p>Also called internally when the headset is reported
     * as disconnected.</p>
     */
    void start();

    /**
     * Send a command to the connected headset.
     *
     * @param command command code
     * @param param   command parameter; the command is ignored
     *                when {@code null}
     * @param <T>     parameter type
     */
    <T> void sendCommand(int command, T param);

    /**
     * Pass the given time in milliseconds to the headset link
     * without a headset.
     *
     * @param millis time in milliseconds
     */
    void setDelayMillis(long millis);

    /**
     * Initialise the audio pipeline and install the connection
     * callback on the headset link.
     *
     * @param connectCallback callback to install
     */
    void setCallback(ConnectCallback connectCallback);

    /**
     * Initialise the AI noise suppression model.
     *
     * @param isNoiseSuppression {@code true} to initialise;
     *                           {@code false} does nothing
     */
    void setNoiseSuppression(boolean isNoiseSuppression);

    /**
     * Send raw data to the headset.
     *
     * @param data bytes to send
     */
    void write(byte[] data);

    /**
     * Read one processed audio frame.
     *
     * <p>Uses the native ring buffer when it is enabled;
     * otherwise falls back to {@link #process()}.</p>
     *
     * @return processed audio bytes
     */
    byte[] read();

    /**
     * Process one audio frame from the Bluetooth pipeline.
     *
     * <p>Applies frame decoding, codec, native buffer, and AI
     * noise suppression.</p>
     *
     * @return processed audio bytes, or empty array
     */
    byte[] process();
}
