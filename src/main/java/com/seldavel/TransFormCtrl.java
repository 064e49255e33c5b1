/*
 * Coordinates two UIControl instances, a player and an editor, that share one display surface, and
 * switches which one is active. init creates both with their own MediaListen, and prepare stores
 * the codec styles and opens both asynchronously. Each prepared callback bumps a shared counter,
 * and only the second one moves the state to 2 and notifies the UI. editor_play and editor_seek
 * swap modes: if both codec styles are equal, the swap happens at once (pause one, start the
 * other); otherwise the UI is asked to rebuild the surface and the swap finishes in setDisplay.
 * init must run before prepare, and set_listen before the callbacks arrive.
 */
package com.seldavel;

import android.view.SurfaceHolder;

import com.interf.ControlInterf;
import com.interf.MediaUIlisten;
import com.interf.TransFormInterf;
import com.nativecore.utils.LogDebug;

import java.lang.ref.WeakReference;

public class TransFormCtrl {

	// global data area =================================
	private static final String TAG = "transformctrl";
	
	// private data area ===============================
	private UIControl m_play_ctrl = null;				// 播放器实例
	private UIControl m_edit_ctrl = null;				// 编辑器实例
	private ControlInterf m_play_listen = null;			// 播放的监听
	private ControlInterf m_edit_listen = null;			// 编辑器的监听
	/**
	 * Surface last handed to setDisplay; start_proc binds the started control to it, and
	 * pause_proc detaches it.
	 */
	private SurfaceHolder m_holder = null;
	/**
	 * UI callback target, null until set_listen succeeds.
	 */
	private TransFormInterf m_ui_listen = null;

	// member data area ===============================
	private int m_nEditSeekTime = 0;					// 播放器转到编辑器的seek的值
	private int m_nPlayStartTime = 0;					// 播放器开始播时间
	private int m_nPlayEndTime = 0;						// 播放器播放结束时间
	
	/**
	 * 0 means player and 1 means editor; it is set from the preferred style in prepare and then by
	 * the trans_ methods.
	 */
	private int m_nCurStyle = 0;						// 当前是播放器还编辑器
	private int m_nWidth = 0;
	private int m_nHeight = 0;
	private int m_nThumbNum = 0;						// 视频缩略后的图片个数
	
	/**
	 * The value 2 means both controls have reported prepared.
	 */
	private int m_nPrepareCnt = 0;						// 记录解码器回调prepare函数的次数
	/**
	 * Codec styles of the two controls; whether they are equal decides whether a mode switch can
	 * reuse the current surface.
	 */
	private int m_play_codec = 0;
	private int m_edit_codec = 0;
	/**
	 * 0 after reset, 1 once prepare has been issued, 2 when both controls are prepared, 4 after
	 * any error callback.
	 */
	private int m_state = 0;

	// functions area =================================
	private int create_edit_media(int nMediaType)
	{
		// The editor listener keeps the media type given to init, so its callbacks resolve to the
		// edit codec, and type 2 also reports a thumbnail count.
		m_edit_ctrl = new UIControl();
		// 准备编辑器的监听
		m_edit_listen = new MediaListen(this, m_edit_ctrl, nMediaType);
		// 设置
		m_edit_ctrl.set_listen(m_edit_listen);
		
		return 0;
	}

	private int create_play_media(int nMediaType) 
	{
		// The player listener is always created with type 0 (see init), which makes it resolve to
		// the play codec and loop on completion.
		m_play_ctrl = new UIControl();
		// 准备播放器监听
		m_play_listen = new MediaListen(this, m_play_ctrl, nMediaType);
		// 设置
		m_play_ctrl.set_listen(m_play_listen);
		
		return 0;
	}

