package com.velberia.wordback.net;

import android.app.Activity;

import com.velberia.wordback.interfaces.INotifyDataSetChanged;
import com.velberia.wordback.struct.AbsEvent;
import com.velberia.wordback.syseng.KSysEng;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载器: downloads url over HTTP into the temporary file, resuming one that is already there.
 * States: 1 not downloaded, 2 paused, 3 downloaded, 32 queued, RUNNING while downloading.
 * Reports to NotifyDataSetChanged: 4 on each state change, 2 when complete, 3 on failure, 117
 * when it cannot connect, 111 without a usable size, 118 when the file cannot be created.
 */
public abstract class Downloader extends AbsEvent implements INotifyDataSetChanged {
	/** Above 10, so NotifyDataSetChanged saves it as paused. */
	private static final int RUNNING = 11;

	protected Activity main;
	protected volatile int state = 1;
	private String url;
	private String localfile;
	private DownloadInfo downloadInfo;

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setLocalfile(String localfile) {
		this.localfile = localfile;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
		NotifyDataSetChanged(4, this, state, 0);
	}

	/** Deletes the temporary file. */
	public void delete() {
		new File(localfile).delete();
	}

	public DownloadInfo getDownloadInfo() {
		return downloadInfo;
	}

	@Override
	public void ok() {
		setState(RUNNING);
		int what = download();
		if (what == 2) {
			new File(localfile).renameTo(new File(localfile.substring(0, localfile.length() - ".tm".length())));
			setState(3);
		} else if (state == RUNNING) {
			setState(2);
		}
		if (what != 0) {
			NotifyDataSetChanged(what, this, state, 0);
		}
	}

	/** Returns the code to report, or 0 when paused or taken out of the engine. */
	private int download() {
		File file = new File(localfile);
		file.getParentFile().mkdirs();
		long done = file.length();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (done > 0) {
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				done = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				return 117;
			}
			long length = conn.getContentLengthLong();
			if (length <= 0) {
				return 111;
			}
			downloadInfo = new DownloadInfo(done + length, done);
			return save(conn, file, done > 0);
		} catch (IOException e) {
			return 117;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Writes the answer into file while the download runs. */
	private int save(HttpURLConnection conn, File file, boolean append) {
		OutputStream out;
		try {
			out = new FileOutputStream(file, append);
		} catch (IOException e) {
			return 118;
		}
		try (out; InputStream in = conn.getInputStream()) {
			byte[] buffer = new byte[8192];
			int n;
			while (isRunning() && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				downloadInfo.done += n;
			}
		} catch (IOException e) {
			return 3;
		}
		if (!isRunning()) {
			return 0;
		}
		return downloadInfo.done == downloadInfo.size ? 2 : 3;
	}

	/** Neither paused nor taken out of the engine. */
	private boolean isRunning() {
		return state == RUNNING && KSysEng.getInstance().IsDLEvent(this);
	}
}
