/*
 * Records mono 16-bit PCM from the microphone to a file on a background writer thread, then
 * converts that file to WAV on a second thread and reports the path through the listener. Calls
 * must run createDefaultAudio() (which sets READY), then startRecord(), then stopRecord().
 * stopRecord() ends the writer loop, joins the writer, and calls release(), which starts
 * conversion, frees the AudioRecord and returns to NO_READY. The volatile status field is shared
 * with the writer loop. fileName is regenerated on each start and cleared by the conversion thread
 * unless a newer recording has replaced it.
 */
package com.garsavik.sdk.a.course.core.recorder.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.Log;

import com.garsavik.sdk.a.course.core.recorder.listener.OnRudioListenter;
import com.garsavik.sdk.a.course.core.recorder.util.RecordFileUtil;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class AudioRecorder {

    //音频获取源
    private static final int AUDIO_INPUT = MediaRecorder.AudioSource.MIC;
    //采样率
    // 44100是目前的标准，但是某些设备仍然支持22050，16000，11025
    private static final int AUDIO_SAMPLE_RATE = 16000;
    //单声道
    private static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    //量化的精度,有些手机只支持一种格式，部分手机可能只支持AudioFormat.ENCODING_PCM_16BIT，建议使用AudioFormat.ENCODING_PCM_16BIT，
    private static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    //record 构造必要参数 bufferSizeInBytes 的大小
    private int bufferSizeInBytes = 0;
    // 音频录制类，用于实现录音
    private AudioRecord audioRecord;

    //音频录制状态（录音线程读）
    private volatile Status status = Status.STATUS_NO_READY;

    /**
     * Kept so stopRecord() can join it and the PCM file is closed before conversion reads it.
     */
    private Thread writeThread;

    private Context mContext;

    //文件名
    private String fileName;

    /**
     * Called from the writer and conversion threads, not from the caller's thread.
     */
    private OnRudioListenter listenter;

    /**
     * 录音对象的状态
     */
    public enum Status {
        //未开始
        STATUS_NO_READY,
        //预备
        STATUS_READY,
        //录音
        STATUS_START,
        //暂停
        STATUS_PAUSE,
        //停止
        STATUS_STOP
    }

    /**
     * Holder idiom: the instance is built when getInstance() first loads this class, and JVM class
     * initialisation makes that thread-safe.
     */
    private static class AudioRecorderHolder {
        private static AudioRecorder instance = new AudioRecorder();
    }

    public static AudioRecorder getInstance() {
        return AudioRecorderHolder.instance;
    }

    /**
     * 创建录音对象
     *
     * @param audioSource   音频源：录音来源 一般为麦克风 {@link MediaRecorder.AudioSource}
     * @param sampleRate    采样率 注意：目前44100是唯一可以保证兼容所有Android手机的采样率。
     * @param channelConfig 通道数的一个配置 {@link AudioFormat#CHANNEL_IN_MONO} 单通
     * @param audioFormat   格式{@link AudioFormat#ENCODING_PCM_16BIT}  {@link AudioFormat#ENCODING_PCM_8BIT}
     */
    public void createAudio(int audioSource, int sampleRate, int channelConfig, int audioFormat) {
        // 获得缓冲区字节大小
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRate,
                channelConfig, audioFormat);
        // Unlike createDefaultAudio(), this leaves status unchanged, so startRecord() still
        // rejects NO_READY.
        audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig,
                audioFormat, bufferSizeInBytes);

    }

    public void createDefaultAudio() {
        // 获得缓冲区字节大小
        bufferSizeInBytes = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE,
                AUDIO_CHANNEL, AUDIO_ENCODING);
        audioRecord = new AudioRecord(AUDIO_INPUT, AUDIO_SAMPLE_RATE, AUDIO_CHANNEL,
                AUDIO_ENCODING, bufferSizeInBytes);
        status = Status.STATUS_READY;


    }

    /**
     * 开始录音
     *
     * @param mContext 用于创建文件路径
     */
    public void startRecord(Context mContext) {
        Random random = new Random();
        synchronized (this) {
            // Name is the current millis, "_", and a number from 0 to 99, e.g. "<millis>_37"; it
            // is locked so the conversion thread's clearing cannot interleave.
            fileName = System.currentTimeMillis() + "_" + random.nextInt(100);
        }
        this.mContext = mContext;
        if (status == Status.STATUS_NO_READY || TextUtils.isEmpty(fileName)) {
            throw new IllegalStateException("录音尚未初始化,请检查是否禁止了录音权限~");
        }
        // STATUS_START is set by the writer thread once it begins looping, not here.
        if (status == Status.STATUS_START) {
            throw new IllegalStateException("正在录音");
        }
        Log.d("AudioRecorder", "===startRecord===" + audioRecord.getState());
        audioRecord.startRecording();


        writeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                writeDataTOFile();
            }
        });
        writeThread.start();
    }

    /**
     * 停止录音
     */
    public void stopRecord() {
        Log.d("AudioRecorder", "===stopRecord===");
        // Stopping straight after startRecord(), before the writer has set STATUS_START, also
        // throws here.
        if (status == Status.STATUS_NO_READY || status == Status.STATUS_READY) {
            throw new IllegalStateException("录音尚未开始");
        }
        // Setting STATUS_STOP is what ends the writer loop; the PCM file is complete once the
        // writer thread has closed it.
        audioRecord.stop();
        status = Status.STATUS_STOP;
        try {
            writeThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag and still releases, even if the writer may not have
            // finished.
            Thread.currentThread().interrupt();
        }
        release();
    }

    /**
     * 释放资源
     */
    public void release() {
        Log.d("AudioRecorder", "===release===");
        try {
            Log.d("AudioRecorder", "=====makePCMFileToWAVFile======");
            // Conversion runs asynchronously, so the listener result can arrive after this method
            // has returned.
            makePCMFileToWAVFile();
        } catch (IllegalStateException e) {
            throw new IllegalStateException(e.getMessage());
        }

        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        // The next recording needs createDefaultAudio() again, because the AudioRecord has been
        // released.
        status = Status.STATUS_NO_READY;


    }

    /**
     * 将音频信息写入文件
     */
    private void writeDataTOFile() {

        DataOutputStream dos = null;
        FileOutputStream os = null;
        try {
            File file = new File(RecordFileUtil.getPcmRecordingPath(fileName, mContext));
            // Any earlier file at this path is replaced rather than appended to.
            if (file.exists()) {
                file.delete();
            }

            os = new FileOutputStream(file);
            dos = new DataOutputStream(new BufferedOutputStream(os));
        } catch (IllegalStateException e) {
            Log.e("AudioRecorder", e.getMessage());
            if (null != listenter) {
                listenter.onFailed("录音失败");
            }
        } catch (FileNotFoundException e) {
            if (null != listenter) {
                listenter.onFailed("录音失败，文件未找到");
            }
            Log.e("AudioRecorder", e.getMessage());
        }
        // Sized in shorts from a byte count, so a minimum buffer of 1280 bytes gives 1280 shorts
        // (2560 bytes), and read() asks for that many shorts.
        short[] buffer = new short[bufferSizeInBytes];//获取缓冲区字节大小

        status = Status.STATUS_START;
        while (status == Status.STATUS_START) {

            int bufferReadResult = audioRecord.read(buffer, 0, bufferSizeInBytes);
            // This error is skipped, and the loop keeps polling until status leaves STATUS_START.
            if (AudioRecord.ERROR_INVALID_OPERATION == bufferReadResult) {
                continue;
            }
            if (os == null) {
                continue;
            }
            // bufferReadResult counts shorts, so each written sample is two bytes.
            for (int i = 0; i < bufferReadResult; i++) {
                try {
                    //字节存入目标文件（小端序）
                    dos.writeShort(Short.reverseBytes(buffer[i]));
                } catch (IOException e) {
                    Log.e("AudioRecorder", e.getMessage());
                    if (null != listenter) {
                        listenter.onFailed("录音失败");
                    }
                    // Leaves only this for loop; the outer loop continues reading.
                    break;
                }
            }
        }

        try {
            if (dos != null) {
                // Flushes the buffered stream so all samples reach the file before it is closed.
                dos.flush();
            }
        } catch (IOException e) {
            Log.e("AudioRecorder", e.getMessage());
            if (null != listenter) {
                listenter.onFailed("录音失败");
            }
        } finally {
            try {
                if (dos != null) {
                    dos.close();
                }
            } catch (IOException e) {
                Log.e("AudioRecorder", "" + e.getMessage());
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                Log.e("AudioRecorder", "" + e.getMessage());
            }
        }

    }


    /**
     * 这里将pcm文件转wav
     */
    private void makePCMFileToWAVFile() {
        // Captured before the thread starts, so a new startRecord() changing fileName cannot
        // redirect this conversion.
        final String name = fileName;
        final Context context = mContext;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both paths come from the same name, so the WAV sits beside its PCM source.
                    PcmToWav.makePCMFileToWAVFile(RecordFileUtil.getPcmRecordingPath(name, context), RecordFileUtil.getWavRecordingPath(name, context), true);
                    if (null != listenter) {
                        listenter.onResult(RecordFileUtil.getWavRecordingPath(name, context), RecordFileUtil.getFileName(name), "录音成功");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (null != listenter) {
                        listenter.onFailed("录音失败，文件转码失败");
                    }
                }
                // Cleared whether conversion succeeded or failed, unless a newer recording owns it.
                synchronized (AudioRecorder.this) {
                    // Clears the name only if no newer recording has taken it, and holds the same
                    // lock startRecord() uses.
                    if (name != null && name.equals(fileName)) {
                        fileName = null;
                    }
                }
            }
        }).start();

    }

    /**
     * 获取录音对象的状态
     */
    public Status getStatus() {
        return status;
    }

    /**
     * 录音监听
     */
    public void setListenter(OnRudioListenter listenter) {
        this.listenter = listenter;
    }

}
