package com.evmelor.entity;

/**
 * 银行卡参数实体类
 */
public class BankInfoEntity {
	/** 卡号 */
	public String BankNo;
	/** 信用卡背面三位数 */
	public String CVV2;
	/** 有效期 */
	public String ValiDate;
	/** 预留手机号 */
	public String Phone;
	/** 身份证号 */
	public String IDCode;
	/** 持卡人姓名 */
	public String RealName;
}
