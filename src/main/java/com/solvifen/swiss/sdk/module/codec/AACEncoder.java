/*
 * Encodes the PCM audio in a file into an AAC file made of ADTS frames, using a MediaCodec
 * encoder. encodeToFile skips the first 44 input bytes and feeds the rest into the encoder's input
 * buffers, with timestamps derived from the bytes fed so far. Each encoded buffer is written
 * behind a 7-byte header from addADTStoPacket. The listener hears onEnd after the end-of-stream
 * flag comes out, or onError on an I/O failure, and the finally block releases the codec and
 * closes both streams.
 */
package com.solvifen.swiss.sdk.module.codec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * AAC 编码器
 */

public class AACEncoder {
    private static final String TAG = "AACEncoder";
    private static final String AUDIO_MIME = "audio/mp4a-latm";
    private static final long audioBytesPerSample = 96000;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void encodeToFile(String src, String dest, EncodeCallback listener) {
        long presentationTimeUs = 0;
        long sampleSize = 0;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        MediaCodec codec = null;
        boolean eosReceived = false;
        boolean sawEOS = false;

        try {
            fis = new FileInputStream(src);
            fos = new FileOutputStream(dest);
            fis.available();
            // The first 44 bytes of the source never reach the encoder.
            fis.skip(44);

            codec = createACCAudioEncoder(2);

            codec.start();

            ByteBuffer[] codecInputBuffers = codec.getInputBuffers();
            ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();

            MediaCodec.BufferInfo outBuffInfo = new MediaCodec.BufferInfo();
            byte[] tempBuffer = new byte[4096];
            ByteBuffer srcBuffer;
            long outputLastTime = 0;
            int bytesRead = 0;
            int input_buffer_index;
            int output_buffer_index;
            while (true) {
                // Input is fed only until the file ends; after sawEOS the loop only drains output,
                // and it exits once an output buffer carries the end-of-stream flag.
                if (!eosReceived) {
                    if (!sawEOS) {
                        input_buffer_index = codec.dequeueInputBuffer(10000);
                        if (input_buffer_index >= 0) {
                            srcBuffer = codecInputBuffers[input_buffer_index];
                            srcBuffer.clear();
                            int tempBufferSize = srcBuffer.remaining();

                            // After clear, remaining equals the buffer's capacity, so tempBuffer
                            // is resized to read exactly one input buffer's worth per pass.
                            if (tempBufferSize != tempBuffer.length) {
                                tempBuffer = new byte[tempBufferSize];
                            }

                            if (!sawEOS) {
                                bytesRead = fis.read(tempBuffer);
                                if (bytesRead == -1) {
                                    sawEOS = true;
                                }
                            }

                            if (!sawEOS) {
                                srcBuffer.put(tempBuffer, 0, bytesRead);
                                sampleSize += bytesRead;
                                codec.queueInputBuffer(input_buffer_index, 0, bytesRead, presentationTimeUs, 0);
                            } else {
                                // An empty buffer flagged BUFFER_FLAG_END_OF_STREAM tells the
                                // encoder that no more input follows; the output side later
                                // reports the same flag.
                                codec.queueInputBuffer(input_buffer_index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            }
                        }
                    }
                } else {
                    listener.onEnd();
                    return;
                }


                double proportion = sampleSize;
                // Microseconds derived from the bytes fed so far, sampleSize * 1000000 / 96000 /
                // 2: after 192000 bytes this gives 1000000. It is computed after queueing, so it
                // stamps the next input buffer, and the first buffer gets 0.
                presentationTimeUs = (long) ((proportion / 1.0 * 1000000 / audioBytesPerSample / 2.0));

                output_buffer_index = codec.dequeueOutputBuffer(outBuffInfo, 10000);
                if (output_buffer_index >= 0) {
                    if ((outBuffInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        codec.releaseOutputBuffer(output_buffer_index, false);
                    } else {
                        if (outBuffInfo.size != 0) {
                            ByteBuffer outBuffer = codecOutputBuffers[output_buffer_index];
                            outBuffer.position(outBuffInfo.offset);
                            outBuffer.limit(outBuffInfo.offset + outBuffInfo.size);

                            // Only buffers stamped strictly later than the last written one are
                            // written, so a buffer stamped 0 or repeating a timestamp is released
                            // without output.
                            if (outputLastTime < outBuffInfo.presentationTimeUs) {

                                int outBitsSize = outBuffInfo.size;
                                // Each written frame is the encoded bytes plus the 7-byte header,
                                // so 100 encoded bytes give a 107-byte packet.
                                int outPacketSize = outBitsSize + 7;
                                outputLastTime = outBuffInfo.presentationTimeUs;
                                outBuffer.position(outBuffInfo.offset);
                                outBuffer.limit(outBuffInfo.offset + outBitsSize);

                                byte[] data = new byte[outPacketSize];

                                addADTStoPacket(data, outPacketSize, 2);
                                outBuffer.get(data, 7, outBitsSize);
                                fos.write(data, 0, data.length);
                            }
                        }

                        codec.releaseOutputBuffer(output_buffer_index, false);
                        if ((outBuffInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            eosReceived = true;
                        }
                    }
                } else if (output_buffer_index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    codecOutputBuffers = codec.getOutputBuffers();
                } else if (output_buffer_index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    codec.getOutputFormat();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            listener.onError();
        } catch (IOException e) {
            e.printStackTrace();
            listener.onError();
        } finally {
            if (codec != null) {
                codec.release();
            }
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 添加ADTS头
     */
    private static void addADTStoPacket(byte[] packet, int packetLen, int channel) {
        // Profile 2 is written as 1, meaning AAC LC in ADTS, and frequency index 4 is 44100 Hz;
        // both match the encoder settings. packetLen must include the header itself.
        int profile = 2;
        int freqIdx = 4;
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF9;
        packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (channel >> 2));
        // The 13-bit frame length spans bytes 3 to 5. For packetLen 107, byte 3 gets 107 >> 11 =
        // 0, byte 4 gets 107 >> 3 = 13, and byte 5 gets ((107 & 7) << 5) + 0x1F = 96 + 31 = 127.
        packet[3] = (byte) (((channel & 3) << 6) + (packetLen >> 11));
        packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }

    /**
     * Returns a configured but not started AAC LC encoder at 44100 Hz and 128000 bit/s;
     * encodeToFile calls start before touching its buffers.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static MediaCodec createACCAudioEncoder(int channel) throws IOException {
        MediaCodec codec = MediaCodec.createEncoderByType(AUDIO_MIME);
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, AUDIO_MIME);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channel);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, 44100);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);

        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        return codec;
    }

    public interface EncodeCallback {
        void onEnd();

        void onError();
    }

}
