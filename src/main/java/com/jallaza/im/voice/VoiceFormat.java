package com.jallaza.im.voice;

import ffmpeglib.utils.FFmpegKit;

/**
 * Converts a voice message's recording into the 16 kHz mono 16-bit PCM the recognizer reads.
 */
public class VoiceFormat {

    public static void translate(String inFile, String outFile, FFmpegKit.KitInterface kitInterface) {
        String[] commands = {"ffmpeg", "-y", "-i", inFile, "-acodec", "pcm_s16le", "-f", "s16le", "-ac", "1", "-ar", "16000", outFile};
        FFmpegKit.execute(commands, kitInterface);
    }
}
