/*
 * Holds one download task. Its identity and target fields are set once in the constructor, and
 * only the save path can change later. State, progress and length are volatile, so a value written
 * on one thread is seen by readers on another.
 */
package com.lecloud.download.info;

/**
 * 一个下载任务。downloadState：0 等待，1 下载中，2 暂停，3 完成，4 失败
 */
public class LeDownloadInfo {
	private String uu;
	private String vu;
	private String downloadUrl;
	private String fileSavePath;
	private String fileName;
	/**
	 * Starts at 0, which the class comment lists as waiting, because the constructor never sets
	 * it.
	 */
	private volatile int downloadState;
	/**
	 * Starts at 0, like fileLength, until a setter runs.
	 */
	private volatile long progress;
	private volatile long fileLength;

	public LeDownloadInfo(String uu, String vu, String downloadUrl, String fileSavePath, String fileName) {
		this.uu = uu;
		this.vu = vu;
		this.downloadUrl = downloadUrl;
		this.fileSavePath = fileSavePath;
		this.fileName = fileName;
	}

	public String getUu() {
		return uu;
	}

	public String getVu() {
		return vu;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public void setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}

	public String getFileName() {
		return fileName;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}
}
