package cn.calnovo.karaoke.box.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

// What PcmRecorder does with the recorded PCM: 16-bit stereo through Mp3Writer into <recording>.mp3.
public class Mp3WriterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void recordedPcmLandsAsMp3File() throws Exception {
        String path = new File(folder.getRoot(), "records/rec_1").getPath();
        // 44100 Hz, 2 channels. The file is read back from the path with ".mp3" appended.
        Mp3Writer writer = new Mp3Writer(44100, 2, path);
        // One second of audio is 44100 frames × 2 channels × 2 bytes = 176400 bytes.
        byte[] pcm = new byte[44100 * 4];
        for (int i = 0; i < pcm.length / 4; i++) {
            // A 440 Hz sine at amplitude 8000, well inside the 16-bit range of ±32767.
            short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 44100.0));
            // Little-endian, low byte first, with the same sample in the left and right channels.
            pcm[i * 4] = pcm[i * 4 + 2] = (byte) s;
            pcm[i * 4 + 1] = pcm[i * 4 + 3] = (byte) (s >> 8);
        }
        // Fed in 8192-byte chunks. 176400 = 21 × 8192 + 4368, so the last chunk is shorter.
        for (int off = 0; off < pcm.length; off += 8192) {
            byte[] chunk = java.util.Arrays.copyOfRange(pcm, off, Math.min(pcm.length, off + 8192));
            writer.write(chunk, chunk.length, 2);
        }
        writer.close();

        byte[] mp3 = Files.readAllBytes(new File(path + ".mp3").toPath());
        // a second of 128 kbps audio, starting with an MPEG audio frame header
        assertTrue(mp3.length > 10000 && mp3.length < 24000);
        assertEquals(0xFF, mp3[0] & 0xFF);
        // 0xFF followed by the top three bits of the next byte makes the 11 set sync bits.
        assertEquals(0xE0, mp3[1] & 0xE0);
    }
}
