/*
 * Records microphone audio to an AAC file in an MPEG-4 container under the same tmpaudio directory
 * the player caches into, keeping one MediaRecorder at a time. startRecording builds a fresh
 * recorder, stopRecording ends it and returns the file path, and releaseRecorder frees it and
 * gives back any audio focus it took. The recording flag decides whether stop has anything to
 * stop.
 */
package com.pelvevio.shengjian.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;

import com.fentavex.biz.base.utils.BizFileUtils;
import com.fentavex.biz.base.utils.BizUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 声鉴大厅
 */
public class MineRecordManager {

    /** 媒体录制工具 */
    public MediaRecorder recorder = null;
    public boolean focusRequested = false;
    public String outputPath = null;
    public AtomicBoolean recording = new AtomicBoolean(false);

    /**
     * 开始录制音频
     * @return 录音文件的绝对路径
     */
    public String startRecording(String filePath) {
        // Starting while already recording ends and frees the previous session first, and that
        // session's path is discarded.
        if (recording.get()) {
            stopRecording();
            releaseRecorder();
        }
        try {
            // The setter order below follows MediaRecorder's state rules: source before output
            // format; format before encoder, sampling rate and bit rate; output file before
            // prepare and start.
            recorder = new MediaRecorder();
            requestFocus();
            prepareOutputFile(filePath);
            /*
                1. 设置音频输入源为麦克风
             */
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            /*
                2.设置音频文件的输出格式，常用的输出格式包括：
                .MPEG_4：将输出格式设置为MPEG-4。
                .RAW_AMR：将输出格式设置为原始AMR
                .AMR_NB：将输出格式设置为仅AMR音频
                这里要说一下，使用的是setOutputFormat，而不是setAudioOutputFormat ，这里一定要注意。
             */
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioSamplingRate(44100);
            /*
                3.设置音频编码器，常用的编码器包括：
                .DEFAULT：使用默认的音频编码器
                .AMR_NB: AMR编码
             */
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Good quality audio: 128000
            // Acceptable quality audio: 96000
            // Low-bandwidth audio: 64000
            recorder.setAudioEncodingBitRate(64000);
            // 4.设置录制的文件的路径
            recorder.setOutputFile(outputPath);
            // 5.准备录制
            recorder.prepare();
            // 6.开始录制
            recorder.start();
            recording.set(true);
            return outputPath;
        } catch (Exception e) {
            // A failure in setup, prepare or start frees the recorder and focus, clears the path
            // and returns null, so callers treat null as no recording.
            e.printStackTrace();
            releaseRecorder();
            outputPath = null;
            recording.set(false);
        }
        return null;
    }

    public final void prepareOutputFile(String filePath) {
        String dir = BizFileUtils.getBaseDir() + "tmpaudio/";
        File dirFile = new File(dir);
        if (dirFile.exists() && !dirFile.isDirectory()) {
            BizFileUtils.deleteRecursive(dirFile);
        }
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // filePath is a name relative to the tmpaudio directory, so voice.m4a becomes base dir +
        // tmpaudio/voice.m4a. Any old file there is deleted and an empty one created.
        outputPath = dir + filePath;
        File wf = new File(outputPath);
        if (wf.exists()) {
            wf.delete();
        }
        try {
            wf.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void requestFocus() {
        AudioManager audioManager = (AudioManager) BizUtils.getContext()
                .getSystemService(Context.AUDIO_SERVICE);
        // Focus is taken only when music is already playing, and only transiently. focusRequested
        // records this so that abandonFocus releases focus only if it was taken.
        if (audioManager.isMusicActive()) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            focusRequested = true;
        }
    }

    public final void abandonFocus() {
        AudioManager audioManager = (AudioManager) BizUtils.getContext()
                .getSystemService(Context.AUDIO_SERVICE);
        if (focusRequested) {
            audioManager.abandonAudioFocus(null);
            focusRequested = false;
        }
    }

    /** 停止录制音频 */
    public String stopRecording() {
        try {
            if (recording.get()) {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
                // for example when stop comes right after start. The catch then frees the recorder
                // and returns null instead of the path.
                recorder.stop();
                releaseRecorder();
                recording.set(false);
                return outputPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            recording.set(false);
        }
        return null;
    }

    public final void releaseRecorder() {
        try {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        abandonFocus();
    }
}
