/*
 * Serializable course record with thirteen fields, built either empty and filled through setters
 * or in one step through the full constructor; accessors store and return values unchanged. No
 * serialVersionUID is declared, so the JVM derives one from the class structure, and adding or
 * removing members changes it and stops older serialized instances from being read back.
 */
package com.telvavio.bean;

import java.io.Serializable;

public class Kecheng implements Serializable{
	private int userId;
	private String courseHttp;
	private String courseSx;
	private String courseLx;
	private String courseMs;
	private String coursePic;
	private String sctime;
	private int tj;
	private int courseId;
	private String courseName;
	private String shdx;
	/**
	 * sum is held as a String, not a number, so any arithmetic on it needs parsing first.
	 */
	private String sum;
	private String kkTime;
	
	/**
	 * Leaves userId, tj and courseId at 0 and every String field null.
	 */
	public Kecheng() {
	}
	/**
	 * 构造
	 */
	public Kecheng(int userId, String courseHttp, String courseSx,
			String courseLx, String courseMs, String coursePic, String sctime,
			int tj, int courseId, String courseName, String shdx, String sum,
			String kkTime) {
		super();
		// Arguments are copied in parameter order. Many adjacent parameters are Strings, so
		// swapping two at a call site compiles and silently misplaces values.
		this.userId = userId;
		this.courseHttp = courseHttp;
		this.courseSx = courseSx;
		this.courseLx = courseLx;
		this.courseMs = courseMs;
		this.coursePic = coursePic;
		this.sctime = sctime;
		this.tj = tj;
		this.courseId = courseId;
		this.courseName = courseName;
		this.shdx = shdx;
		this.sum = sum;
		this.kkTime = kkTime;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getUserId() {
		return userId;
	}
	public void setCourseHttp(String courseHttp) {
		this.courseHttp = courseHttp;
	}
	public String getCourseHttp() {
		return courseHttp;
	}
	public void setCourseSx(String courseSx) {
		this.courseSx = courseSx;
	}
	public String getCourseSx() {
		return courseSx;
	}
	public void setCourseLx(String courseLx) {
		this.courseLx = courseLx;
	}
	public String getCourseLx() {
		return courseLx;
	}
	public void setCourseMs(String courseMs) {
		this.courseMs = courseMs;
	}
	public String getCourseMs() {
		return courseMs;
	}
	public void setCoursePic(String coursePic) {
		this.coursePic = coursePic;
	}
	public String getCoursePic() {
		return coursePic;
	}
	public void setSctime(String sctime) {
		this.sctime = sctime;
	}
	public String getSctime() {
		return sctime;
	}
	public void setTj(int tj) {
		this.tj = tj;
	}
	public int getTj() {
		return tj;
	}
	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}
	public int getCourseId() {
		return courseId;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public String getCourseName() {
		return courseName;
	}
	public void setShdx(String shdx) {
		this.shdx = shdx;
	}
	public String getShdx() {
		return shdx;
	}
	public void setSum(String sum) {
		this.sum = sum;
	}
	public String getSum() {
		return sum;
	}
	public void setKkTime(String kkTime) {
		this.kkTime = kkTime;
	}
	public String getKkTime() {
		return kkTime;
	}
	
}
