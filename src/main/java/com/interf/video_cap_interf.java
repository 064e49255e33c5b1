package com.interf;

import java.nio.ByteBuffer;

/**
 * Callbacks of a video capture/encoder: encoded stream data, end of stream, errors and flags.
 * Each returns 0 when handled.
 */
public interface video_cap_interf {
    int onCapEs(ByteBuffer esbuf, int buf_len, long pts, long dts, int codec_type);

    int onEof();

    int onErr(int err);

    int onFlag(int flag);
}
