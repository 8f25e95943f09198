package com.lecloud.common.entity;

/**
 * 播放码率类型
 */
@Deprecated
// 此类已被弃用
public enum VideoRateType {

    //@formatter:off
	STANDARD("21"),		// 标清
	SUPER("22"),		// 超清
	HIGH("13"),			// 高清
	ORIGINAL("28");		// 原画
	//@formatter:on

    private String value;

    /**
     * Each constant carries a fixed rate code string that callers read through getValue; the codes
     * are not in rank order.
     */
    private VideoRateType(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
