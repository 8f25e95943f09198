/*
 * Serializable shopping-cart line item holding identifiers, product name and type, quantity, unit
 * price and a selection flag. It has a no-arg and a full constructor, plus accessors that store
 * values unchanged. toString renders the item as JSON-style text.
 */
package com.telvavio.bean;

import java.io.Serializable;

public class ShopCartBean implements Serializable{

	/**
	 * 购物车
	 */
	private String cartId;		//购物车ID
	private int userId;			//用户ID
	private String commodityType;//商品类型
	private int commodityId;	//商品ID
	private String commodityName;			//商品名字
	private int commodityQuantity;	//商品数量
	private double commodityPrice;		//商品价格
	/**
	 * Selection flag; false by default, and it is not part of the toString output.
	 */
	private boolean choosed;
	
	/**
	 * Leaves cartId and the two other String fields null, the numbers at 0 and choosed false.
	 */
	public ShopCartBean() {}
	/**
	 * 构造
	 */
	public ShopCartBean(String cartId, int userId, String commodityType,
			int commodityId, String commodityName, int commodityQuantity,
			double commodityPrice,boolean choosed) {
		super();
		this.cartId = cartId;
		this.userId = userId;
		this.commodityType = commodityType;
		this.commodityId = commodityId;
		this.commodityName = commodityName;
		this.commodityQuantity = commodityQuantity;
		this.commodityPrice = commodityPrice;
		this.choosed = choosed;
	}
	public boolean isChoosed() {
		return choosed;
	}
	public void setChoosed(boolean choosed) {
		this.choosed = choosed;
	}
	public void setCartId(String cartId) {
		this.cartId = cartId;
	}
	public String getCartId() {
		return cartId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getUserId() {
		return userId;
	}
	public void setCommodityType(String commodityType) {
		this.commodityType = commodityType;
	}
	public String getCommodityType() {
		return commodityType;
	}
	public void setCommodityId(int commodityId) {
		this.commodityId = commodityId;
	}
	public int getCommodityId() {
		return commodityId;
	}
	public void setCommodityName(String commodityName) {
		this.commodityName = commodityName;
	}
	public String getCommodityName() {
		return commodityName;
	}
	public void setCommodityQuantity(int commodityQuantity) {
		this.commodityQuantity = commodityQuantity;
	}
	public int getCommodityQuantity() {
		return commodityQuantity;
	}
	public void setCommodityPrice(double commodityPrice) {
		this.commodityPrice = commodityPrice;
	}
	public double getCommodityPrice() {
		return commodityPrice;
	}
	/**
	 * Builds the text by plain concatenation with no escaping. commodityType and commodityName are
	 * wrapped in quotes and the numbers are written bare, so quantity 2 and price 3.5 give
	 * "commodityQuantity":2,"commodityPrice":3.5, and a whole price such as 3 prints as 3.0.
	 */
	@Override
	public String toString() {
		return "{\"cartId\":"+cartId+", \"userId\":"
				+userId+",\"commodityType\":\""+commodityType+"\""
				+ ", \"commodityId\":"+commodityId+",\"commodityName\":\""+commodityName+"\""
				+ ",\"commodityQuantity\":"+commodityQuantity+",\"commodityPrice\":"+commodityPrice
				+"}";
	}
	
	
	

}
