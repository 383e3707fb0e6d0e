/*
 * Holds one user's account, contact and session fields as a plain mutable bean. SDKInstace keeps
 * the shared instance in uEntity, and InGame writes the role name, server number and CP server
 * name and ID into it before sending the enter-game request. Most strings default to empty text;
 * UserName and PassWord start null.
 */
package com.evmelor.entity;

/**
 * 用户参数实体类
 */
public class UserInfoEntity {
	/** 用户ID */
	private long UserID = 0;
	/** 用户名 */
	private String UserName = null;
	/** 密码 */
	private String PassWord = null;
	/** 手机号码 */
	private String Mobile = "";
	/** QQ */
	private String QQ = "";
	/** 邮箱 */
	private String Email = "";
	/** 真实姓名 */
	private String RealName = "";
	/** 身份证号码 */
	private String IDNum = "";
	/** 玩家币数量 */
	private float Money = 0;
	/** 区服务务号 */
	private String ServerNo = "";
	/** 游戏中的角色名 */
	private String RoleName = "";
	/** 用户临时标识 */
	private String Token = "";
	/** 论坛徽章 */
	private String BoxToken = "";
	/** 密码提示问题 */
	private String QuesType = "";
	/** 最后一次成功登录时间 */
	private String LoginDate = "";
	/** 登录状态 */
	private boolean LoginState = false;

	/**
	 * Unlike ServerNo and RoleName, these two start null, so reading them before InGame gives null
	 * rather than empty text.
	 */
	private String CP_ServerName;
	private String CP_ServerID;

	public UserInfoEntity() {
	}

	/**
	 * Sets only the six login fields; the contact, server, role and money fields keep their
	 * defaults.
	 */
	public UserInfoEntity(long userID, String userName, String passWord,
			String token, String loginDate, boolean loginState) {
		super();
		UserID = userID;
		UserName = userName;
		PassWord = passWord;
		Token = token;
		LoginDate = loginDate;
		LoginState = loginState;
	}

	/** 用户ID */
	public long getUserID() {
		return UserID;
	}

	/** 用户ID */
	public void setUserID(long userID) {
		UserID = userID;
	}

	/** 用户名 */
	public String getUserName() {
		return UserName;
	}

	/** 用户名 */
	public void setUserName(String userName) {
		UserName = userName;
	}

	/** 密码 */
	public String getPassWord() {
		return PassWord;
	}

	/** 密码 */
	public void setPassWord(String passWord) {
		PassWord = passWord;
	}

	/** 手机号码 */
	public String getMobile() {
		return Mobile;
	}

	/** 手机号码 */
	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	/** QQ */
	public String getQQ() {
		return QQ;
	}

	/** QQ */
	public void setQQ(String qQ) {
		QQ = qQ;
	}

	/** 邮箱 */
	public String getEmail() {
		return Email;
	}

	/** 邮箱 */
	public void setEmail(String email) {
		Email = email;
	}

	/** 真实姓名 */
	public String getRealName() {
		return RealName;
	}

	/** 真实姓名 */
	public void setRealName(String realName) {
		RealName = realName;
	}

	/** 身份证号码 */
	public String getIDNum() {
		return IDNum;
	}

	/** 身份证号码 */
	public void setIDNum(String iDNum) {
		IDNum = iDNum;
	}

	/** 玩家币数量 */
	public float getMoney() {
		return Money;
	}

	/** 玩家币数量 */
	public void setMoney(float money) {
		Money = money;
	}

	/** 区服务务号 */
	public String getServerNo() {
		return ServerNo;
	}

	/** 区服务务号 */
	public void setServerNo(String serverNo) {
		ServerNo = serverNo;
	}

	/** 游戏中的角色名 */
	public String getRoleName() {
		return RoleName;
	}

	/** 游戏中的角色名 */
	public void setRoleName(String roleName) {
		RoleName = roleName;
	}

	/** 用户临时标识 */
	public String getToken() {
		return Token;
	}

	/** 用户临时标识 */
	public void setToken(String token) {
		Token = token;
	}

	/** 论坛徽章 */
	public String getBoxToken() {
		return BoxToken;
	}

	/** 论坛徽章 */
	public void setBoxToken(String boxToken) {
		BoxToken = boxToken;
	}

	/** 密码提示问题 */
	public String getQuesType() {
		return QuesType;
	}

	/** 密码提示问题 */
	public void setQuesType(String quesType) {
		QuesType = quesType;
	}

	/** 最后一次登录成功时间 */
	public String getLoginDate() {
		return LoginDate;
	}

	/** 最后一次登录成功时间 */
	public void setLoginDate(String loginDate) {
		LoginDate = loginDate;
	}

	/** 登录状态 */
	public boolean isLoginState() {
		return LoginState;
	}

	/** 登录状态 */
	public void setLoginState(boolean loginState) {
		LoginState = loginState;
	}

	public String getCP_ServerID() {
		return CP_ServerID;
	}

	/**
	 * Set by SDKInstace.InGame together with ServerNo, RoleName and CP_ServerName.
	 */
	public void setCP_ServerID(String cP_ServerID) {
		CP_ServerID = cP_ServerID;
	}

	public String getCP_ServerName() {
		return CP_ServerName;
	}

	public void setCP_ServerName(String cP_ServerName) {
		CP_ServerName = cP_ServerName;
	}

	

}
