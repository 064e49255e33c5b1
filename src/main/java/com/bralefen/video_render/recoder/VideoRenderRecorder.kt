/*
 * Records an MP4 file from encoded video and captured audio through a BaseRecord muxer, then makes
 * a JPEG thumbnail next to it. start only arms a session and stores the path. The first AAC or PCM
 * audio callback calls beginEncode, then opens the local video encoder on the render queue, and
 * its encoded output returns through videoRecordAdapter into baseRecord. Stopping with save asks
 * the encoder to close, and BaseRecord's completion callback builds the thumbnail on a JobWorker
 * before reporting success. The stopped and started flags are shared by stop and the audio
 * callbacks: audio that arrives after a stop is ignored, and setup runs once per session.
 */
package com.bralefen.video_render.recoder

import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.bralefen.video_render.AudioMixer
import com.bralefen.video_render.IVideoRecordListener
import com.bralefen.video_render.IVideoRenderRecorder
import com.bralefen.video_render.IVideoRenderRecorderListener
import com.bralefen.video_render.RenderRecorderListener
import com.bralefen.video_render.engine.VideoRenderEngine
import com.bralefen.video_render.utils.LivingLog
import com.nativecore.utils.LogDebug
import com.bribenor.BaseRender
import com.qihoo.livecloud.play.jni.JPlayer
import com.utils.base.BaseRecord
import com.utils.base.UrlAttr
import com.fentavex.lib.utils.JobWorker
import java.io.File
import java.nio.ByteBuffer

class VideoRenderRecorder : IVideoRenderRecorder, RenderRecorderListener {

  private var listener: IVideoRenderRecorderListener? = null
  private var videoPath: String? = null
  private var thumbPath: String? = null
  private var baseRecord: BaseRecord? = null

  /**
   * Set by whichever audio callback arrives first; beginEncode reads it to choose the muxer
   * format.
   */
  private var isAac: Boolean = true
  /**
   * True once beginEncode has run for the current session, so later audio frames skip setup.
   */
  private var started: Boolean = false
  private var errorType: Int = 0
  /**
   * Set on stop or on a failed begin; both audio callbacks return early while it is true.
   */
  private var stopped: Boolean = false
  private var pcmBuffer: ByteBuffer? = null
  private var pcmCapacity: Int = 0
  /**
   * Last PCM timestamp handed to baseRecord, in milliseconds; onCapAudioPCM only moves it forward.
   */
  private var lastPts: Long = 0
  private var audioDelayMs: Long = 0
  private var recordCallback: BaseRecord.record_listen? = null
  private var channels: Int = 0
  private var sampleRate: Int = 0
  private var bitDepth: Int = 0
  private var videoRecordListener: IVideoRecordListener? = null
  private var recordOffsetY: Int = 0
  private var encoderType: Int = 0
  private var aacStyle: Int = 0

  /**
   * Codec extra data kept from onExtraReady so it can be passed to baseRecord again when
   * onCapAudioAAC asks for it.
   */
  private var extraBuffer: ByteBuffer? = null
  private var extraSize: Int = 0

  var audioMixer: AudioMixer? = null

  private var isPortal = true

  private val videoRecordAdapter = VideoRecordAdapter(null, true)

  fun setPortal(isPortal: Boolean) {
    this.isPortal = isPortal
  }

  override fun start(path: String) {
    startRecord(path)
  }

  override fun stop(isSave: Boolean, type: Int) {
    stopRecord(isSave, type)
  }

  /**
   * Passes player PCM to audioMixer when one is set; with no mixer the frame is dropped.
   */
  override fun onCapAudioPCM(
    id: Int,
    size: Int,
    buffer: ByteBuffer?,
    time: Long,
    sampleRate: Int,
    numOfChannels: Int,
    bitDepth: Int
  ) {
    audioMixer?.onPlayerCapAudioPCM(
      id, size,
      buffer,
      time,
      sampleRate,
      numOfChannels,
      bitDepth
    )
  }

  override fun setRecordOffsetY(offsetY: Int) {
    recordOffsetY = offsetY
  }

