/*
 * Holds the server's account-existence answer as two string flags and turns them into booleans.
 * Only the exact string "true" counts, so null, empty, "TRUE" or "1" all read as false.
 */
package com.jalsalia.flower.session.model.entity;

import android.text.TextUtils;

public class AccountCheckInfo {
	/**
	 * 在数据库中是否存在
	 */
	public String existsInPassport;
	/**
	 * 在鲜花系统中是否存在
	 */
	public String existsInOrignSys;

	/**
	 * 用户是否在任一系统中存在
	 */
	public boolean isExists() {
		// isExists is isVipUser OR isLFUser. For example, existsInPassport "false" with
		// existsInOrignSys "true" gives true.
		if (!TextUtils.isEmpty(existsInPassport) && existsInPassport.equals("true")) {
			return true;
		}
		if(!TextUtils.isEmpty(existsInOrignSys) && existsInOrignSys.equals("true")) {
			return true;
		}
		return false;
	}

	/**
	 * 用户是否在通行证系统中存在
	 */
	public boolean isVipUser() {
		if (!TextUtils.isEmpty(existsInPassport) && existsInPassport.equals("true")) {
			return true;
		}
		return false;
	}

	/**
	 * 用户是否在原系统中存在
	 */
	public boolean isLFUser() {
		if (!TextUtils.isEmpty(existsInOrignSys) && existsInOrignSys.equals("true")) {
			return true;
		}
		return false;
	}

}
