package com.bralefen.video_render;

import java.nio.ByteBuffer;

/**
 * Receives the live encoder's output through VideoRecordAdapter.
 */
public interface IVideoRecordListener {
    void onCapEs(ByteBuffer esbuf, int buf_len, long pts, long dts, int codec_type);

    void onEof();

    void onError(int err);

    void onFlag(int flag);
}