  override fun setEncoderType(encoderType: Int) {
    this.encoderType = encoderType
  }

  override fun setAACStyle(aacStyle: Int) {
    this.aacStyle = aacStyle
  }

  override fun setListener(listener: IVideoRenderRecorderListener) {
    this.listener = listener
  }

  companion object {
    const val TAG = "VideoRenderRecorder"
  }

  // start record video
  override fun startRecordVideo(
    bitRate: Int,
    frameRate: Int, codecStyle: Int, linkOffsetY: Int, encoderType: Int
  ) {
    // Same values that beginEncode uses for the capture width and height, so the encoder and the
    // muxer agree on frame size.
    val outHeight: Int = VideoRenderEngine.selectOppositeDimension(isPortal)
    val outWidth: Int = VideoRenderEngine.selectDimension(isPortal)
    // Encoder setup runs as a task on the render queue, not on the calling thread.
    VideoRenderEngine.queueRenderTask {
      val rst = VideoRenderEngine.localEncoder.openLocalEncode(
        true, videoRecordAdapter, outHeight, outWidth,
        bitRate, frameRate, codecStyle, encoderType
      )

      // 启动失败，直接通知失败
      if (rst < 0) videoRecordAdapter.onErr(rst)
      // The viewport is set to the output size even when opening failed.
      VideoRenderEngine.smallVideoSurface.render()?.setViewport(BaseRender.DisplayMode.FULL, 0, 0, outHeight, outWidth)
    }
  }

  override fun stopRecordVideo(isSave: Boolean) {
    // With save, the encoder is only asked to close, and a negative result goes to the adapter as
    // an error; without save it is closed at once and files are removed by stopRecord.
    VideoRenderEngine.queueRenderTask {
      if (isSave) {
        val res = VideoRenderEngine.localEncoder.requestCloseLocalEncode()
        if (res < 0) videoRecordAdapter.onErr(res)
      } else {
        VideoRenderEngine.localEncoder.closeLocalEncode()
      }
    }
  }

  /**
   * Arms a session: the callbacks and BaseRecord are built on the first call only, and encoding
   * waits for the first audio frame.
   */
  fun startRecord(path: String) {
    stopped = false
    initRecord()
    if (baseRecord == null) {
      baseRecord = BaseRecord()
      baseRecord!!.init(recordCallback)
    }

    videoPath = path
    started = false
    onStart()
  }

  /**
   * Both listeners are created once and reused across sessions, but the adapter is pointed at the
   * video listener on every call.
   */
  fun initRecord() {
    if (recordCallback == null) {
      recordCallback = object : BaseRecord.record_listen {
        // Runs when BaseRecord reports the file finished: the thumbnail is made off the caller's
        // thread, then success or failure is reported.
        override fun onRecordComplete() {
          baseRecord?.reset()

          JobWorker.submit(object : JobWorker.Task<Boolean>() {
            override fun doInBackground(): Boolean {
              // "x.mp4" becomes "x.jpg" in the same folder; every ".mp4" in the path is replaced,
              // case-sensitively. A path without ".mp4" gets ".jpg" appended instead.
              thumbPath = videoPath!!.replace(".mp4", ".jpg", false)
              if (thumbPath == videoPath) thumbPath = "$videoPath.jpg"
              val success = genThumb(videoPath, thumbPath!!)
              LivingLog.logDebug(TAG, "saveVideoImage  $videoPath success=$success")
              return success
            }

            override fun onComplete(success: Boolean) {
              if (success) {
                listener!!.onSuccess(videoPath, thumbPath, errorType)
                // Clearing the paths keeps a later cleanRecordFiles from deleting the saved video
                // and thumbnail.
                clearPaths()
              } else {
                // A thumbnail failure is treated as a record error, so the video file is also
                // deleted and RecordError is sent.
                onRecordErr(-1, -1)
              }
            }

          })

        }

        override fun onRecordErr(what: Int, extra: Int) {
          Log.e(TAG, "onRecordErr what=$what extra=$extra", RuntimeException("log"))

          baseRecord?.reset()
          cleanRecordFiles()
          listener!!.onFailed(IVideoRenderRecorderListener.ErrorType.RecordError, what, extra)
        }
      }
    }

    if (videoRecordListener == null) {

      videoRecordListener = object : IVideoRecordListener {
        // Encoded video from the local encoder goes straight into the muxer.
        override fun onCapEs(buffer: ByteBuffer, size: Int, pts: Long, dts: Long, flag: Int) {
          baseRecord?.onCapEs(buffer, size, pts, dts, flag)
        }

        // An encoder failure resets the muxer, reports RenderError and deletes any partial files.
        override fun onError(error: Int) {
          LivingLog.logWarn(TAG, "IVideoRecordListener onError $error")
          LivingLog.logMessage("IVideoRecordListener onError $error")
          onStop()
          baseRecord?.reset()
          listener!!.onFailed(IVideoRenderRecorderListener.ErrorType.RenderError, error, 0)
          cleanRecordFiles()
        }

        override fun onEof() {
          baseRecord?.cap_eof()
        }

        override fun onFlag(flag: Int): Int {
          return 0
        }
      }

    }

    videoRecordAdapter.setListener(videoRecordListener)
  }