	private String getAttr(int nMediaType, TransFormParam param) 
	{
		// Every value is written as a quoted string, numbers included; for example, a start time
		// of 1000 gives "STARTTIME":"1000".
		String strParam = "{";
		strParam = strParam + "\"MEDIASTYLE\":\"" + nMediaType + "\",";
		strParam = strParam + "\"TRSSRCURL\":\"" + param.get_trs_url() + "\",";
		strParam = strParam + "\"TRSPICPATH\":\"" + param.get_picpath() + "\",";
		strParam = strParam + "\"STARTTIME\":\"" + param.get_start_time() + "\",";
		strParam = strParam + "\"ENDTIME\":\"" + param.get_end_time() + "\",";
		strParam = strParam + "\"IMGGAP\":\"" + param.get_thumb_gap() + "\",";
		strParam = strParam + "\"CACHELEVEL\":\"" + param.get_cache_level() + "\",";
		strParam = strParam + "\"TRSWIDTH\":\"" + param.get_trs_width() + "\",";
		strParam = strParam + "\"TRSHEIGHT\":\"" + param.get_trs_height() + "\"" + "}";
		return strParam;
	}

	private String getUrl(int nMediaType, TransFormParam param) 
	{
		if (nMediaType == 2) {
			return param.get_url();
		} else {
			return "{\"PLAYURL\":\"" + param.get_url() + "\"}";

		}
	}

	private int get_codec_style(int nKind)
	{
		// Kind 0 is the player; any other kind (editor types 1 or 2) maps to the edit codec.
		if(nKind == 0) {
			return m_play_codec;
		} else {
			return m_edit_codec;
		}
	}
	
	// 获取当前的控制类指针
	private UIControl get_cur_ctrl()
	{		
		// 当播放器，返回播放器指针
		if (get_cur_style() == 0) {
			return m_play_ctrl;
		} else {
			return m_edit_ctrl;
		}
	}
	
	// 按当前模式取活动控件
	private UIControl match_get_atcive_ctrl()
	{		
		// 当播放器，返回播放器指针
		if (get_cur_style() == 0) {
			LogDebug.i(TAG, "20160519 math active ctrl is play");
			return m_play_ctrl;
		} else {
			LogDebug.i(TAG, "20160519 math active ctrl is edit");
			return m_edit_ctrl;
		}
	}

	private UIControl match_get_passive_ctrl()
	{	
		// 返回活动控件之外的另一个控件
		if (match_get_atcive_ctrl() == m_play_ctrl) {
			return m_edit_ctrl;
		} else {
			return m_play_ctrl;
		}
	}
	
	// 停止态
	private void pause_proc(UIControl p_ctrl)
	{
		// Besides pausing, the control's IO is disconnected and its display is detached with a
		// null holder and zero size, so that the other control can take the surface.
		p_ctrl.pause();
		// 默认是断开IO接口状态
		p_ctrl.io_proc(0);
		p_ctrl.setDisplay(get_codec_style(p_ctrl), null, 0, 0, 0);
	}
	
	private void reset_val()
	{
		m_nWidth = 0;
		m_nHeight = 0;
		m_nPrepareCnt = 0;
		// Zeroing the prepare count lets the next prepare reach 2 again.
		set_state(0);
	}
	
	
	private int set_data_source(UIControl p_ctrl, int codecStyle, TransFormParam param, int nMediaType)
	{
		// set control layer
		p_ctrl.create_ex(m_MediaListener, nMediaType, codecStyle);
		// getUrl receives the media type, so the raw URL is returned only
		// when the media type is 2.
		p_ctrl.setDataSource(getUrl(nMediaType, param), getAttr(nMediaType, param), 0);
		// The result arrives later through MediaListen.onCtrlPrepared.
		p_ctrl.prepareAsync();
		return 0;
	}

