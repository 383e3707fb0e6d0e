/*
 * Immutable holder of a role's id, server name, name and level for the statistics calls; the
 * constructor is the only place that sets all four fields.
 */
package com.meldelia.sdkstat;

/**
 * 统计用的角色信息；等级为十进制整数文本
 */
public class SdkStatRoleInfo {
	private final String roleId;
	private final String serverName;
	private final String roleName;
	private final String roleLevel;

	public SdkStatRoleInfo(String roleId, String serverName, String roleName, String roleLevel) {
		this.roleId = roleId;
		this.serverName = serverName;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	@Override
	public String toString() {
		// Prints every field, with nulls shown as "null", for logging.
		return "SdkStatRoleInfo{roleId=" + roleId + ", serverName=" + serverName + ", roleName="
				+ roleName + ", roleLevel=" + roleLevel + "}";
	}
}
