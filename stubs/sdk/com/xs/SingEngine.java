// Stand-in for the SingSound speech-evaluation engine (com.xs.SingEngine). No cloud evaluation here:
// start() records from the microphone with AudioRecord (16 kHz mono 16-bit), stop() saves the
// recording as <wavPath><request_id>.wav and scores it from what was heard: loudness (RMS) and
// length. Without a warrant (setAuthInfo) nothing is recorded and onEnd reports an error.
package com.xs;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.constraint.AudioTypeEnum;
import com.constraint.CoreProvideTypeEnum;
import com.constraint.OffLineSourceEnum;
import com.constraint.ResultBody;
import com.xs.impl.AudioErrorCallback;
import com.xs.impl.ResultListener;
import com.xs.impl.WarrantIdNeedUpdateCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class SingEngine {

    private static final int CODE_NO_WARRANT = 60010;
    private static final int CODE_AUDIO_ERROR = 60020;
    private static final int SAMPLE_RATE = 16000;

    private ResultListener listener;
    private AudioErrorCallback audioErrorCallback;
    private WarrantIdNeedUpdateCallback warrantIdNeedUpdateCallback;
    private String wavPath = "";
    private JSONObject startCfg = new JSONObject();
    private String warrantId;
    private long expireAt;
    private volatile boolean recording;
    private volatile boolean cancelled;

    private SingEngine() {
    }

    public static SingEngine newInstance(Context context) {
        return new SingEngine();
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void setAudioErrorCallback(AudioErrorCallback callback) {
        this.audioErrorCallback = callback;
    }

    public void setWarrantIdNeedUpdateCallback(WarrantIdNeedUpdateCallback callback) {
        this.warrantIdNeedUpdateCallback = callback;
    }

    public void setLogLevel(long level) {
    }

    public void setServerType(CoreProvideTypeEnum type) {
    }

    public void setAudioType(AudioTypeEnum type) {
    }

    public void setOffLineSource(OffLineSourceEnum source) {
    }

    /**
     * Ignored: with VAD the real engine can end a recording on silence, but here recording runs
     * until stop() or cancel().
     */
    public void setOpenVad(boolean open, String vadResPath) {
    }

    public void setWavPath(String wavPath) {
        this.wavPath = wavPath;
    }

    public JSONObject buildInitJson(String appKey, String secretKey) throws Exception {
        return new JSONObject().put("appKey", appKey).put("secretKey", secretKey);
    }

    public void setNewCfg(JSONObject cfg) {
    }

    /**
     * onReady fires at once on the caller's thread, before this returns, and no app key or secret
     * is checked, since setNewCfg drops the init JSON the real engine authenticates with.
     */
    public void createEngine() {
        listener.onReady();
    }

    /**
     * expireAt: epoch milliseconds
     */
    public void setAuthInfo(String warrantId, long expireAt) {
        this.warrantId = warrantId;
        this.expireAt = expireAt;
    }

    public JSONObject buildStartJson(String userId, JSONObject request) throws Exception {
        return new JSONObject().put("userId", userId).put("request", request);
    }

    public void setStartCfg(JSONObject startCfg) {
        this.startCfg = startCfg;
    }

    public void start() {
        if (expireAt < System.currentTimeMillis() && warrantIdNeedUpdateCallback != null) {
            warrantIdNeedUpdateCallback.onWarrantIdNeedUpdate();
        }
        final String requestId = UUID.randomUUID().toString().replace("-", "");
        if (TextUtils.isEmpty(warrantId) || expireAt < System.currentTimeMillis()) {
            listener.onEnd(new ResultBody(CODE_NO_WARRANT, "warrant id invalid", requestId, null));
            return;
        }
        recording = true;
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                record(requestId);
            }
        }).start();
    }

    public void stop() {
        recording = false;
    }

    public void cancel() {
        cancelled = true;
        recording = false;
    }

    public void playback(String path) {
        MediaPlayer player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                listener.onPlayCompeleted();
            }
        });
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException e) {
            player.release();
            audioErrorCallback.onAudioError(CODE_AUDIO_ERROR);
        }
    }

    private void record(String requestId) {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        double sumSquares = 0;
        short[] buffer = new short[bufferSize / 2];
        try {
            audioRecord.startRecording();
            listener.onBegin();
            while (recording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read <= 0) {
                    continue;
                }
                byte[] bytes = new byte[read * 2];
                double bufferSquares = 0;
                for (int i = 0; i < read; i++) {
                    bytes[2 * i] = (byte) buffer[i];
                    bytes[2 * i + 1] = (byte) (buffer[i] >> 8);
                    bufferSquares += (double) buffer[i] * buffer[i];
                }
                sumSquares += bufferSquares;
                pcm.write(bytes, 0, bytes.length);
                listener.onRecordingBuffer(bytes, bytes.length);
                listener.onUpdateVolume((int) Math.min(100, Math.sqrt(bufferSquares / read) / 100));
            }
            audioRecord.stop();
        } catch (IllegalStateException e) {
            audioErrorCallback.onAudioError(CODE_AUDIO_ERROR);
        } finally {
            audioRecord.release();
        }
        listener.onRecordStop();
        if (cancelled) {
            return;
        }
        int samples = pcm.size() / 2;
        try {
            File wav = new File(wavPath, requestId + ".wav");
            wav.getParentFile().mkdirs();
            writeWav(wav, pcm.toByteArray());
            JSONObject result = score(samples, samples == 0 ? 0 : Math.sqrt(sumSquares / samples));
            JSONObject json = new JSONObject().put("request_id", requestId).put("result", result);
            listener.onResult(json);
            listener.onEnd(new ResultBody(0, "", requestId, json));
        } catch (Exception e) {
            listener.onEnd(new ResultBody(CODE_AUDIO_ERROR, String.valueOf(e), requestId, null));
        }
    }

    /**
     * overall 0..100: loudness (RMS 2000 counts as full) times length (one second counts as full)
     */
    private JSONObject score(int samples, double rms) throws Exception {
        double seconds = samples / (double) SAMPLE_RATE;
        // The mark comes from volume and length, not pronunciation as in the real engine: RMS 1000
        // over 8000 samples (0.5 s) gives round(100 × 0.5 × 0.5) = 25, and any take of a second or
        // more at RMS 2000 or above gives 100.
        int overall = (int) Math.round(100 * Math.min(1, rms / 2000) * Math.min(1, seconds));
        JSONObject request = startCfg.optJSONObject("request");
        String refText = request == null ? "" : request.optString("refText");
        JSONArray details = new JSONArray();
        // Every detail carries the same overall score, unlike the real engine's separate word or
        // character marks; text with a space splits on whitespace ("ni hao" gives two), other text
        // splits into single characters ("你好" gives two), and an empty refText yields only empty
        // tokens, so details stay empty.
        String[] tokens = refText.contains(" ") ? refText.trim().split("\\s+") : refText.split("");
        for (String token : tokens) {
            if (!token.isEmpty()) {
                details.put(new JSONObject().put("char", token).put("score", overall));
            }
        }
        return new JSONObject().put("overall", overall).put("duration", seconds)
                .put("coreType", request == null ? "" : request.optString("coreType"))
                .put("details", details).put("wrd_details", details);
    }

    private static void writeWav(File file, byte[] pcm) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            int byteRate = SAMPLE_RATE * 2;
            out.write(new byte[]{'R', 'I', 'F', 'F'});
            writeInt(out, 36 + pcm.length, 4);
            out.write(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
            writeInt(out, 16, 4);
            writeInt(out, 1, 2);
            writeInt(out, 1, 2);
            writeInt(out, SAMPLE_RATE, 4);
            writeInt(out, byteRate, 4);
            writeInt(out, 2, 2);
            writeInt(out, 16, 2);
            out.write(new byte[]{'d', 'a', 't', 'a'});
            writeInt(out, pcm.length, 4);
            out.write(pcm);
        }
    }

    private static void writeInt(OutputStream out, int value, int bytes) throws IOException {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i));
        }
    }
}
