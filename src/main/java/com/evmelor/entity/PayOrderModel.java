package com.evmelor.entity;

/**
 * 充值用户参数实体类
 */
public class PayOrderModel {
	/** 订单号 */
	private String OrderNo;
	/** 外部订单号 */
	private String OutPayNo;
	/** 用户ID */
	private long UserID;
	/** 服务号 */
	private String ServerNo;

	/** 充值方式 */
	private int PayType;
	/** 充值金额 */
	private int Money;
	/** 玩家充值金额 */
	private int PMoney;
	/** 套餐名称 */
	private String MName;
	/** 状态 */
	private String Status;
	/** 充值时间 */
	private String PayTime;
	
	/**是否是自定义充值*/
	private boolean isInput;
	
	/**充值折扣*/
	private int payScale;

	/**
	 * @return OrderNo : return the property OrderNo.
	 */
	public String getOrderNo() {
		return OrderNo;
	}

	/**
	 * @param orderNo
	 *            : set the property OrderNo.
	 */
	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}
	
	/**
	 * OutPayNo is kept apart from OrderNo. Accessors in this class store values without any
	 * checks.
	 */
	public String getOutPayNo(){
		return OutPayNo;
	}
	
	public void setOutPayNo(String outPayNo){
		this.OutPayNo = outPayNo;
	}

	/**
	 * @return UserID : return the property UserID.
	 */
	public long getUserID() {
		// long, the same type as UserInfoEntity.UserID.
		return UserID;
	}

	/**
	 * @param userID
	 *            : set the property UserID.
	 */
	public void setUserID(long userID) {
		UserID = userID;
	}

	/**
	 * @return ServerNo : return the property ServerNo.
	 */
	public String getServerNo() {
		return ServerNo;
	}

	/**
	 * @param serverNo
	 *            : set the property ServerNo.
	 */
	public void setServerNo(String serverNo) {
		ServerNo = serverNo;
	}

	/**
	 * @return PayType : return the property PayType.
	 */
	public int getPayType() {
		return PayType;
	}

	/**
	 * @param payType
	 *            : set the property PayType.
	 */
	public void setPayType(int payType) {
		PayType = payType;
	}

	/**
	 * @return Money : return the property Money.
	 */
	public int getMoney() {
		return Money;
	}

	/**
	 * @param money
	 *            : set the property Money.
	 */
	public void setMoney(int money) {
		// Money and PMoney are separate ints. No relation between them and no range is enforced
		// here.
		Money = money;
	}

	/**
	 * @return PMoney : return the property PMoney.
	 */
	public int getPMoney() {
		return PMoney;
	}

	/**
	 * @param pMoney
	 *            : set the property PMoney.
	 */
	public void setPMoney(int pMoney) {
		PMoney = pMoney;
	}

	/**
	 * @return MName : return the property MName.
	 */
	public String getMName() {
		return MName;
	}

	/**
	 * @param mName
	 *            : set the property MName.
	 */
	public void setMName(String mName) {
		MName = mName;
	}

	/**
	 * @return Status : return the property Status.
	 */
	public String getStatus() {
		return Status;
	}

	/**
	 * @param status
	 *            : set the property Status.
	 */
	public void setStatus(String status) {
		Status = status;
	}

	/**
	 * @return PayTime : return the property PayTime.
	 */
	public String getPayTime() {
		return PayTime;
	}

	/**
	 * @param payTime
	 *            : set the property PayTime.
	 */
	public void setPayTime(String payTime) {
		PayTime = payTime;
	}

	/**
	 * The pair is isInput()/setInput(), so bean-style tools see this property as "input".
	 */
	public boolean isInput() {
		return isInput;
	}

	public void setInput(boolean isInput) {
		this.isInput = isInput;
	}

	public int getPayScale() {
		return payScale;
	}

	/**
	 * Stored as a plain int with no range check; its scale is not fixed in this class.
	 */
	public void setPayScale(int payScale) {
		this.payScale = payScale;
	}
	
	

}
