/*
 * Serializable product record built only through its eight-argument constructor, since no no-arg
 * constructor is declared; every field then has a plain getter and setter.
 */
package com.telvavio.bean;

import java.io.Serializable;

public class Zl implements Serializable {

	/**
	 * Fixed at 1L, so adding fields keeps older serialized data readable, with the new fields
	 * taking default values.
	 */
	private static final long serialVersionUID = 1L;
	private String type;
	private int id;
	private String courseName;
	private int repertory;
	private int schoolAcademyMajorID;
	/**
	 * price is a String, so numeric use needs parsing first.
	 */
	private String price;
	private String lastUpdateTime;
	private String introduce;
	/**
	 * num is not a constructor argument: it starts at 0 and only setNum changes it.
	 */
	private int num;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * Copies the eight arguments in parameter order. courseName, price, lastUpdateTime and
	 * introduce are all Strings, so swapping them at a call site compiles unnoticed.
	 */
	public Zl(String type, int id, String courseName, int repertory, int schoolAcademyMajorID, String price,
			String lastUpdateTime, String introduce) {
		super();
		this.type = type;
		this.id = id;
		this.courseName = courseName;
		this.repertory = repertory;
		this.schoolAcademyMajorID = schoolAcademyMajorID;
		this.price = price;
		this.lastUpdateTime = lastUpdateTime;
		this.introduce = introduce;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setRepertory(int repertory) {
		this.repertory = repertory;
	}

	public int getRepertory() {
		return repertory;
	}

	public void setSchoolAcademyMajorID(int schoolAcademyMajorID) {
		this.schoolAcademyMajorID = schoolAcademyMajorID;
	}

	public int getSchoolAcademyMajorID() {
		return schoolAcademyMajorID;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getIntroduce() {
		return introduce;
	}

}
