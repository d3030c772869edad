/*
 * Wraps a raw PCM recording in a 44-byte WAV header: the input file's length fixes the size
 * fields, the header goes out first, then the PCM bytes are copied in 8 KB chunks, and the PCM
 * file is optionally removed.
 */
package com.garsavik.sdk.a.course.core.recorder.audio;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 16 kHz、单声道、16 位的 PCM 加上 WAV 头
 */
public class PcmToWav {

    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNELS = 1;
    private static final int BITS = 16;

    /**
     * dataLength is read before copying, so the PCM file must not grow meanwhile; deletion runs
     * only after both streams close, and its result is ignored.
     */
    public static void makePCMFileToWAVFile(String pcmPath, String wavPath, boolean deletePcm) throws IOException {
        File pcm = new File(pcmPath);
        long dataLength = pcm.length();
        try (InputStream in = new BufferedInputStream(new FileInputStream(pcm));
             OutputStream out = new BufferedOutputStream(new FileOutputStream(wavPath))) {
            out.write(header(dataLength));
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        if (deletePcm) {
            pcm.delete();
        }
    }

    private static byte[] header(long dataLength) {
        // For 16 kHz mono 16-bit, byteRate = 16000 * 1 * 16 / 8 = 32000 bytes per second and block
        // align = 2 bytes per sample.
        long byteRate = SAMPLE_RATE * CHANNELS * BITS / 8;
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        // The RIFF size is the data length plus the 36 header bytes after this field; e.g. 32000
        // data bytes give 32036.
        putInt(h, 4, dataLength + 36, 4);
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        putInt(h, 16, 16, 4);
        putInt(h, 20, 1, 2);
        putInt(h, 22, CHANNELS, 2);
        putInt(h, 24, SAMPLE_RATE, 4);
        putInt(h, 28, byteRate, 4);
        putInt(h, 32, CHANNELS * BITS / 8, 2);
        putInt(h, 34, BITS, 2);
        put(h, 36, "data");
        putInt(h, 40, dataLength, 4);
        return h;
    }

    private static void put(byte[] h, int at, String s) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) s.charAt(i);
        }
    }

    /**
     * 小端序
     */
    private static void putInt(byte[] h, int at, long value, int bytes) {
        // Writes the low byte first; e.g. 32000 = 0x7D00 is stored as 00 7D 00 00.
        for (int i = 0; i < bytes; i++) {
            h[at + i] = (byte) (value >> (8 * i));
        }
    }
}
