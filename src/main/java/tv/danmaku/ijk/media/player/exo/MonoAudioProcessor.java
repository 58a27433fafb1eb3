package tv.danmaku.ijk.media.player.exo;

import com.google.android.exoplayer2.audio.AudioProcessor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Scales each channel of interleaved 16-bit stereo PCM by its own volume: with a song whose
 * vocal and accompaniment sit on the two channels, this mixes the original singer in or out.
 */
public class MonoAudioProcessor implements AudioProcessor {
    private final float[] volumes = {1f, 1f};
    private ByteBuffer output = ByteBuffer.allocate(0);

    public void setVolume(int channel, float volume) {
        if (channel >= 0 && channel < volumes.length) {
            volumes[channel] = volume;
        }
    }

    @Override
    public void queueInput(ByteBuffer buffer) {
        ByteBuffer in = buffer.order(ByteOrder.LITTLE_ENDIAN);
        output = ByteBuffer.allocate(in.remaining()).order(ByteOrder.LITTLE_ENDIAN);
        int channel = 0;
        while (in.remaining() >= 2) {
            int sample = Math.round(in.getShort() * volumes[channel]);
            output.putShort((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample)));
            channel = (channel + 1) % volumes.length;
        }
        output.flip();
    }

    @Override
    public ByteBuffer getOutput() {
        return output;
    }
}
