/*
 * Wraps an Android MediaCodec video encoder (H.264 or HEVC) that takes its input from a Surface,
 * drains the compressed output and hands each frame either to a video_cap_interf listener or to
 * the native SetTrasInputInfo. Callers set parameters with tras_enc_param, then init configures
 * and starts the codec; each encode call runs proc to drain whatever output is ready. When the
 * codec reports its output format, write_header packs the csd buffers into m_byteExtra. pri_write
 * sends that extradata once and then each frame, and key_copy_extra prepends it to key frames.
 * release stops the codec and frees the surface and muxer.
 */
package com.hw.filter;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.os.Environment;
import android.view.Surface;

import com.interf.video_cap_interf;
import com.nativecore.utils.LogDebug;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class EncodeFormal extends BaseEncoder {
    public static final String ENCODER_H264_NAME = "video/avc";
    public static final String ENCODER_HEVC_NAME = "video/hevc";
    private static final String ENCODER_H264_FILE_SUFFIX = "avc.264";
    private static final String ENCODER_HEVC_FILE_SUFFIX = "hevc.265";
    private static final String TAG = "EncodeProc";
    private static final boolean m_bIsTest = false;
    private static String m_strFile = null;
    private static FileOutputStream m_outputStream = null;
    private String mEncoderName = ENCODER_H264_NAME;
    /**
     * 0 selects the H.264 header path and 1 the HEVC path; set only by the constructor.
     */
    private int mEncoderType = 0;
    private int mItemIdx;
    private int nEncWidth = 360;
    private int nEncHeight = 640;
    private int nEncBitsRate = 1000 * 1000;
    private int nEncFrameRate = 30;
    /**
     * Passed to the codec as KEY_I_FRAME_INTERVAL; init rejects values below -1 and treats -1 or 0
     * as every frame being a key frame.
     */
    private int nEncKeyVal = 2;
    private MediaFormat mEncodedFormat;
    private MediaCodec mEncoder;
    private MediaCodec.BufferInfo mBufferInfo;
    private Surface mInputSurface;

    private video_cap_interf m_listen = null;
    /**
     * Codec config data (csd-0, plus csd-1 for H.264) joined end to end; it is always read for its
     * full capacity and rewound after each use so its position stays at 0.
     */
    private ByteBuffer m_byteExtra = null;
    /**
     * Set once a header has been built; get_vid_extra returns null until then.
     */
    private boolean m_bIsReadyExtra = false;
    /**
     * Makes pri_write_extradata send the extradata only the first time it succeeds.
     */
    private boolean m_bIsWriteExtra = false;
    /**
     * True when every frame is a key frame; then only a key frame arriving before any frame has
     * been delivered gets the extradata prepended.
     */
    private boolean m_bTotalKey = false;
    /**
     * Number of frames delivered by pri_write; key_copy_extra reads it to decide on prepending.
     */
    private int m_nFrameStat = 0;

    /**
     * Scratch space for building extradata plus frame: a direct buffer and a byte array, both
     * nMaxSize bytes long.
     */
    public class BUF_INFO {
        public ByteBuffer buf;
        public int nMaxSize;
        public byte[] tmp;
    }

    ;
    /**
     * Output of key_copy_extra, read by pri_write right after that call.
     */
    private ByteBuffer m_buf_data = null;
    private int m_buf_size = 0;
    private BUF_INFO m_buf_info = null;

    //test remux to mp4
    private int mVideoTrackIndex = -1;
    private MediaMuxer mMuxer = null;
    /**
     * While false, initMuxer, writeMuxer and releaseMuxer return at once.
     */
    private boolean m_isTestMuxer = false;

    /**
     * Sets m_buf_data and m_buf_size to the frame to deliver: a combined extradata-plus-frame copy
     * for qualifying key frames, otherwise pData itself. Always returns 0. Needs m_byteExtra
     * non-null, which pri_write ensures by calling pri_write_extradata first.
     */
    private int key_copy_extra(ByteBuffer pData, int nLen, int nFlag) {
        // Allocated lazily at 1024 bytes on first use; it only ever grows after that.
        if (m_buf_info == null) {
            m_buf_info = new BUF_INFO();
            m_buf_info.nMaxSize = 1024;
            m_buf_info.buf = ByteBuffer.allocateDirect(m_buf_info.nMaxSize);
            m_buf_info.tmp = new byte[m_buf_info.nMaxSize];
            LogDebug.i(TAG, "malloc buf info " + m_buf_info.nMaxSize);
        }

        // key frames (0x10 set) get the extradata prepended
        if (0 != (nFlag & 0x10) && (m_bTotalKey == false || m_nFrameStat <= 0)) {

            int nExtLen = (int) m_byteExtra.capacity();

            int nTotalLen = nExtLen + nLen;

            // Example: 30 bytes of extradata plus a 2000-byte key frame give 2030, which exceeds
            // 1024, so both buffers are replaced with 2030-byte ones. Old contents need no keeping
            // because they are overwritten below.
            if (nTotalLen > m_buf_info.nMaxSize) {
                //free
                m_buf_info.buf = null;
                m_buf_info.tmp = null;
                //realloc
                LogDebug.i(TAG, "realloc buf info old size " + m_buf_info.nMaxSize + " new size " + nTotalLen);
                m_buf_info.nMaxSize = nTotalLen;
                m_buf_info.buf = ByteBuffer.allocateDirect(m_buf_info.nMaxSize);
                m_buf_info.tmp = new byte[m_buf_info.nMaxSize];
            }

            // The bytes pass through the heap array; the relative gets and put move the buffer
            // positions, so the rewinds below are needed.
            m_byteExtra.get(m_buf_info.tmp, 0, nExtLen);
            pData.get(m_buf_info.tmp, nExtLen, nLen);
            m_buf_info.buf.put(m_buf_info.tmp, 0, nTotalLen);

            ((Buffer) m_byteExtra).rewind();
            ((Buffer) pData).rewind();
            ((Buffer) m_buf_info.buf).rewind();

            m_buf_data = m_buf_info.buf;
            m_buf_size = nTotalLen;
        } else {
            // Frames without extradata pass the codec's own buffer through uncopied, with position
            // and limit as proc set them.
            m_buf_data = pData;
            m_buf_size = nLen;
            LogDebug.i(TAG, "not key frame, not copy or m_bTotalKey " + m_bTotalKey + " bFrameStat " + m_nFrameStat);
        }
        return 0;
    }

    private void test_debug_write_h264_header() {}

    private void test_debug_write_header() {
        if (mEncoderType == 0) {
            test_debug_write_h264_header();
        } else {
            test_debug_write_hevc_header();
        }
    }

    private void test_debug_write_hevc_header() {}

    private void test_debug_write_mdat(ByteBuffer out) {}

    /**
     * Sends the extradata first, returning its error if no header exists yet, then the frame. The
     * listener gets pts for both timestamps. A frame is counted only after delivery succeeds.
     */
    private int pri_write(ByteBuffer out, long pts, long dts, int flag) {
        int nRet = 0;

        nRet = pri_write_extradata();
        if (nRet < 0)
            return nRet;

        LogDebug.i(TAG, "test2016 write mdat pts " + pts + " size " + mBufferInfo.size);

        key_copy_extra(out, mBufferInfo.size, flag);

        if (null != m_listen)
            m_listen.onCapEs(m_buf_data, m_buf_size, pts, pts, flag);
        else {
            nRet = SetTrasInputInfo(flag, out, mBufferInfo.size, pts, dts);
            if (nRet < 0)
                return nRet;
        }

        ++m_nFrameStat;
        return nRet;
    }

    /**
     * Returns -1 until a header is built. The extradata goes out with flag 1 and zero timestamps.
     */
    private int pri_write_extradata() {
        int nRet = 0;
        if (m_byteExtra == null)
            return -1;

        if (m_bIsWriteExtra)
            return nRet;

        LogDebug.i(TAG, "test2016 write extradata size " + m_byteExtra.capacity());
        if (null != m_listen)
            m_listen.onCapEs(m_byteExtra, (int) m_byteExtra.capacity(), 0, 0, 1);
        else {
            nRet = SetTrasInputInfo(1, m_byteExtra, (int) m_byteExtra.capacity(), 0, 0);
            if (nRet < 0)
                return nRet;
        }
        m_bIsWriteExtra = true;
        return nRet;
    }

    /**
     * Copies the backing arrays of sps and then pps into dest and rewinds it. dest must hold at
     * least both capacities.
     */
    private int combine_extradata(ByteBuffer sps, ByteBuffer pps, ByteBuffer dest) {
        dest.put(sps.array());
        dest.put(pps.array());
        ((Buffer) dest).rewind();
        return 0;
    }

    private int combine_extradata(ByteBuffer headdata, ByteBuffer dest) {
        dest.put(headdata.array());
        ((Buffer) dest).rewind();
        return 0;
    }

    /**
     * HEVC carries all its parameter sets in csd-0, so only that buffer is needed; returns -1 if
     * it is missing.
     */
    private int write_hevc_header() {
        int ret = -1;

        ByteBuffer csd_header = mEncodedFormat.getByteBuffer("csd-0");
        if (csd_header == null)
            return ret;

        if (m_byteExtra != null) {
            m_byteExtra = null;
        }

        m_byteExtra = ByteBuffer.allocateDirect(csd_header.capacity());

        if (m_byteExtra == null)
            return ret;

        ret = combine_extradata(csd_header, m_byteExtra);
        if (ret >= 0) {
            LogDebug.i(TAG, "write extra");
            m_bIsReadyExtra = true;
        }

        return ret;
    }

    /**
     * Needs both csd-0 and csd-1 and returns -1 if either is absent. m_byteExtra is sized to
     * exactly their combined capacity.
     */
    private int write_h264_header() {
        int ret = -1;

        ByteBuffer csd_0 = mEncodedFormat.getByteBuffer("csd-0");
        if (csd_0 == null)
            return ret;

        ByteBuffer csd_1 = mEncodedFormat.getByteBuffer("csd-1");
        if (csd_1 == null)
            return ret;

        if (m_byteExtra != null) {
            m_byteExtra = null;
        }

        m_byteExtra = ByteBuffer.allocateDirect(csd_0.capacity() + csd_1.capacity());

        if (m_byteExtra == null)
            return ret;

        ret = combine_extradata(csd_0, csd_1, m_byteExtra);
        if (ret >= 0) {
            LogDebug.i(TAG, "write extra");
            m_bIsReadyExtra = true;
        }

        return ret;
    }

    private int write_header() {
        if (mEncoderType == 0) {
            return write_h264_header();
        } else {
            return write_hevc_header();
        }
    }

    /**
     * Called on each output format change; adds one track from the codec's current format and
     * starts the muxer.
     */
    private void initMuxer() {
        if (!m_isTestMuxer) {
            return;
        }

        if (mMuxer == null) {
            try {
                mMuxer = new MediaMuxer("/mnt/sdcard/test.mp4", MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        if (mMuxer != null) {
            // should happen before receiving buffers, and should only happen once
            MediaFormat format = mEncoder.getOutputFormat();
            LogDebug.i(TAG, "output format changed " +
                    "new format: " + format.toString());
            mVideoTrackIndex = mMuxer.addTrack(format);
            mMuxer.start();
        }
    }

    /**
     * Drains output without blocking (timeout 0). Returns 3 when no output is ready, 1 at end of
     * stream, and a negative value on a codec, header or write error.
     */
    private int proc() {
        int ret = 0;
        long start_time = System.currentTimeMillis();

        // Output buffers are looked up by index in this array, which is refreshed on
        // INFO_OUTPUT_BUFFERS_CHANGED.
        ByteBuffer[] encoderOutputBuffers = mEncoder.getOutputBuffers();
        while (true) {
            int encoderStatus = mEncoder.dequeueOutputBuffer(mBufferInfo, 0);

            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                ret = 3;
                break;
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                encoderOutputBuffers = mEncoder.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                mEncodedFormat = mEncoder.getOutputFormat();
                LogDebug.i(TAG, "test2016 output format changed: " + mEncodedFormat);
                // The header must be built here, before any frame arrives, because pri_write fails
                // while m_byteExtra is null.
                ret = write_header();
                if (ret < 0)
                    break;

                test_debug_write_header();

                initMuxer();
            } else if (encoderStatus < 0) {
                ret = -1;
                break;
            } else {
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    ret = -1;
                    break;
                }

                // Config buffers are given size 0 so they are never sent as frames; the extradata
                // comes from the output format instead.
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    LogDebug.e(TAG, "test2016 ignoring BUFFER_FLAG_CODEC_CONFIG");
                    mBufferInfo.size = 0;
                }

                if (mBufferInfo.size != 0) {
                    ((Buffer) encodedData).position(mBufferInfo.offset);
                    ((Buffer) encodedData).limit(mBufferInfo.offset + mBufferInfo.size);

                    // 8 for ordinary frames, 24 (0x10 added) for key frames
                    int nFlag = 8;
                    if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0)
                        nFlag = 24;

                    // Microseconds become milliseconds, e.g. 1,033,366 µs gives 1033; dts is set
                    // equal to pts.
                    long pts = mBufferInfo.presentationTimeUs / 1000;
                    long dts = pts;

                    ret = pri_write(encodedData, pts, dts, nFlag);
                    if (ret < 0) {
                        // The buffer goes back to the codec before breaking so no output slot is
                        // lost on error.
                        mEncoder.releaseOutputBuffer(encoderStatus, false);
                        break;
                    }

                    test_debug_write_mdat(encodedData);

                    writeMuxer(encodedData);
                }

                // The buffer goes back to the codec after delivery, so for frames passed through
                // uncopied, the data the listener received lies in this released buffer.
                mEncoder.releaseOutputBuffer(encoderStatus, false);

                // Seen after set_eof has signalled end of input; proc returns 1 and the listener's
                // onEof runs.
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    LogDebug.w(TAG, "test2016 encode end of stream");
                    ret = 1;
                    if (null != m_listen)
                        m_listen.onEof();
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * Position and limit are reset because key_copy_extra may have rewound this buffer to 0.
     */
    private void writeMuxer(ByteBuffer outputBuffer) {
        if (!m_isTestMuxer) {
            return;
        }

        // adjust the ByteBuffer values to match BufferInfo (not needed?)
        if (outputBuffer != null) {
            ((Buffer) outputBuffer).position(mBufferInfo.offset);
            ((Buffer) outputBuffer).limit(mBufferInfo.offset + mBufferInfo.size);
            mMuxer.writeSampleData(mVideoTrackIndex, outputBuffer, mBufferInfo);
            LogDebug.i(TAG, "sent " + mBufferInfo.size + " bytes to muxer...pts " + mBufferInfo.presentationTimeUs);
        }
    }

    private void releaseMuxer() {
        if (!m_isTestMuxer) {
            return;
        }

        if (mMuxer != null) {
            mMuxer.stop();
            mMuxer.release();
            mMuxer = null;
        }
    }

    private native int SetTrasInputInfo(int flag, ByteBuffer data, int size, long pts, long dts);

    /***********************public method******************************/

    @Override
    public int init() {

        if (nEncWidth <= 0 || nEncHeight <= 0 || nEncBitsRate <= 0
                || nEncFrameRate <= 0 || nEncKeyVal < -1) {
            LogDebug.i(TAG, "encode init param err");
            return -1;
        }

        if (nEncKeyVal <= 0) {
            m_bTotalKey = true;
        }

        try {
            MediaFormat format = MediaFormat.createVideoFormat(mEncoderName,
                    nEncWidth, nEncHeight);

            if (format == null)
                return -1;

            format.setInteger(
                    MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, nEncBitsRate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, nEncFrameRate);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, nEncKeyVal);
            LogDebug.d(TAG, "mediacodecInstance encode " + "hashcode " + this.hashCode() + " format: " + format);

            mBufferInfo = new MediaCodec.BufferInfo();
            mEncoder = MediaCodec.createEncoderByType(mEncoderName);
            if (mEncoder == null)
                return -1;
            mEncoder.configure(format, null, null,
                    MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The Android codec requires this between configure and start.
            mInputSurface = mEncoder.createInputSurface();
            if (mInputSurface == null) {
                return -1;
            }

            mEncoder.start();
            LogDebug.i(TAG, "mediacodecInstance encode start success ");
        } catch (IllegalStateException e) {
            LogDebug.e(TAG, "mediacodecInstance IllegalStateException ");
            e.printStackTrace();
            return -1;
        } catch (Exception e) {
            LogDebug.e(TAG, "mediacodecInstance Exception ");
            e.printStackTrace();
            return -1;
        }

        return 0;
    }

    @Override
    public int release() {
        LogDebug.i(TAG, "20150716 CodecEngineDetroy ENTER");
        if (mEncoder != null) {
            try {
                mEncoder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            LogDebug.i(TAG, "20150716 CodecEngineDetroy stop end");
            try {
                mEncoder.release();
                mEncoder = null;
                LogDebug.i(TAG, "20150716 release end");
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            if (mInputSurface != null) {
                LogDebug.i(TAG, "20170417 mInputSurface hash " + mInputSurface.hashCode());
                mInputSurface.release();
                mInputSurface = null;
            }
            if (m_byteExtra != null) {
                m_byteExtra = null;
            }

        }

        releaseMuxer();

        // release
        mBufferInfo = null;
        LogDebug.i(TAG, "20150716 CodecEngineDetroy end");
        return 0;
    }

    @Override
    public int get_width() {
        return nEncWidth;
    }

    @Override
    public int get_height() {
        return nEncHeight;
    }

    @Override
    public int encode() {
        try {
            return proc();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * nEncType 1 selects HEVC; any other value selects H.264.
     */
    public EncodeFormal(int nAgentId, int nEncType) {
        mItemIdx = nAgentId;
        if (nEncType == 1) {
            mEncoderType = 1;
            mEncoderName = ENCODER_HEVC_NAME;
            m_strFile = Environment.getExternalStorageDirectory() + "/" + ENCODER_HEVC_FILE_SUFFIX;
        } else {
            mEncoderType = 0;
            mEncoderName = ENCODER_H264_NAME;
            m_strFile = Environment.getExternalStorageDirectory() + "/" + ENCODER_H264_FILE_SUFFIX;
        }
    }

    @Override
    public Surface getInputSurface() {
        return mInputSurface;
    }

    @Override
    public int tras_enc_param(int nWidth, int nHeight, int nBitsRate,
                              int nFrameRate, int nKeyVal) {
        this.nEncWidth = nWidth;
        this.nEncHeight = nHeight;
        this.nEncBitsRate = nBitsRate;
        this.nEncFrameRate = nFrameRate;
        this.nEncKeyVal = nKeyVal;
        return 0;
    }

    @Override
    public int set_eof() {
        int nRet = 0;
        try {
            if (mEncoder != null) {
                mEncoder.signalEndOfInputStream();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            nRet = -1;
        }
        return nRet;
    }

    @Override
    public int adjust_bitrate(int targetBitrate) {
        int nRet = 0;
        if (mEncoder == null) {
            nRet = -1;
            LogDebug.e(TAG, "adjust bitrate fail encoder null");
        } else {
            LogDebug.i(TAG, "adjust bitrate encoder targetBitrate " + targetBitrate);
            Bundle params = new Bundle();
            params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, targetBitrate);
            mEncoder.setParameters(params);
        }
        return nRet;
    }

    @Override
    public void set_listen(video_cap_interf cs_interf) {
        m_listen = cs_interf;
    }

    @Override
    public ByteBuffer get_vid_extra() {
        if (mEncoder == null)
            return null;

        if (!m_bIsReadyExtra)
            return null;

        return m_byteExtra;
    }

    @Override
    public void start_record() {
        LogDebug.i(TAG, "test2016 start_record=====");
    }
    /***********************public method end**************************/
}