  override fun onExtraReady(buffer: ByteBuffer, i_nSize: Int): Int {
    extraBuffer = buffer
    extraSize = i_nSize
    baseRecord?.set_extra(buffer, i_nSize)
    return 0
  }

  override fun onCapAudioAAC(
    buffer: ByteBuffer,
    i_nSize: Int,
    i_nSysTime: Long,
    i_nFlag: Int
  ) {
    LivingLog.logDebug(
      TAG,
      "onCapAudioAAC i_nSize=$i_nSize i_nSysTime=$i_nSysTime i_nFlag=$i_nFlag  stoped$stopped"
    )
    if (stopped) {
      return
    }
    if (baseRecord != null) {
      if (!started) {
        started = true
        isAac = true
        // beginEncode sets stopped on failure, and the check after it keeps video encoding from
        // starting in that case.
        beginEncode(videoPath)
        if (stopped) return
        startRecordVideo(1000 * 1000, 15, 1, recordOffsetY, encoderType)
      }
      val ret = baseRecord!!.onCapAAC(buffer, 0, i_nSize, i_nSysTime, i_nFlag)
      LivingLog.logDebug(TAG, "onCapAudioAAC = $ret")
      // When onCapAAC returns 3 and extra data was received earlier, that extra data is passed to
      // the muxer again.
      if (ret == 3 && baseRecord != null && extraBuffer != null) {
        baseRecord!!.set_extra(extraBuffer, extraSize)
      }
    }
  }

  override fun onCapAudioPCM(
    audioData: ByteArray,
    sampleRate: Int,
    numOfChannels: Int,
    bitDepth: Int
  ) {
    if (stopped) {
      return
    }

    if (baseRecord != null) {
      if (!started) {
        started = true
        isAac = false
        this.channels = numOfChannels
        this.sampleRate = sampleRate
        this.bitDepth = bitDepth
        beginEncode(videoPath)
        if (stopped) return

        // On this board and device pair only, PCM timestamps are shifted forward by 2000 ms.
        if (Build.BOARD.equals("Meizu", true) && Build.DEVICE.equals(
            "PRO5",
            true
          )
        ) {
          audioDelayMs = 2 * 1000
        }

        startRecordVideo(1000 * 1000, 15, 1, recordOffsetY, encoderType)
      }

      // The direct buffer is reused and only replaced when a larger frame arrives. Offset 0 and
      // the frame size are passed explicitly below.
      if (pcmCapacity < audioData.size) {
        pcmBuffer = ByteBuffer.allocateDirect(audioData.size)
        pcmCapacity = audioData.size
      }

      pcmBuffer!!.clear()
      pcmBuffer!!.put(audioData)

      // keep timestamps strictly increasing
      val ptsMs = audioDelayMs + System.currentTimeMillis()
      // Example: with lastPts 5000 and a clock that reads 5000 again, the frame is stamped 5001.
      if (ptsMs <= lastPts) {
        lastPts++
      } else {
        lastPts = ptsMs
      }

      val ret = baseRecord!!.onCapPCM(pcmBuffer, 0, audioData.size, lastPts, 0)
      if (ret != 0) {
        Log.e(TAG, "onCapAudioPCM err$ret")
      }

    }
  }

