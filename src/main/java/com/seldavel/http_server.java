package com.seldavel;

import android.os.Environment;

import com.nativecore.core.httpserver;

public class http_server {

	private static final String TAG = "http_server";
	private static String s_dir = Environment.getExternalStorageDirectory()
			.getPath() + '/';
	private httpserver m_server = null;
	private String m_strIp = "127.0.0.1";
	private String m_strPort = "9000";
	private int m_rate_limit = 15000000;

	/**
	 * Serves the external storage root on loopback port 9000. A rate limit change applies only to
	 * later start calls.
	 */
	public int start() {
		m_server = new httpserver();
		int rt = m_server.start(s_dir, m_strIp, m_strPort, m_rate_limit);
		return rt;
	}
	
	public void set_rate_limit(int rate_limit) {
		this.m_rate_limit = rate_limit;
	}

	public int stop() {
		int rt =  m_server.stop();
		return rt;
	}
}
