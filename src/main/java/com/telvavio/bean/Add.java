/*
 * Holds one shipping address of a user as strings set once by the constructor. There are no
 * setters, and userId and zipCode have no getter, so those two can be passed in but not read back
 * through this class. Because it implements Serializable, an instance can be put whole into a
 * Bundle or an Intent extra.
 */
package com.telvavio.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class Add implements Serializable {
	private String addressId;// 地址id
	private String userId;// 用户id
	private String province;// 省
	private String city;// 市
	private String county;// 县
	private String zipCode;// 邮编
	private String street;// 街道
	private String detailAdd;// 详细地址
	private String contacts;// 收货人
	private String contactNum;// 联系方式
	private String status;// 状态（"默认"为默认地址）

	/**
	 * Arguments go in field order. All eleven parameters are Strings, so the compiler cannot catch
	 * a swapped pair, and callers must follow this order exactly.
	 */
	public Add(String addressId, String userId, String province,
			String city, String county, String zipCode, String street,
			String detailAdd, String contacts, String contactNum, String status) {
		this.addressId = addressId;
		this.userId = userId;
		this.province = province;
		this.city = city;
		this.county = county;
		this.zipCode = zipCode;
		this.street = street;
		this.detailAdd = detailAdd;
		this.contacts = contacts;
		this.contactNum = contactNum;
		this.status = status;
	}

	public String getAddressId() {
		return addressId;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCounty() {
		return county;
	}

	public String getStreet() {
		return street;
	}

	public String getDetailAdd() {
		return detailAdd;
	}

	public String getContacts() {
		return contacts;
	}

	public String getContactNum() {
		return contactNum;
	}

	public String getStatus() {
		return status;
	}
}
