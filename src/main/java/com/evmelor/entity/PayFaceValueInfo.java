package com.evmelor.entity;

/**
 * 充值面值参数实体类
 */
public class PayFaceValueInfo {
	/** 面值 */
	private String vaLue;

	/**
	 * @return vaLue : return the property vaLue.
	 */
	public String getVaLue() {
		return vaLue;
	}

	/**
	 * @param vaLue
	 *            : set the property vaLue.
	 */
	public void setVaLue(String vaLue) {
		this.vaLue = vaLue;
	}

}
