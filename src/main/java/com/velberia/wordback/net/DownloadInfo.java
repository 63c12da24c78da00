package com.velberia.wordback.net;

/** 下载信息: the size and the bytes done. */
public class DownloadInfo {
	volatile long size;
	volatile long done;

	DownloadInfo(long size, long done) {
		this.size = size;
		this.done = done;
	}

	/** 0-100 */
	public int getCompeletePercentage() {
		return size > 0 ? (int) (done * 100 / size) : 0;
	}
}
