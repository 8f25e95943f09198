/*
 * Serializable profile record holding the same 33 fields, by name and type, as SeniorResult, each
 * with a plain getter and setter in an order unlike the fields. No constructor is declared, so
 * instances start with ints at 0 and Strings null and are filled through setters. There is no
 * toString override, so printing one gives Object's class-name and hash form.
 */
package com.telvavio.bean;

import java.io.Serializable;

public class UserInfo implements Serializable{

	/**
	 * The constant 1L keeps the serialized form identified the same when fields are added, with
	 * new ones reading as 0 or null; a changed field type still stops older data from loading.
	 */
	private static final long serialVersionUID = 1L;
	private String signature;
	/**
	 * Six fields are ints: status, kind, renzheng, sc, userId and sex; the rest are Strings.
	 */
	private int status;
	private int kind;
	/**
	 * yhId (String) and userId (int) are independent; neither setter touches the other.
	 */
	private String yhId;
	/**
	 * xingbie (String) and sex (int) are likewise stored separately, with nothing keeping them in
	 * step.
	 */
	private String xingbie;
	private String meilei;
	/**
	 * rz and renzheng are separate too: one String, one int.
	 */
	private String rz;
	private int renzheng;
	private int sc;
	private String sfz;
	private String xsz;
	private String byz;
	private String favicon;
	/**
	 * regionname, academyname, facultyname and careername are independent of region, academy,
	 * faculty and career; updating one of a pair leaves the other as it was.
	 */
	private String regionname;
	private String academyname;
	private String facultyname;
	private String careername;
	private String bkacademy;
	private String bkcareer;
	private String describes;
	private String label;
	private String region;
	private String academy;
	private String faculty;
	private String career;
	private int userId;
	private String userName;
	private int sex;
	private String email;
	private String qqNumber;
	/**
	 * A String, so no date parsing or validation happens in this class.
	 */
	private String registrationDate;
	private String pwd;
	private String phoneNumber;
	/**
	 * Setters accept null or any value without checks, and getters return whatever was stored.
	 */
	public void setRegion(String region) {
		this.region = region;
	}
	public String getRegion() {
		return region;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public int getSex() {
		return sex;
	}
	public void setFacultyname(String facultyname) {
		this.facultyname = facultyname;
	}
	public String getFacultyname() {
		return facultyname;
	}
	public void setXingbie(String xingbie) {
		this.xingbie = xingbie;
	}
	public String getXingbie() {
		return xingbie;
	}
	public void setKind(int kind) {
		this.kind = kind;
	}
	public int getKind() {
		return kind;
	}
	public void setDescribes(String describes) {
		this.describes = describes;
	}
	public String getDescribes() {
		return describes;
	}
	public void setRegistrationDate(String registrationDate) {
		this.registrationDate = registrationDate;
	}
	public String getRegistrationDate() {
		return registrationDate;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setYhId(String yhId) {
		this.yhId = yhId;
	}
	public String getYhId() {
		return yhId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserName() {
		return userName;
	}
	public void setBkacademy(String bkacademy) {
		this.bkacademy = bkacademy;
	}
	public String getBkacademy() {
		return bkacademy;
	}
	public void setByz(String byz) {
		this.byz = byz;
	}
	public String getByz() {
		return byz;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getSignature() {
		return signature;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getStatus() {
		return status;
	}
	public void setCareer(String career) {
		this.career = career;
	}
	public String getCareer() {
		return career;
	}
	public void setSc(int sc) {
		this.sc = sc;
	}
	public int getSc() {
		return sc;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getLabel() {
		return label;
	}
	public void setMeilei(String meilei) {
		this.meilei = meilei;
	}
	public String getMeilei() {
		return meilei;
	}
	public void setSfz(String sfz) {
		this.sfz = sfz;
	}
	public String getSfz() {
		return sfz;
	}
	public void setRenzheng(int renzheng) {
		this.renzheng = renzheng;
	}
	public int getRenzheng() {
		return renzheng;
	}
	public void setQqNumber(String qqNumber) {
		this.qqNumber = qqNumber;
	}
	public String getQqNumber() {
		return qqNumber;
	}
	public void setAcademy(String academy) {
		this.academy = academy;
	}
	public String getAcademy() {
		return academy;
	}
	public void setXsz(String xsz) {
		this.xsz = xsz;
	}
	public String getXsz() {
		return xsz;
	}
	public void setRz(String rz) {
		this.rz = rz;
	}
	public String getRz() {
		return rz;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public String getPwd() {
		return pwd;
	}
	public void setRegionname(String regionname) {
		this.regionname = regionname;
	}
	public String getRegionname() {
		return regionname;
	}
	public void setAcademyname(String academyname) {
		this.academyname = academyname;
	}
	public String getAcademyname() {
		return academyname;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getEmail() {
		return email;
	}
	public void setFavicon(String favicon) {
		this.favicon = favicon;
	}
	public String getFavicon() {
		return favicon;
	}
	public void setCareername(String careername) {
		this.careername = careername;
	}
	public String getCareername() {
		return careername;
	}
	public void setFaculty(String faculty) {
		this.faculty = faculty;
	}
	public String getFaculty() {
		return faculty;
	}
	public void setBkcareer(String bkcareer) {
		this.bkcareer = bkcareer;
	}
	public String getBkcareer() {
		return bkcareer;
	}

	
	
	

}
