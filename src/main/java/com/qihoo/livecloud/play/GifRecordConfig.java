/*
 * Holds GIF recording settings on top of the inherited recording configuration: a sampling
 * interval and an output frame rate, both read and written through plain accessors.
 */
package com.qihoo.livecloud.play;

public class GifRecordConfig extends RecordConfig {
    public int sampleInterval;//录制精度
    public int outputFps;//输出fps

    @Override
    public String toString() {
        // The GIF fields are printed first, followed by a space and the inherited RecordConfig
        // string.
        return "GifRecordConfig{" +
                "sampleInterval=" + sampleInterval +
                ", outputFps=" + outputFps +
                "} "+super.toString();
    }

    public int getOutputFps() {
        return outputFps;
    }

    public int getSampleInterval() {
        return sampleInterval;
    }

    public void setOutputFps(int outputFps) {
        this.outputFps = outputFps;
    }

    public void setSampleInterval(int sampleInterval) {
        this.sampleInterval = sampleInterval;
    }
}
