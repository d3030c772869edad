/*
 * Records from a fake microphone that yields consecutive 16-bit samples, then checks the resulting
 * WAV file. The source is installed at the start of each test and cleared after it. AudioRecorder
 * is a shared instance, and each run calls createDefaultAudio, startRecord and stopRecord in that
 * order. The first test parses the 44-byte header and compares every sample with its index. The
 * second starts a new recording while the previous result is still being handled and expects two
 * distinct files.
 */
package com.garsavik.sdk.a.course.core.recorder;

import static com.garsavik.testing.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garsavik.sdk.a.course.core.recorder.audio.AudioRecorder;
import com.garsavik.sdk.a.course.core.recorder.listener.OnRudioListenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {

    @After
    public void tearDown() {
        // Clearing the source keeps the numbered microphone from reaching later tests that use
        // ShadowAudioRecord.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void writesAWavOfWhatItRecorded() throws Exception {
        numberedMicrophone();
        Context context = RuntimeEnvironment.getApplication();
        AtomicReference<String> wavPath = new AtomicReference<>();
        AtomicReference<String> fileName = new AtomicReference<>();
        AudioRecorder recorder = AudioRecorder.getInstance();
        recorder.setListenter(new OnRudioListenter() {
            @Override
            public void onResult(String path, String name, String msg) {
                fileName.set(name);
                wavPath.set(path);
            }

            @Override
            public void onFailed(String msg) {
                wavPath.set("failed: " + msg);
            }
        });

        recorder.createDefaultAudio();
        recorder.startRecord(context);
        // At 16 kHz, 300 ms is about 4800 samples, or 9600 bytes, well above the 2000-byte minimum
        // checked below.
        Thread.sleep(300);
        recorder.stopRecord();
        waitFor(() -> wavPath.get() != null);

        File wav = new File(wavPath.get());
        assertEquals(wav.getName(), fileName.get());
        // WAV header fields are little-endian, so the byte order is set before any int or short is
        // read.
        ByteBuffer bytes = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(bytes.array(), 0, 4, "US-ASCII"));
        assertEquals("WAVE", new String(bytes.array(), 8, 4, "US-ASCII"));
        // Offset 24 holds the sample rate. Offset 40 holds the data chunk length, which must equal
        // every byte after the 44-byte header.
        assertEquals(16000, bytes.getInt(24));
        int dataLength = bytes.getInt(40);
        assertEquals(bytes.capacity() - 44, dataLength);
        assertTrue(dataLength > 2000);
        // Each sample is 2 bytes, so there are dataLength / 2 samples. The short cast matches the
        // source's wrapping counter, so sample 40000 reads as -25536. Matching every index shows
        // no sample was dropped or repeated from the start.
        for (int i = 0; i < dataLength / 2; i++) {
            assertEquals((short) i, bytes.getShort(44 + 2 * i));
        }
        // Once the result is delivered, the recorder's status is back to STATUS_NO_READY.
        assertEquals(AudioRecorder.Status.STATUS_NO_READY, recorder.getStatus());
    }

    @Test
    public void aRecordingStartedRightAfterTheLastGetsItsOwnWav() throws Exception {
        numberedMicrophone();
        Context context = RuntimeEnvironment.getApplication();
        List<String> results = new CopyOnWriteArrayList<>();
        AudioRecorder recorder = AudioRecorder.getInstance();
        recorder.setListenter(new OnRudioListenter() {
            @Override
            public void onResult(String path, String name, String msg) {
                // A result is stored as its name only if the file holds data beyond the header and
                // its name matches the path. Otherwise a "bad:" entry carries the path into the
                // failure message.
                results.add(new File(path).length() > 44 && new File(path).getName().equals(name) ? name : "bad: " + path);
                // the app takes a moment with each result, while the next recording runs
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

            @Override
            public void onFailed(String msg) {
                results.add("failed: " + msg);
            }
        });

        // The rounds run back to back, so the second startRecord runs while the first callback may
        // still be sleeping.
        for (int i = 0; i < 2; i++) {
            recorder.createDefaultAudio();
            recorder.startRecord(context);
            Thread.sleep(300);
            recorder.stopRecord();
        }
        waitFor(() -> results.size() == 2);

        assertTrue(results.toString(), results.get(0).endsWith(".wav") && results.get(1).endsWith(".wav"));
        // Distinct names show that the second recording neither reused nor overwrote the first
        // file.
        assertNotEquals(results.get(0), results.get(1));
    }

    /** The microphone hears a numbered sequence of samples, in real time at 16 kHz. */
    private static void numberedMicrophone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // The counter is a short, so it wraps from 32767 to -32768, just as the cast in the
            // sample check does.
            private short next;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = next++;
                }
                try {
                    // Sleeping size / 16 ms paces reads like a 16 kHz device, since 16 samples
                    // last 1 ms; for example, 1600 samples sleep 100 ms. The max keeps at least 1
                    // ms for reads of fewer than 16 samples.
                    Thread.sleep(Math.max(1, size / 16));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }
}
