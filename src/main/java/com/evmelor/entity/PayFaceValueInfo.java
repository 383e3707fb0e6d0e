package com.evmelor.entity;

/**
 * 充值面值参数实体类
 */
public class PayFaceValueInfo {
	/** 面值 */
	private String value;

	/**
	 * @return value : return the property value.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value
	 *            : set the property value.
	 */
	public void setValue(String value) {
		// Stored exactly as given, as a String; nothing is parsed or checked here.
		this.value = value;
	}

}
