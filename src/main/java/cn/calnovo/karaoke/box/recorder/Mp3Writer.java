/*
 * Encodes 16-bit little-endian PCM chunks to MP3 through the native LameUtil encoder and writes
 * the result to a file. The constructor prepares a fresh file and initialises the encoder. write
 * encodes each chunk and appends it. close flushes the encoder's remaining output and releases the
 * encoder and the file.
 */
package cn.calnovo.karaoke.box.recorder;

import com.orhanobut.logger.Logger;

import com.calnovo.karaoke.recorder.LameUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Mp3Writer {

    private RandomAccessFile raf;
    private File file;
    /**
     * Size of the last encode buffer; close reuses it for the flush, so it stays 0 if write never
     * ran.
     */
    private int bufferSize = 0;

    public Mp3Writer(int sampleRate, int channels, String filePath) {
        // ".mp3" is appended, so a path x becomes x.mp3.
        this.file = ensureFile(new File(filePath + ".mp3"));
        try {
            raf = new RandomAccessFile(this.file, "rw");
        } catch (Exception e) {
            Logger.e(e.toString());
            // If the file cannot be opened the encoder is left uninitialised.
            return;
        }

        LameUtil.init(sampleRate, channels, sampleRate, 128, 5);
    }

    /**
     * Creates the grandparent and parent directories if missing and replaces any existing file
     * with an empty one; a failed create is only logged.
     */
    private File ensureFile(File file) {
        if(!file.getParentFile().getParentFile().exists()){
            file.getParentFile().getParentFile().mkdirs();
        }
        if(!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }
        if(file.exists()){
            file.delete();
        }
        if(!file.exists()) {
            try{
                file.createNewFile();
            }catch (IOException e){
                Logger.e(e.toString());
            }
        }
        return file;
    }

    public void close() {
        try {
            byte[] encoded = new byte[this.bufferSize];
            int outputCount = LameUtil.flush(encoded);
            if (outputCount > 0) {
                raf.write(encoded, 0, outputCount);
            }
            LameUtil.close();

            if (raf != null) {
                raf.close();
                raf = null;
            }

        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    public File getFile() {
        return this.file;
    }

    public void write(byte[] rawBytes, int numBytes, int numChannels) throws IOException {
        // Fewer than two bytes hold no full sample; an odd trailing byte is dropped by numBytes /
        // 2.
        if (rawBytes == null || numBytes <= 1) {
            return;
        }

        //从字节数字转换回原来的
        short[] toBuf = new short[numBytes / 2];
        ByteBuffer.wrap(rawBytes, 0, numBytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(toBuf);
        short[] buffer = toBuf;
        short[] bufferRight = toBuf;

        // Stereo input is interleaved left, right, so 8 bytes give 4 samples split into 2 per
        // channel. Mono passes the same array as both channels.
        if (numChannels == 2) {
            int bufferLength = toBuf.length / 2;
            buffer = new short[bufferLength];
            bufferRight = new short[bufferLength];
            for (int i = 0; i < bufferLength; i++) {
                buffer[i] = toBuf[i * 2];
                bufferRight[i] = toBuf[i * 2 + 1];
            }
        }

        // Calculate the size of the encoded (smaller) buffer.
        int mp3BufferSize = (int) (7200 + (buffer.length * 1.25));
        byte[] encoded = new byte[mp3BufferSize];
        bufferSize = mp3BufferSize;
        int outputCount = LameUtil.encode(buffer, bufferRight, buffer.length, encoded);

        if (outputCount > 0) {
            raf.write(encoded, 0, outputCount);
        }
    }

}
