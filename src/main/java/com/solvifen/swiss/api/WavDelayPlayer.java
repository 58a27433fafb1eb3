/*
 * Plays a WAV raw resource through a 44100 Hz stereo 16-bit streaming AudioTrack and records how
 * long the track takes to begin moving. start opens the resource and runs three threads that share
 * the running flag. The reader parses the header and queues PCM chunks, the player drains the
 * queue into the track, and the monitor stores the first nonzero head position and the elapsed
 * time since start. The reader waits on notFull once 300 chunks are queued, and the player signals
 * it whenever 150 or fewer remain. release stops the threads, frees the track and streams and
 * empties the queue; getStartDelay and getHeadPosition return what the monitor stored.
 */
package com.solvifen.swiss.api;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Process;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WavDelayPlayer {

    /**
     * Byte widths of WAV header fields. The tag widths set how many bytes readString takes, and
     * int32Size sets how many bytes readInt takes.
     */
    private static int int32Size = 4;
    private static int audioFormatSize = 2;
    private static int channelsSize = 2;
    private static int chunkIdSize = 4;
    private static int bufferChunkSize = 4;

    private static int riffIdSize = 4;
    private static int pcmSampleSize = 4;
    private static int waveIdSize = 4;
    private static int fmtIdSize = 4;
    private static int frameSize = 4;
    private static int blockAlignSize = 2;
    private static int bitsPerSampleSize = 2;
    private static int byteRateSize = 2;

    /**
     * Loop flag shared by all three threads; stopThreads clears it to end their loops.
     */
    private volatile boolean running = false;

    private int sampleRate = 44100;
    private int headPosition;
    private long startTimeMillis;
    private long startDelay;

    private InputStream rawStream;
    private DataInputStream dataStream;

    private String riffTag = null;//riffTag
    private long riffSize = 0;//chunk size
    private String waveTag = null;//WAVE

    private String fmtTag = null;//fmt
    private long fmtSize = 0;
    private int audioFormat = 0;//PCM = 1
    private int channels = 0;//channel_number
    private long wavSampleRate = 0;//sample rate
    private long byteRate = 0;//byte_rate
    private int blockAlign = 0;//block_align
    private int bitsPerSample = 0;//8bits, 16bits

    private String dataTag = null;//data
    private long dataSize = 0;//data size
    private Lock lock = new ReentrantLock();
    private Condition notFull = lock.newCondition();

    private Queue<byte[]> pcmQueue = new ConcurrentLinkedQueue<>();

    private Thread readThread;
    private Thread writeThread;
    private Thread monitorThread;
    /**
     * Minimum AudioTrack buffer in bytes. It sizes the track and every queued chunk.
     */
    private int bufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_STEREO,
            AudioFormat.ENCODING_PCM_16BIT);

    /**
     * Header fields are read strictly in file order, and any tag mismatch throws on the reader
     * thread, which ends that thread.
     */
    private Runnable readerTask = new Runnable() {
        public void run() {
            riffTag = readString(riffIdSize);

            if (!riffTag.endsWith("RIFF")) {
                throw new IllegalArgumentException("RIFF miss, this is not a wave file." + riffTag);
            }

            riffSize = readInt();
            waveTag = readString(waveIdSize);
            if (!waveTag.endsWith("WAVE")) {
                throw new IllegalArgumentException("WAVE miss, this is not a wave file.");
            }

            fmtTag = readString(fmtIdSize);
            if (!fmtTag.endsWith("fmt ")) {
                throw new IllegalArgumentException("fmt miss, this is not a wave file.");
            }

            fmtSize = readInt();
            audioFormat = readShort();
            channels = readShort();
            wavSampleRate = readInt();
            byteRate = readInt();
            blockAlign = readShort();
            bitsPerSample = readShort();

            // Bytes are skipped one at a time until a 'd', so anything between the fmt fields and
            // the data tag is passed over.
            do {
                dataTag = readString(1);
            } while (!dataTag.endsWith("d"));
            dataTag += readString(chunkIdSize - 1);
            if (!dataTag.endsWith("data")) {
                throw new IllegalArgumentException("data miss, this is not a wave file.");
            }

            dataSize = readInt();

            // dataSize is cast to int and counted down by the size requested for each chunk.
            int remain = (int) dataSize;
            int thisFrameSize;
            while (remain > 0 && running) {
                // Blocks at 300 queued chunks until the player signals at 150 or fewer, or release
                // signals.
                if (pcmQueue.size() >= 300) {
                    lock.lock();
                    try {
                        notFull.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        lock.unlock();
                    }
                }

                if (remain > bufferSize) {
                    thisFrameSize = bufferSize;
                } else {
                    thisFrameSize = remain;
                }
                // Each chunk is bufferSize bytes even when fewer are read, so the tail of the last
                // chunk stays zero.
                byte[] pcmMem = new byte[bufferSize];
                try {
                    int readSize = dataStream.read(pcmMem, 0, thisFrameSize);
                    if (readSize <= 0) {
                        break;
                    }
                    synchronized (pcmQueue) {
                        pcmQueue.offer(pcmMem);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                remain -= thisFrameSize;
            }
        }
    };

    private Runnable playerTask = new Runnable() {
        @Override
        public void run() {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

                // Bytes to shorts, rounded up. E.g. a 14144-byte buffer gives 7072 shorts per
                // write.
                int outLength = (bufferSize + 1) / 2;
                short[] mixAudio = new short[outLength];
                audioTrack.play();
                while (running) {
                    // Wakes a waiting reader once the queue has drained to 150 chunks or fewer.
                    if (pcmQueue.size() <= 150) {
                        lock.lock();
                        notFull.signalAll();
                        lock.unlock();
                    }

                    // An empty queue makes the loop sleep 5 ms instead of spinning.
                    if (pcmQueue.isEmpty()) {
                        Thread.sleep(5);
                    } else {
                        try {
                            byte[] leftBytes = pcmQueue.poll();
                            toShorts(leftBytes, mixAudio);
                            audioTrack.write(mixAudio, 0, outLength);
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
                // The track is stopped and released here when the loop ends, whether through
                // running turning false or a failed write.
                audioTrack.stop();
                audioTrack.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Runnable monitorTask = new Runnable() {
        @Override
        public void run() {
            // Polls every 5 ms until the head moves. E.g. if the head first moves 80 ms after
            // start, startDelay is 80; it then stops polling.
            while (running) {
                headPosition = audioTrack.getPlaybackHeadPosition();
                if (headPosition == 0) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    startDelay = System.currentTimeMillis() - startTimeMillis;
                    Log.e("AudioTrackManager", "startDelayTimes = " + startDelay + "; headPosition = " + headPosition);
                    break;
                }
            }
        }
    };

    private AudioTrack audioTrack;

    public WavDelayPlayer() {
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                sampleRate,
                AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT,
                bufferSize,
                AudioTrack.MODE_STREAM);
        // A failed track is released and nulled, and start then returns without playing.
        if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            audioTrack.release();
            audioTrack = null;
        }
        rawStream = null;
    }

    /**
     * Joins byte pairs little-endian into dest, e.g. {0x34,0x12} becomes 0x1234. An odd last byte
     * is stored unsigned on its own. The return value is always 0.
     */
    private int toShorts(byte[] src, short[] dest) {
        int i = 0;
        while (true) {
            int t = i * 2;
            if (t + 1 > src.length) {
                return 0;
            }

            if (t + 1 == src.length) {
                dest[i] = ((short) (src[t] & 255));
                break;
            }
            dest[i] = ((short) (src[(t + 1)] << 8 | src[t] & 0xFF));
            i++;
        }
        return 0;
    }

    /**
     * read a fixed-size tag as a string
     */
    private String readString(int size) {
        // Reads exactly size bytes. On a short read the error is printed and the buffer is still
        // returned with its unread bytes zero.
        byte tempBuffer[] = new byte[size];

        try {
            if (dataStream.read(tempBuffer) != size) {
                throw new IOException("no more data!!!");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(tempBuffer);
    }

    private void openResource(Context context, int rawId) {
        rawStream = context.getResources().openRawResource(rawId);
        dataStream = new DataInputStream(rawStream);
    }

    /**
     * The reader is interrupted and joined, so it is gone on return. The monitor is interrupted
     * without a join, and the writer gets 50 ms before its interrupt. writeThread is always
     * nulled.
     */
    private void stopThreads() {
        running = false;

        if (readThread != null) {
            readThread.interrupt();
            try {
                readThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            readThread = null;
        }
        if (monitorThread != null) {
            monitorThread.interrupt();
            monitorThread = null;
        }

        try {
            if (writeThread != null) {
                if (writeThread.isAlive()) {
                    try {
                        Thread.sleep(50);
                        writeThread.interrupt();
                    } catch (Exception e) {
                        writeThread = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writeThread = null;
        }
    }

    /**
     * stopThreads nulls writeThread, so the branch always runs. The monitor starts first, then the
     * player, then the reader.
     */
    private void startThreads() {
        stopThreads();
        running = true;
        if (writeThread == null) {
            writeThread = new Thread(playerTask);
            readThread = new Thread(readerTask);
            monitorThread = new Thread(monitorTask);
            monitorThread.start();
            writeThread.start();
            readThread.start();
        }
    }

    private int readShort() {
        byte tempBuffer[] = new byte[2];
        int result = 0;
        try {
            if (dataStream.read(tempBuffer) != tempBuffer.length) {
                throw new IOException("no more data!!!");
            }
            // Little-endian: the low byte is masked to 0..255 and the high byte is shifted as a
            // signed byte. E.g. {0x02,0x00} gives 2.
            result = (tempBuffer[0] & 0xff) | tempBuffer[1] << 8;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * read a little-endian 32-bit value
     */
    private long readInt() {
        long result = 0;
        try {
            long tempBuffer[] = new long[int32Size];

            for (int j = 0; j < int32Size; j++) {
                // read() returns 0..255 or -1, so each stored byte is unsigned.
                tempBuffer[j] = dataStream.read();
                if (tempBuffer[j] == -1) {
                    throw new IOException("no more data!!!");
                }
            }
            // E.g. bytes 0x44,0xAC,0,0 give 68 + 44032 = 44100. At end of stream the result is 0.
            result = (tempBuffer[0] | (tempBuffer[1] << 8) | (tempBuffer[2] << 16) | (tempBuffer[3] <<
                    24));
            return result;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * release PCM AudioTrack
     */
    public void release() {
        try {
            // Signalling first frees a reader blocked at 300 chunks, so the join in stopThreads
            // can finish.
            lock.lock();
            notFull.signalAll();
            lock.unlock();
            stopThreads();

            try {
                if (audioTrack != null) {
                    if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                        audioTrack.stop();
                    }
                    if (audioTrack != null) {
                        audioTrack.release();
                    }
                }
            } catch (IllegalStateException e) {
                // Ignored: the track could not be stopped
            }

            if (dataStream != null) {
                dataStream.close();
            }
            if (rawStream != null) {
                rawStream.close();
                rawStream = null;
            }

            // Drop queued chunks so none are left for a later start.
            if (!pcmQueue.isEmpty()) {
                while (pcmQueue.size() > 0) {
                    pcmQueue.poll();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start(Context context, int rawId) {
        if (audioTrack == null) {
            return;
        }
        try {
            // The start time is taken before the resource opens and the threads start, so
            // startDelay includes that setup.
            startTimeMillis = System.currentTimeMillis();
            openResource(context, rawId);
            startThreads();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getStartDelay() {
        // Stays 0 until the monitor sees the head move.
        return startDelay;
    }

    public int getHeadPosition() {
        // First nonzero playback head position, in frames, that the monitor read.
        return headPosition;
    }
}
