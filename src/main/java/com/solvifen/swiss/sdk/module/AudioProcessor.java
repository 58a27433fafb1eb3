package com.solvifen.swiss.sdk.module;

import android.bluetooth.BluetoothHeadset;

import com.solvifen.swiss.jni.CircularStagingBuffer;
import com.solvifen.swiss.jni.DataProcessor;
import com.solvifen.swiss.provide.noisesuppression.NoiseSuppressionManager;
import com.solvifen.swiss.sdk.common.config.CodecDefaults;
import com.solvifen.swiss.sdk.util.Validator;
import com.solvifen.swiss.sdk.module.bluetooth.BluetoothDelegate;
import com.solvifen.swiss.sdk.module.bluetooth.HeadsetStateListener;
import com.solvifen.swiss.sdk.module.bluetooth.NullSafeBluetoothDelegate;
import com.solvifen.swiss.sdk.module.bluetooth2.ConnectCallback;
import com.solvifen.swiss.sdk.module.bluetooth2.HeadsetLink;
import com.solvifen.swiss.sdk.module.bluetooth2.HeadsetLinkProxy;
import com.solvifen.swiss.sdk.module.codec.Codec;
import com.solvifen.swiss.sdk.module.codec.SafeCodec;
import com.solvifen.swiss.sdk.module.decoding.FrameDecoder;
import com.solvifen.swiss.sdk.module.decoding.GuardedFrameDecoder;
import com.solvifen.swiss.sdk.module.packet.GuardedMessageSender;
import com.solvifen.swiss.sdk.module.packet.MessageSender;

/**
 * Concrete implementation of {@link AudioModule} that
 * coordinates the full audio processing pipeline.
 *
 * <p>Composes these sub-systems:</p>
 * <ul>
 *   <li>{@link FrameDecoder}    – decodes incoming audio frames.</li>
 *   <li>{@link Codec}           – audio codec.</li>
 *   <li>{@link BluetoothDelegate} – Bluetooth HEADSET connection
 *       manager.</li>
 *   <li>{@link MessageSender}         – builds outgoing command
 *       frames.</li>
 * </ul>
 *
 * <p>Data flows as follows:</p>
 * <pre>
 * pipeline.read() → preProcessor.decode() → codec.encode()
 *                    → CircularStagingBuffer.write() → NoiseSuppressionManager
 *                    → processed output
 * </pre>
 *
 * @see AudioModule
 */
public final class AudioProcessor implements AudioModule {

    /**
     * Static and public, so the value is shared by every AudioProcessor instance.
     */
    public static long lastFrameTime = 0;

    // Bluetooth connection controller (notified on connect /
    // disconnect)
    private BluetoothDelegate bluetooth;

    // Audio frame decoder
    private FrameDecoder preProcessor;

    // Audio codec
    private Codec codec;

    // Command frame builder
    private MessageSender packetBuilder;

    // Bluetooth headset physical communication
    private HeadsetLink pipeline;

    // AI noise suppression manager
    private NoiseSuppressionManager noiseSuppressor;

    // ── Private helpers ───────────────────────────────────

    /**
     * Process a single audio frame through the decoder and
     * codec.
     *
     * @param channelData raw BT audio data (may be {@code null})
     * @return processed audio bytes, or empty array
     */
    private byte[] processData(byte[] channelData) {

        // Missing input or a missing decoder gives an empty array, but a null returned by decode
        // is passed on unchanged and skips the codec.
        byte[] audioBytes = new byte[0];

        // 1. Validate input and pre-processor availability
        if (channelData == null || preProcessor == null) {
            return audioBytes;
        }

        // 2. Decode frame
        audioBytes = preProcessor.decode(channelData);

        // 3. Pass through the codec
        if (audioBytes != null && preProcessor != null
                && codec != null) {
            audioBytes = codec.encode(audioBytes);
        }

        return audioBytes;
    }

    // ── AudioModule implementation ────────────────────────

    @Override
    public void start() {
        // Disconnect the headset link if it exists
        if (pipeline != null) {
            pipeline.disconnect();
        }
    }

