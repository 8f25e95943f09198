/*
 * Holds one node lookup response: the node list, the server time, and a return code with its
 * message. Note that getErrCode and getErrMsg read the fields ercode and errinfo.
 */
package com.lecloud.dispatcher.play.entity;

import java.util.List;

/**
 * 播放节点信息
 * 
 */
public class NodeInfoList {
	/**
	 * Stays null until set, so a response without this list leaves it null rather than empty.
	 */
	private List<Node> nodelist;

	/**
	 * 服务器当前时间
	 */
	private long curtime;

	/**
	 * 返回码
	 */
	private String ercode;

	/**
	 * 返回码对应的描述性信息
	 */
	private String errinfo;

	public List<Node> getNodelist() {
		return nodelist;
	}

	public void setNodelist(List<Node> nodelist) {
		this.nodelist = nodelist;
	}

	public String getErrCode() {
		return ercode;
	}

	public void setErrCode(String ercode) {
		this.ercode = ercode;
	}

	public String getErrMsg() {
		return errinfo;
	}

	public void setErrMsg(String errinfo) {
		this.errinfo = errinfo;
	}

	public long getCurtime() {
		return curtime;
	}

	public void setCurtime(long curtime) {
		this.curtime = curtime;
	}

	@Override
	public String toString() {
		return "NodeInfoList [nodelist=" + nodelist + ", curtime=" + curtime + ", ercode=" + ercode + ", errinfo="
				+ errinfo + "]";
	}

}
