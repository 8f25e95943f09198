/*
 * Plain mutable holder for one city record: nine fields, each with a getter and setter that store
 * or return the value without checks or conversion.
 */
package com.telvavio.bean;

public class City {
	private String child;
	private String zimu;
	/**
	 * px, reid and type are ints, so an unset value reads as 0 rather than null; the String fields
	 * read as null until set.
	 */
	private int px;
	private int reid;
	private String dfid;
	private String name;
	private String parentid;
	private String parentname;
	private int type;
	
	public void setChild(String child) {
		this.child = child;
	}
	public String getChild() {
		return child;
	}
	public void setZimu(String zimu) {
		this.zimu = zimu;
	}
	public String getZimu() {
		return zimu;
	}
	public void setPx(int px) {
		this.px = px;
	}
	public int getPx() {
		return px;
	}
	public void setReid(int reid) {
		this.reid = reid;
	}
	public int getReid() {
		return reid;
	}
	public void setDfid(String dfid) {
		this.dfid = dfid;
	}
	public String getDfid() {
		return dfid;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setParentid(String parentid) {
		this.parentid = parentid;
	}
	public String getParentid() {
		return parentid;
	}
	public void setParentname(String parentname) {
		this.parentname = parentname;
	}
	public String getParentname() {
		return parentname;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getType() {
		return type;
	}
	
}