    /**
     * Codec and noise-suppression state changes before the frame is built, so the local pipeline
     * switches before the headset gets the command. For commands 3 and 15, param must be an
     * Integer or the cast throws ClassCastException. For command 3, values other than 0 and 190
     * only send the frame. Command 4 ignores param, but it still has to be non-null or nothing is
     * sent.
     */
    @Override
    public <T> void sendCommand(int command, T param) {

        // Guard: null param or null dependencies → skip
        if (param == null || packetBuilder == null
                || pipeline == null) {
            return;
        }

        byte[] bytes;

        // 1. Command 3 – sets the codec format
        if (3 == command) {
            // Default format
            if ((Integer) param == 0) {
                codec.feed(CodecDefaults.DEFAULT_FORMAT, (Integer) param);
            }
            // QCELT
            else if ((Integer) param == 190) {
                codec.feed(DataProcessor.NativePacket.QCELT, (Integer) param);
            }
        }
        // 2. Command 4 – reset codec
        else if (4 == command) {
            codec.reset();
        }
        // 3. Command 15 – set noise suppression ratio
        else if (15 == command) {
            if (noiseSuppressor != null) {
                noiseSuppressor.setNsRatio((Integer) param);
            }
        }

        // 4. Build frame and send via pipeline
        bytes = packetBuilder.send(command, param);
        // A null frame from the sender sends nothing, even though any codec or ratio change above
        // has already happened.
        if (bytes != null) {
            this.pipeline.write(bytes);
        }
    }

    @Override
    public void setDelayMillis(long millis) {
        if (pipeline != null) {
            // A null headset is passed, so only the delay reaches the link.
            pipeline.connect(null, millis);
        }
    }

    /**
     * This must run before process() and setNoiseSuppression(), which use pipeline and
     * noiseSuppressor without a null check. Each call replaces every sub-module.
     */
    @Override
    public void setCallback(ConnectCallback connectCallback) {

        // Initialise all sub-modules with safe defaults
        codec = new SafeCodec();
        codec.setParams(CodecDefaults.DEFAULT_VALUE_1,
                CodecDefaults.DEFAULT_VALUE_2);

        preProcessor = new GuardedFrameDecoder();

        packetBuilder = new GuardedMessageSender();

        bluetooth = new NullSafeBluetoothDelegate();

        pipeline = new HeadsetLinkProxy();

        noiseSuppressor = NoiseSuppressionManager.getInstance();
        // The ratio starts at 0 on every setup until command 15 sets it.
        noiseSuppressor.setNsRatio(0);

        // Register the Bluetooth receiver and profile proxy
        bluetooth.start();

        // Handle Bluetooth state changes
        bluetooth.setListener(new HeadsetStateListener() {
            // A connect waits 1500 ms on the link. A disconnect or a takeover by another app goes
            // through start(), which disconnects the link.
            @Override
            public void onStateChanged(boolean isConnected,
                                       BluetoothHeadset headset) {
                if (pipeline != null) {
                    if (isConnected) {
                        if (pipeline != null) {
                            pipeline.connect(headset,
                                    1500L);
                        }
                    } else {
                        AudioProcessor.this.start();
                    }
                }
            }
        });

        // The connect callback is installed last, after the Bluetooth listener is already set up.
        pipeline.setListener(connectCallback);

    }

    @Override
    public void setNoiseSuppression(boolean isNoiseSuppression) {
        // Passing false never tears down a model that is already initialised.
        if (isNoiseSuppression) {
            noiseSuppressor.initNoiseSuppression();
        }
    }

    @Override
    public void write(byte[] data) {

        if (Validator.isNonNull(pipeline)) {
            pipeline.write(data);
        }
    }

    @Override
    public byte[] read() {

        // While the staging buffer's flag is set, frames come from the buffer and the pipeline is
        // not read here.
        if (CircularStagingBuffer.getInstance().checkNoiseSuppression()) {
            return CircularStagingBuffer.getInstance().read();
        }

        return process();
    }

    @Override
    public byte[] process() {

        byte[] bytes = pipeline.read();

        byte[] result = processData(bytes);

        // The buffer receives the frame before noise suppression, while the caller receives the
        // suppressed frame.
        if (CircularStagingBuffer.getInstance().checkNoiseSuppression()) {
            CircularStagingBuffer.getInstance().write(result);
        }

        return noiseSuppressor != null ? noiseSuppressor.suppression(result)
                : result;
    }
}