	private void start_proc(UIControl p_ctrl)
	{
		// The control starts, connects its IO, and binds m_holder at the current width and height;
		// then it is positioned. The player seeks to the range from play start to play end, and
		// the editor seeks to the stored edit position.
		p_ctrl.start();
		// default is connect IO
		p_ctrl.io_proc(1);
		p_ctrl.setDisplay(get_codec_style(p_ctrl), m_holder, 0, get_width(),
				get_height());

		if (p_ctrl == m_play_ctrl) {
			p_ctrl.seekToEx(get_play_start(), get_play_end());

		} else {
			p_ctrl.seekTo(get_edit_seek());
		}
	}
	
	// trans_edit2play 
	private int trans_edit2play(int nStartMs, int nEndMs)
	{
		LogDebug.i(TAG, "20160519 trans edit--->play bengin");
		// The range is stored first because start_proc and onCtrlCompletion both read it.
		set_play_start(nStartMs);
		set_play_end(nEndMs);
		
		// With equal codecs, the swap happens directly on the current surface. Otherwise the UI is
		// asked to redo the surface for the play codec, and the player is started later, when
		// setDisplay is called with that codec.
		if (is_codec_match() == true) {
			pause_proc(m_edit_ctrl);
			start_proc(m_play_ctrl);
		} else {
			m_ui_listen.onCtrlProcSurface(m_play_codec);
		}
		// set action current status , is media player
		set_cur_style(0);
		
		LogDebug.i(TAG, "20160519 trans edit--->play end");

		return 0;
	}

	private int trans_play2edit(int nEditSeekMs, int nEditEndMs)
	{		
		LogDebug.i(TAG, "20160519 trans play--->edit begin======");
		
		// Only the seek position is kept; nEditEndMs is not stored.
		set_edit_seek(nEditSeekMs);
		
		if (is_codec_match() == true) {
			pause_proc(m_play_ctrl);
			start_proc(m_edit_ctrl);
		} else {
			m_ui_listen.onCtrlProcSurface(m_edit_codec);
		}
		// set action current status , is media editor
		set_cur_style(1);
		LogDebug.i(TAG, "20160519 trans play--->edit end==========");

		return 0;
	}


	// 按解码方式取活动控件
	private UIControl unmatch_get_atcive_ctrl(int codecStyle)
	{
		// With differing codecs, a style equal to the play codec selects the player, and any other
		// value selects the editor.
		if (codecStyle == m_play_codec) {
			LogDebug.i(TAG, "20160519 unmath active ctrl is play");
			return m_play_ctrl;
		} else {
			LogDebug.i(TAG, "20160519 unmath active ctrl is edit");
			return m_edit_ctrl;
		}
	}

	// 取出非活动类
	private UIControl unmatch_get_passive_ctrl(int codecStyle)
	{
		if (unmatch_get_atcive_ctrl(codecStyle) == m_play_ctrl) {
			return m_edit_ctrl;
		} else {
			return m_play_ctrl;
		}
	}
	
	// 对外接口
	public int editor_play(int nStartMs, int nEndMs)
	{
		// 如果当前是编辑模式,切换到播放器
		if (1 == get_cur_style()) {
			// In player mode this returns without doing anything, so the stored play range is not
			// updated.
			trans_edit2play(nStartMs, nEndMs);
			return 0;
		}
		return 0;
	}

	public int editor_seek(int nEditSeekMs, int nEditEndMs)
	{
		// 如果当前是编辑模式
		if (1 == get_cur_style()) {
			// In editor mode only the editor seeks. From player mode, the switch stores the
			// position, and start_proc applies it.
			m_edit_ctrl.seekTo(nEditSeekMs);
			return 0;
		} else {
			trans_play2edit(nEditSeekMs, nEditEndMs);
		}
		return 0;
	}

	public int getCurrentPosition()
	{
		// The control is null before init and after release, so 0 is returned then.
		UIControl p_ctrl = get_cur_ctrl();
		if(p_ctrl == null) {
			return 0;
		}
		return p_ctrl.getCurrentPosition();
	}

