package com.evmelor.entity;

/**
 * 基类参数实体类
 */
public class SDKInfoEntity {
	/** 游戏ID */
	private int AppID;
	/** APPKEY */
	private String AppKey;
	/** 渠道商ID */
	private int AppUserID;
	/** 渠道ID */
	private int AppSourceID;
	/** 版本号 */
	private float Version;
	/** 设备ID */
	private long DeviceID;
	/** 设备号 */
	private String DeviceNo;
	/** IMEI */
	private String IMEI;
	/** 是否初使化 */
	private Boolean IsInit = false;
	/** IP地址 */
	private String Ip = "0.0.0.0";
	
	/**
	 * Defaults to 0 until a server response sets it.
	 */
	private int Status;// 服务器响应状态
	/** 手机型号*/
	private String DeviceModel;
	
	
	/**
	 * @return Status : return the property Status.
	 */
	public int getStatus() {
		return Status;
	}

	/**
	 * @param status : set the property Status.
	 */
	public void setStatus(int status) {
		Status = status;
	}

	/**
	 * @return AppID : return the property AppID.
	 */
	public int getAppID() {
		// Also read into UpgradeUtil.APK_NAME when that class loads, so it must be set first.
		return AppID;
	}

	/**
	 * @param appID
	 *            : set the property AppID.
	 */
	public void setAppID(int appID) {
		AppID = appID;
	}

	/**
	 * @return AppKey : return the property AppKey.
	 */
	public String getAppKey() {
		return AppKey;
	}

	/**
	 * @param appKey
	 *            : set the property AppKey.
	 */
	public void setAppKey(String appKey) {
		AppKey = appKey;
	}

	/**
	 * @return AppUserID : return the property AppUserID.
	 */
	public int getAppUserID() {
		return AppUserID;
	}

	/**
	 * @param appUserID
	 *            : set the property AppUserID.
	 */
	public void setAppUserID(int appUserID) {
		AppUserID = appUserID;
	}

	/**
	 * @return AppSourceID : return the property AppSourceID.
	 */
	public int getAppSourceID() {
		return AppSourceID;
	}

	/**
	 * @param appSourceID
	 *            : set the property AppSourceID.
	 */
	public void setAppSourceID(int appSourceID) {
		AppSourceID = appSourceID;
	}

	/**
	 * @return Version : return the property Version.
	 */
	public float getVersion() {
		// A float, so decimal versions such as 1.1 are not exact; compare them with care.
		return Version;
	}

	/**
	 * @param version
	 *            : set the property Version.
	 */
	public void setVersion(float version) {
		Version = version;
	}

	/**
	 * @return DeviceID : return the property DeviceID.
	 */
	public long getDeviceID() {
		return DeviceID;
	}

	/**
	 * @param deviceID
	 *            : set the property DeviceID.
	 */
	public void setDeviceID(long deviceID) {
		DeviceID = deviceID;
	}

	/**
	 * @return DeviceNo : return the property DeviceNo.
	 */
	public String getDeviceNo() {
		return DeviceNo;
	}

	/**
	 * @param deviceNo
	 *            : set the property DeviceNo.
	 */
	public void setDeviceNo(String deviceNo) {
		DeviceNo = deviceNo;
	}

	/**
	 * @return IsInit : return the property IsInit.
	 */
	public Boolean getIsInit() {
		// A boxed Boolean that starts false. After setIsInit(null), unboxing the result throws
		// NullPointerException.
		return IsInit;
	}

	/**
	 * @param isInit
	 *            : set the property IsInit.
	 */
	public void setIsInit(Boolean isInit) {
		IsInit = isInit;
	}

	/**
	 * @return IMEI : return the property IMEI.
	 */
	public String getIMEI() {
		return IMEI;
	}

	/**
	 * @param iMEI
	 *            : set the property IMEI.
	 */
	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	/**
	 * @return DeviceModel : return the property DeviceModel.
	 */
	public String getDeviceModel() {
		return DeviceModel;
	}

	/**
	 * @param deviceModel : set the property DeviceModel.
	 */
	public void setDeviceModel(String deviceModel) {
		DeviceModel = deviceModel;
	}

	/**
	 * @return Ip : return the property Ip.
	 */
	public String getIp() {
		return Ip;
	}

	/**
	 * @param ip : set the property Ip.
	 */
	public void setIp(String ip) {
		Ip = ip;
	}
}
