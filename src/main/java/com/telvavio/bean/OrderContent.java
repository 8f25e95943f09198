/*
 * Read-only value for one order line. It has no setters and no constructor arguments, so its
 * fields keep Java defaults (null, 0, 0.0) unless reflection fills them.
 */
package com.telvavio.bean;

/**
 * 订单内容：商品内容、类型、数量和总价（由Gson按字段名填充）
 */
public class OrderContent {
	private String content;
	private String type;
	private int quantity;
	private double price;

	public String getContent() {
		return content;
	}

	public String getType() {
		return type;
	}

	public int getQuantity() {
		return quantity;
	}

	public double getPrice() {
		return price;
	}
}