	public int getDuration()
	{
		UIControl p_ctrl = get_cur_ctrl();
		if(p_ctrl == null) {
			return 0;
		}

		return p_ctrl.getDuration();
	}

	public int init(int nMediaType)
	{
		// The editor gets the caller's media type, while the player always gets type 0.
		int nRet = create_edit_media(nMediaType);
		if(nRet >= 0) {
			nRet = create_play_media(0);
		}

		return nRet;
	}

	public int pause()
	{
		// pause and play act only in player mode; in editor mode they do nothing.
		if (get_cur_style() == 0) {
			if (m_play_ctrl != null) {
				m_play_ctrl.pause();
			}
			// 只有播放器才能执行
		} 
		return 0;
	}

	public int play()
	{
		if (get_cur_style() == 0) {
			if (m_play_ctrl != null) {
				m_play_ctrl.start();
			}
		} 

		return 0;
	}

	public int prepare(TransFormParam param)
	{
		// The codec styles are read before set_data_source because create_ex needs them.
		m_nCurStyle = param.get_prefer();
		m_play_codec = param.get_play_codec();
		m_edit_codec = param.get_edit_codec();
		set_data_source(m_play_ctrl, m_play_codec, param, 0);
		// The editor opens with the media type from param, which may differ from the type its
		// listener was given in init.
		set_data_source(m_edit_ctrl, m_edit_codec, param, param.get_edit_mediatype());

		// This is set before any prepared callback arrives; a later callback moves it to 2, or an
		// error moves it to 4.
		set_state(1);
		
		return 0;
	}

	public int release()
	{
		// Nulling the fields makes the getters return 0 afterwards; init must be called again
		// before reuse.
		if (m_play_ctrl != null) {
			m_play_ctrl.release();
			m_play_ctrl = null;
		}

		if (m_edit_ctrl != null) {
			m_edit_ctrl.release();
			m_edit_ctrl = null;
		}

		return 0;
	}

	public int reset()
	{
		reset_val();
		
		if (m_play_ctrl != null) {
			m_play_ctrl.reset();
		}

		if (m_edit_ctrl != null) {
			m_edit_ctrl.reset();	
		}

		return 0;

	}

	public void setDisplay(int nCodeStyle, SurfaceHolder holder, int nType,
			int nWidth, int nHeight)
	{
		// The holder is stored first because start_proc reads m_holder.
		m_holder = holder;
		// With equal codecs, the control is chosen by the current mode. A null holder pauses the
		// active control; a new holder pauses the other control and starts the active one. For
		// example, in editor mode with a holder, the player pauses and the editor starts at
		// m_nEditSeekTime.
		if(is_codec_match() == true)
		{
			// 播放器surface分析
			if (holder == null)
			{
				pause_proc(match_get_atcive_ctrl());
			} else {
				UIControl	p_active = match_get_atcive_ctrl();
				pause_proc(match_get_passive_ctrl());
				start_proc(p_active);
			}
		}
		else
		{
			// 播放器surface分析
			if (holder == null) {
				// With differing codecs, nCodeStyle picks the control, whatever the current mode.
				pause_proc(unmatch_get_atcive_ctrl(nCodeStyle));
			} else {
				UIControl	p_active = unmatch_get_atcive_ctrl(nCodeStyle);
				pause_proc(unmatch_get_passive_ctrl(nCodeStyle));
				start_proc(p_active);
			}
		}
	}

	public int start()
	{
		UIControl p_ctrl = get_cur_ctrl();
		if (p_ctrl != null) {
			p_ctrl.start();
		}
		return 0;
	}

	private int get_codec_style(UIControl ctrl)
	{
		int codecStyle = 0;
		if(ctrl == m_play_ctrl)
		{
			codecStyle = m_play_codec;
		}
		else
		{
			codecStyle = m_edit_codec;
		}

		return codecStyle;
	}

