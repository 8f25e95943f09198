/*
 * Describes one playable video: a main URL and three backup URLs, frame size, string metadata and
 * a DRM flag. equals and hashCode compare the same ten fields, which keeps them consistent for use
 * as map keys or in sets. isSaasDrm is left out of equals, hashCode and toString.
 */
package com.lecloud.dispatcher.play.entity;

public class Video {
	private String main_url;
	private String backup_url_1;
	private String backup_url_2;
	private String backup_url_3;
	private int vwidth;
	private int vheight;

	private String gbr;
	private String storePath;
	private String vtype;
	private String definition;

	/**
	 * Two Videos that differ only in this flag are equal and hash alike, so a set keeps just one
	 * of them.
	 */
	private boolean isSaasDrm;

	public boolean isSaasDrm() {
		return isSaasDrm;
	}

	public void setSaasDrm(boolean isSaasDrm) {
		this.isSaasDrm = isSaasDrm;
	}

	public String getMain_url() {
		return main_url;
	}

	public void setMain_url(String main_url) {
		this.main_url = main_url;
	}

	public String getBackup_url_1() {
		return backup_url_1;
	}

	public void setBackup_url_1(String backup_url_1) {
		this.backup_url_1 = backup_url_1;
	}

	public String getBackup_url_2() {
		return backup_url_2;
	}

	public void setBackup_url_2(String backup_url_2) {
		this.backup_url_2 = backup_url_2;
	}

	public String getBackup_url_3() {
		return backup_url_3;
	}

	public void setBackup_url_3(String backup_url_3) {
		this.backup_url_3 = backup_url_3;
	}

	public int getVwidth() {
		return vwidth;
	}

	public void setVwidth(int vwidth) {
		this.vwidth = vwidth;
	}

	public int getVheight() {
		return vheight;
	}

	public void setVheight(int vheight) {
		this.vheight = vheight;
	}

	public String getGbr() {
		return gbr;
	}

	public void setGbr(String gbr) {
		this.gbr = gbr;
	}

	public String getStorePath() {
		return storePath;
	}

	public void setStorePath(String storePath) {
		this.storePath = storePath;
	}

	public String getVtype() {
		return vtype;
	}

	public void setVtype(String vtype) {
		this.vtype = vtype;
	}

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public Video() {
	}

	@Override
	public String toString() {
		return "Video [main_url=" + main_url + ", backup_url_1="
				+ backup_url_1 + ", backup_url_2=" + backup_url_2
				+ ", backup_url_3=" + backup_url_3 + ", vwidth=" + vwidth
				+ ", vheight=" + vheight + ", gbr=" + gbr 
				+ ", storePath=" + storePath
				+ ", vtype=" + vtype + ", definition=" + definition + "]";
	}

	@Override
	public int hashCode() {
		// Folds each field in with result = 31 * result + fieldHash, starting from 1. A null field
		// adds 0, int overflow wraps silently, and field order matters, so swapping the values of
		// main_url and backup_url_1 gives a different hash.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((backup_url_1 == null) ? 0 : backup_url_1.hashCode());
		result = prime * result
				+ ((backup_url_2 == null) ? 0 : backup_url_2.hashCode());
		result = prime * result
				+ ((backup_url_3 == null) ? 0 : backup_url_3.hashCode());
		result = prime * result
				+ ((definition == null) ? 0 : definition.hashCode());
		result = prime * result + ((gbr == null) ? 0 : gbr.hashCode());
		result = prime * result + ((main_url == null) ? 0 : main_url.hashCode());
		result = prime * result
				+ ((storePath == null) ? 0 : storePath.hashCode());
		// The int fields add their own values directly.
		result = prime * result + vheight;
		result = prime * result + ((vtype == null) ? 0 : vtype.hashCode());
		result = prime * result + vwidth;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Same reference is equal at once, which skips the field checks.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
		// Video.
		if (getClass() != obj.getClass())
			return false;
		Video other = (Video) obj;
		// Each object field uses the same null-safe pattern: two nulls are equal, null against
		// non-null is unequal, otherwise String.equals decides.
		if (backup_url_1 == null) {
			if (other.backup_url_1 != null)
				return false;
		} else if (!backup_url_1.equals(other.backup_url_1))
			return false;
		if (backup_url_2 == null) {
			if (other.backup_url_2 != null)
				return false;
		} else if (!backup_url_2.equals(other.backup_url_2))
			return false;
		if (backup_url_3 == null) {
			if (other.backup_url_3 != null)
				return false;
		} else if (!backup_url_3.equals(other.backup_url_3))
			return false;
		if (definition == null) {
			if (other.definition != null)
				return false;
		} else if (!definition.equals(other.definition))
			return false;
		if (gbr == null) {
			if (other.gbr != null)
				return false;
		} else if (!gbr.equals(other.gbr))
			return false;
		if (main_url == null) {
			if (other.main_url != null)
				return false;
		} else if (!main_url.equals(other.main_url))
			return false;
		if (storePath == null) {
			if (other.storePath != null)
				return false;
		} else if (!storePath.equals(other.storePath))
			return false;
		// Primitive fields compare with !=; for example, vheight 720 against 1080 returns false
		// here before vtype and vwidth are checked.
		if (vheight != other.vheight)
			return false;
		if (vtype == null) {
			if (other.vtype != null)
				return false;
		} else if (!vtype.equals(other.vtype))
			return false;
		if (vwidth != other.vwidth)
			return false;
		return true;
	}

}
