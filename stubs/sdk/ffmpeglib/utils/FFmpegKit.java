/*
 * Stand-in for the ffmpeglib FFmpeg command runner (ffmpeglib.utils, native, served by no registry).
 * It understands the one command form the app gives, "-i IN ... -ac CHANNELS -ar RATE OUT" with
 * raw 16-bit little-endian PCM output, and carries it out with the platform's decoder
 * (MediaExtractor + MediaCodec): decode, mix down to the channel count, resample to the rate.
 * It runs on its own thread and reports through KitInterface; resultCode 0 is success.
 */
package ffmpeglib.utils;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class FFmpegKit {

    public interface KitInterface {
        void onStart();

        void onProgress(int progress);

        void onEnd(int resultCode);
    }

    public static void execute(String[] commands, KitInterface kitInterface) {
        new Thread(() -> {
            kitInterface.onStart();
            int result;
            try {
                result = run(commands, kitInterface);
            } catch (Exception e) {
                result = 1;
            }
            kitInterface.onEnd(result);
        }, "ffmpeg").start();
    }

    private static String arg(String[] commands, String name, String def) {
        for (int i = 0; i < commands.length - 1; i++) {
            if (name.equals(commands[i])) {
                return commands[i + 1];
            }
        }
        return def;
    }

    private static int run(String[] commands, KitInterface kit) throws IOException {
        // Every option other than -i, -ac and -ar is ignored, such as codec, filter or -f options,
        // and the last argument is always taken as the output path, unlike the ffmpeg command
        // line.
        String in = arg(commands, "-i", null);
        String out = commands[commands.length - 1];
        // Without -ac or -ar the output here is mono at 16000 Hz, whereas the ffmpeg command line
        // keeps the input's channel count and sample rate when those options are absent.
        int outChannels = Integer.parseInt(arg(commands, "-ac", "1"));
        int outRate = Integer.parseInt(arg(commands, "-ar", "16000"));
        if (in == null) {
            return 1;
        }
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(in);
        int track = -1;
        MediaFormat format = null;
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat f = extractor.getTrackFormat(i);
            if (f.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                track = i;
                format = f;
                break;
            }
        }
        if (track < 0) {
            extractor.release();
            return 1;
        }
        extractor.selectTrack(track);
        int inRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int inChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
        MediaCodec codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        codec.configure(format, null, null, 0);
        codec.start();
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        boolean outputDone = false;
        while (!outputDone) {
            if (!inputDone) {
                int inIndex = codec.dequeueInputBuffer(10000);
                if (inIndex >= 0) {
                    ByteBuffer buffer = codec.getInputBuffer(inIndex);
                    int size = extractor.readSampleData(buffer, 0);
                    if (size < 0) {
                        codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        long time = extractor.getSampleTime();
                        codec.queueInputBuffer(inIndex, 0, size, time, 0);
                        if (durationUs > 0) {
                            kit.onProgress((int) Math.min(100, time * 100 / durationUs));
                        }
                        extractor.advance();
                    }
                }
            }
            int outIndex = codec.dequeueOutputBuffer(info, 10000);
            if (outIndex >= 0) {
                ByteBuffer buffer = codec.getOutputBuffer(outIndex);
                byte[] chunk = new byte[info.size];
                buffer.position(info.offset);
                buffer.get(chunk);
                pcm.write(chunk);
                codec.releaseOutputBuffer(outIndex, false);
                outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat outFormat = codec.getOutputFormat();
                inRate = outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                inChannels = outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            }
        }
        codec.stop();
        codec.release();
        extractor.release();
        try (OutputStream os = new FileOutputStream(out)) {
            // The file always gets headerless 16-bit little-endian samples, whatever the output
            // name says; ffmpeg picks the container from the file name or from -f.
            os.write(convert(pcm.toByteArray(), inRate, inChannels, outRate, outChannels));
        }
        return 0;
    }

    /** Mixes 16-bit frames down (or copies the mono value up) and resamples linearly. */
    static byte[] convert(byte[] pcm, int inRate, int inChannels, int outRate, int outChannels) {
        ShortBuffer in = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        int frames = in.remaining() / inChannels;
        float[] mono = new float[frames];
        for (int f = 0; f < frames; f++) {
            int sum = 0;
            for (int c = 0; c < inChannels; c++) {
                sum += in.get(f * inChannels + c);
            }
            mono[f] = sum / (float) inChannels;
        }
        int outFrames = frames == 0 ? 0 : (int) ((long) frames * outRate / inRate);
        ByteBuffer out = ByteBuffer.allocate(outFrames * outChannels * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int f = 0; f < outFrames; f++) {
            double pos = (double) f * inRate / outRate;
            int i = (int) pos;
            double frac = pos - i;
            float a = mono[Math.min(i, frames - 1)];
            float b = mono[Math.min(i + 1, frames - 1)];
            short v = (short) Math.round(a + (b - a) * frac);
            for (int c = 0; c < outChannels; c++) {
                out.putShort(v);
            }
        }
        return out.array();
    }
}
