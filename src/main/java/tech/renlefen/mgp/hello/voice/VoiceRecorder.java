/*
 * Captures microphone audio on a background thread and passes it to a callback as 16 kHz mono
 * 16-bit PCM. A 16 kHz recorder is preferred. If that recorder cannot initialize, a 44.1 kHz one
 * is used and each read goes through the resampler. startCapture stops any running thread before
 * it creates a new recorder and thread, and the thread stops and releases its own recorder.
 */
package tech.renlefen.mgp.hello.voice;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import androidx.annotation.NonNull;

import com.fentavex.biz.base.utils.ToastUtils;

import java.nio.ByteBuffer;

import tech.renlefen.mgp.hello.R;
import tech.renlefen.mgp.hello.resample.AVSampleFormat;
import tech.renlefen.mgp.hello.resample.Resample;

public class VoiceRecorder {

    public static final String TAG = "SudMGP-hello";
    public final int sampleRate16k = 16000;
    public final int sampleRate44k = 44100;
    /**
     * Both buffers hold 50 ms of audio: 1600 bytes is 800 two-byte samples at 16 kHz, and 4410
     * bytes is 2205 samples at 44.1 kHz.
     */
    public final int bufferSize16k = 1600;
    public final int bufferSize44k = 4410;
    public byte[] rawBuffer;
    public byte[] resampledBuffer;
    public Resample resample;
    public CaptureAudioThread captureThread;
    public AudioRecord audioRecord;
    public boolean useDirectRecord;

    public static abstract class CaptureAudioCallBack {
        public void onAudioData(ByteBuffer data, int size) {
        }
    }

    public final CaptureAudioCallBack callBack;

    public VoiceRecorder(@NonNull CaptureAudioCallBack callBack) {
        super();
        this.callBack = callBack;
        resample = new Resample();
        // Sets the resampler to convert signed 16-bit samples from 44100 Hz to 16000 Hz, which
        // matches the fallback recorder's rate and the output rate.
        resample.init(4L, AVSampleFormat.AV_SAMPLE_FMT_S16.ordinal(), 44100, 4L, AVSampleFormat.AV_SAMPLE_FMT_S16.ordinal(), 16000);
        rawBuffer = new byte[bufferSize44k];
        resampledBuffer = new byte[bufferSize16k];

        useDirectRecord = false;
    }

    /**
     * useDirectRecord is reset first, so it ends true only when the 16 kHz recorder initialized. A
     * recorder that fails to initialize is released before the next try, and null means neither
     * rate worked.
     */
    public final AudioRecord createAudioRecord() {
        useDirectRecord = false;

        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                sampleRate16k, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize16k);
        if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            useDirectRecord = true;
            return audioRecord;
        }
        audioRecord.release();

        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                sampleRate44k, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize44k);
        if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            return audioRecord;
        }
        audioRecord.release();

        return null;
    }

    public void startCapture(Context context) {
        stopCapture();

        audioRecord = createAudioRecord();
        if (audioRecord == null) {
            ToastUtils.showShortToastResApp(R.string.s0);
            Log.e(TAG, "Cannot instantiate VoiceRecorder");
            return;
        }

        // The capture thread nulls rawBuffer when it releases its recorder, so a restart must
        // allocate the buffer again.
        if (rawBuffer == null) {
            rawBuffer = new byte[bufferSize44k];
        }
        audioRecord.startRecording();
        // Start a thread to read the audio data
        captureThread = new CaptureAudioThread();
        captureThread.start();
    }

    /**
     * Interrupting does not stop capture at once: the loop sees the flag only after its current
     * read returns, and then it stops and releases its own recorder.
     */
    public void stopCapture() {
        if (captureThread != null) {
            captureThread.interrupt();
            captureThread = null;
        }
    }

    public class CaptureAudioThread extends Thread {

        /**
         * Captured when the thread is constructed, which happens after startCapture has assigned
         * the new recorder. Each thread therefore keeps its own recorder even if a later start
         * replaces the field.
         */
        private final AudioRecord record = audioRecord;

        private CaptureAudioThread() {
        }

        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                if (rawBuffer == null || resampledBuffer == null) {
                    break;
                }
                if (callBack == null) {
                    continue;
                }
                ByteBuffer buffer;
                if (useDirectRecord) {
                    int size = record.read(resampledBuffer, 0, resampledBuffer.length);
                    buffer = ByteBuffer.wrap(resampledBuffer);
                    callBack.onAudioData(buffer, size); // 调用onAudioData
                    continue;
                }
                int size = record.read(rawBuffer, 0, rawBuffer.length);
                int resampleLen = resample.resample(rawBuffer, size);
                resampleLen = resample.read(resampledBuffer, resampleLen);
                // The same output array is wrapped on every pass, so a callback that keeps the
                // buffer will see it overwritten by the next chunk.
                buffer = ByteBuffer.wrap(resampledBuffer);
                callBack.onAudioData(buffer, resampleLen); // 调用onAudioData
            }

            // Stop recording
            if (record != null) {
                record.stop();
                record.release();
                // Shared fields are cleared only if no newer recording has replaced this one, so
                // stopping an old thread cannot drop a recorder started since.
                if (audioRecord == record) {
                    audioRecord = null;
                    rawBuffer = null;
                }
            }
        }
    }
}