	/**
	 * Passed to every create_ex call; all of its handlers are empty.
	 */
	public MediaUIlisten m_MediaListener = new MediaUIlisten() {

		@Override
		public void MediaProcBeginProc(int nMediaType) {
		
		}

		@Override
		public void MediaProcEndProc(int nMediaType) {
			
		}

		@Override
		public void MediaDoneEndProc(int nMediaType) {
			
		}

		@Override
		public void MediaCreateEndProc(int nMediaType) {
			
		}

		@Override
		public void MediaPauseBeginProc(int nMediaType) {
			
		}

		@Override
		public void MediaPauseEndProc(int nMediaType) {
			
		}

	};
	
	/**
	 * One instance per control, holding weak references to the owner and to its control;
	 * m_nMediaType 0 marks the player.
	 */
	public class MediaListen implements ControlInterf {
		public WeakReference<TransFormCtrl> m_parent_ref = null;
		public WeakReference<UIControl> m_child_ref = null;
		private int 	m_nMediaType = 0;
		
		public MediaListen(TransFormCtrl parent, UIControl child, int nMediaType)
		{
			m_parent_ref = new WeakReference<TransFormCtrl>(parent);
			m_child_ref = new WeakReference<UIControl>(child);
			m_nMediaType = nMediaType;
		}

		@Override
		public boolean onCtrlIsCanStart() {
			TransFormCtrl parent =  m_parent_ref.get();
			// The UI decides using the codec of this listener's kind.
			return m_ui_listen.onCtrlIsCanStart(parent.get_codec_style(m_nMediaType));
		}
		
		// 播放完毕后从播放区间起点重新播放
		public void onCtrlCompletion() {
			TransFormCtrl parent =  m_parent_ref.get();
			UIControl child = m_child_ref.get();
			// Only the player loops: on completion it seeks back to the stored range and starts
			// again.
			if(m_nMediaType == 0) {
				child.seekToEx(parent.get_play_start(), parent.get_play_end());
				child.start();
				
				LogDebug.i(TAG, "20160330  onCtrlCompletion");
			}
		}

		public void onCtrlPlayerOpen(SurfaceHolder holder) {
			return;
		}

		public void onCtrlVideoSizeChanged(int width, int height) 
		{
			TransFormCtrl parent =  m_parent_ref.get();
			int codecStyle = parent.get_codec_style(m_nMediaType);
			
			// Both listeners write the same width and height fields, so the latest report wins;
			// start_proc uses these values.
			if(parent.get_width() != width || parent.get_height() != height) {
				parent.set_width(width);
				parent.set_height(height);
			}

			if (m_ui_listen != null) {
				m_ui_listen.onCtrlVideoSizeChanged(codecStyle, width, height);
			}
			
			// 解码完完毕之后,才能进行绑定SurfaceOutMath
			if (m_ui_listen != null && width > 0 && height > 0) {
				m_ui_listen.onCtrlLayOut(codecStyle, width, height);
			}
			
			LogDebug.i(TAG, "20160330 video size changed width " + width + " height " + height);
		}

		@Override
		public void onCtrlSubtileInfo(int cur_page,
				int total_page, int width, int height) 
		{
			return;
		}

		@Override
		public void onCtrlEditInfo(int cur, int total,
				long start, long end) 
		{
			if (m_ui_listen != null) {
				m_ui_listen.onCtrlEditInfo(cur, total, start, end);
			}
		}

		
		public void onCtrlSeekComplete() {
		
		}

		
		public void onCtrlBufferingUpdate(int percent) {
		}

		@Override
		public boolean onCtrlError(int what, int extra) {
			// Any error sets state 4 before the UI is told.
			set_state(4);
			if (m_ui_listen != null) {
				m_ui_listen.onCtrlError(what, extra);
			}
			return true;
		}

		
		public boolean onCtrlInfo(int what, int extra) {
			return true;
		}