  private fun beginEncode(path: String?) {
    // 9 has bits 8 and 1 set, so AAC gets color style 3 and a 44100 sample rate. 5 has bits 4 and
    // 1 set, so PCM gets color style 3 and a pcm_info string built from the stored channels, rate
    // and depth. Neither value has bit 2 set.
    val av_format = if (isAac) 9 else 5

    val get_attr = UrlAttr()
    val query = get_attr.query_info()
    query.m_pUrl = "capvideo"
    query.m_nCodecStyle = 0
    query.m_nMediaStyle = 5
    query.m_rec_av_format = av_format
    query.m_nCapStyle = 4
    query.m_pTrsDstUrl = path

    query.m_nCapWidth = VideoRenderEngine.selectOppositeDimension(isPortal)
    query.m_nCapHeight = VideoRenderEngine.selectDimension(isPortal)

    if (av_format and 2 != 0) {
      query.m_nCodecStyle = 2
      query.m_nTrsDstFps = 15
      query.m_nTrsCodeRate = 1 * 1000 * 1000
    } else if (av_format and 1 != 0) {
      query.m_nColorStyle = 3
    }
    if (av_format and 4 != 0) {
      query.m_pcm_info = "{$channels;$sampleRate;$bitDepth;$channels;$sampleRate;$bitDepth;0}"
    } else if (av_format and 8 != 0) {
      query.m_nCapSampleRate = 44100
    }

    val attr = get_attr.attr
    val ret = baseRecord!!.begin(attr, query.m_rec_av_format, aacStyle)
    LivingLog.logDebug(TAG, "begin_encode AACStyle=$aacStyle  ret=$ret")

    // On failure the session is stopped and the error goes through the same onRecordErr path,
    // which resets, deletes files and reports RecordError.
    if (ret < 0) {
      LogDebug.e(TAG, "begin record err")
      stopped = true
      recordCallback?.onRecordErr(ret, 0)
    }
  }

  /**
   * The stopped flag and errorType are set before the encoder is closed. errorType is what
   * onSuccess later receives.
   */
  private fun stopRecord(isSave: Boolean, errType: Int) {
    stopped = true
    errorType = errType
    onStop()
    LivingLog.logWithTag(TAG, "stopRecord:isSave = $isSave")
    stopRecordVideo(isSave)
    // Discarding resets the muxer and deletes files here; a save leaves them for the completion
    // callback.
    if (!isSave) {
      baseRecord?.reset()
      cleanRecordFiles()
    }
    started = false
  }

  private fun clearPaths() {
    videoPath = null
    thumbPath = null
  }

  /**
   * Deletes the video and thumbnail files when their paths are non-empty and the files exist.
   * After a successful save both paths are null, so nothing is deleted.
   */
  fun cleanRecordFiles() {
    if (!TextUtils.isEmpty(videoPath)) {
      val file = File(videoPath!!)
      if (file.exists()) {
        val delete = file.delete()
        LivingLog.logDebug(TAG, "cleanRecordFiles $delete  $videoPath")
      }
    }

    if (!TextUtils.isEmpty(thumbPath)) {
      val file = File(thumbPath!!)
      if (file.exists()) {
        file.delete()
      }
    }
  }

  private fun genThumb(videoPath: String?, jpgPath: String): Boolean {

    val jpgFile = File(jpgPath)
    // Any earlier thumbnail at the target path is removed first; a negative result from genthumb
    // counts as failure.
    if (jpgFile.exists()) {
      jpgFile.delete()
    }

    if (JPlayer.genthumb(videoPath, jpgPath, 0, 0, 0L) < 0) {
      Log.e(TAG, "JPlayer.genthumb ERROR videoPath=$videoPath jpgPath=$jpgPath")
      return false
    }
    return true
  }

  protected fun onStart() {}

  protected fun onStop() {}
}