		public void onCtrlPrepared() 
		{
			TransFormCtrl parent =  m_parent_ref.get();
			UIControl child = m_child_ref.get();
			
			int cur_kind = parent.get_cur_style();
			int width = child.getVideoWidth();
			int height = child.getVideoHeight();
			
			// With no UI listener, this returns before counting, so a prepare reported before
			// set_listen never counts toward 2.
			if (m_ui_listen == null) {
				return ;
			}
			
			// Only media type 2 supplies a thumbnail count.
			if (m_nMediaType == 2) {
				parent.set_thumb_num(child.ThumbNum());
			}

			if(parent.get_width() != width || parent.get_height() != height) {
				parent.set_width(width);
				parent.set_height(height);	
			}
			
			// The second prepared callback makes the count 2, sets state 2 and notifies the UI
			// once; a third callback would not match 2 again.
			parent.add_prepare_cnt();
			if ((parent.is_callback_prepare()) == true) {				
				set_state(2);
				m_ui_listen.onCtrlPrepared(parent.get_codec_style(m_nMediaType));
			}
			
			int codecStyle = parent.get_codec_style(m_nMediaType);
			
			// Surface work is requested only by the control matching the current mode: the player
			// in mode 0, or an editor of type 1 or 2 in mode 1.
			if (cur_kind == 0 && m_nMediaType == 0) {
				m_ui_listen.onCtrlProcSurface(codecStyle);
			}
			
			if (cur_kind == 1 &&
				(m_nMediaType == 2 || 
				m_nMediaType == 1)) {
				m_ui_listen.onCtrlProcSurface(codecStyle);
			}

			LogDebug.i(TAG, "20160523 layout codecStyle " + codecStyle 
					+ " width " + width + " height " + height);
			// Unlike onCtrlVideoSizeChanged, layout is sent on every prepare, even when the size
			// is zero.
			m_ui_listen.onCtrlLayOut(codecStyle, width, height);
		}
	};

	public int ThumbNum()
	{
		return m_nThumbNum;
	}

	private void set_thumb_num(int nThumbNum)
	{

		m_nThumbNum = nThumbNum;
	}
	
	public int get_width()
	{
		return m_nWidth;
	}
	
	public int get_height()
	{
		return m_nHeight;
	}
	
	public int get_state()
	{
		return m_state;
	}

	private int get_cur_style()
	{
		return m_nCurStyle;
	}
	
	private int get_play_start()
	{
		return m_nPlayStartTime;
	}
	
	private int get_play_end()
	{
		return m_nPlayEndTime;
	}

	private int get_edit_seek()
	{
		return m_nEditSeekTime;
	}

	private void set_cur_style(int nStyle)
	{
		m_nCurStyle = nStyle;
	}
	
	private void set_play_start(int nPlayStart)
	{
		m_nPlayStartTime = nPlayStart;
	}

	private void set_play_end(int nPlayEnd)
	{
		m_nPlayEndTime = nPlayEnd;
	}

	private void set_edit_seek(int nEditSeekMs)
	{
		m_nEditSeekTime = nEditSeekMs;
	}

	private boolean is_codec_match()
	{
		if (m_play_codec == m_edit_codec) {
			return true;
		} else {
			return false;
		}
	}

	private void add_prepare_cnt()
	{
		m_nPrepareCnt++;
	}

	private boolean is_callback_prepare()
	{
		// The test is an exact match, so the callback fires only on the second prepare.
		if (m_nPrepareCnt == 2) {
			return true;
		} else {
			return false;
		}
	}
	
	private void set_state(int state)
	{
		m_state = state;
	}

	public int set_listen(TransFormInterf listen)
	{
		// A null listener is rejected with -1, and any previous listener is kept.
		if(listen == null)
			return -1;

		m_ui_listen = listen;
		return 0;
	}

	private void set_width(int width)
	{
		m_nWidth = width;
	}

	private void set_height(int height)
	{
		m_nHeight = height;
	}
}
