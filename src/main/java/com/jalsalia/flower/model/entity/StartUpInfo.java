/*
 * Holds start-up data: a sort field, upgrade details, warehouse data and a server time string.
 * Callers reach each through a plain getter and setter pair with no checks, so any of them may be
 * null or 0 until set. The two nested classes are inner, not static. An UpgradeInfoEntity or
 * WarehouseInfosEntity instance therefore belongs to an enclosing StartUpInfo, and code must
 * create it through one.
 */
package com.jalsalia.flower.model.entity;

import java.io.Serializable;

public class StartUpInfo implements Serializable {

	private int sortable;// 排序字段

	private UpgradeInfoEntity version_info;

	private WarehouseInfosEntity warehouse_info;

	/**
	 * Stored and returned as a String; any numeric or date use needs parsing by the caller.
	 */
	private String server_time;

	public int getSortable() {
		return sortable;
	}

	public void setSortable(int sortable) {
		this.sortable = sortable;
	}

	public UpgradeInfoEntity getVersion_info() {
		return version_info;
	}

	public void setVersion_info(UpgradeInfoEntity version_info) {
		this.version_info = version_info;
	}

	public WarehouseInfosEntity getWarehouse_info() {
		return warehouse_info;
	}

	public void setWarehouse_info(WarehouseInfosEntity warehouse_info) {
		this.warehouse_info = warehouse_info;
	}

	public void setServer_time(String server_time) {
		this.server_time = server_time;
	}

	public String getServer_time() {
		return server_time;
	}

	/**
	 * Warehouse data with separate addresses for each platform and an int version, which the
	 * caller can compare numerically.
	 */
	public class WarehouseInfosEntity {
		private String update_time;
		private String androidUrl;
		private String iosUrl;
		private String url;
		private int version;

		public String getUpdate_time() {
			return update_time;
		}

		public void setUpdate_time(String update_time) {
			this.update_time = update_time;
		}
		public void setAndroidUrl(String androidUrl) {
			this.androidUrl = androidUrl;
		}

		public void setIosUrl(String iosUrl) {
			this.iosUrl = iosUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setVersion(int version) {
			this.version = version;
		}

		public String getAndroidUrl() {
			return androidUrl;
		}

		public String getIosUrl() {
			return iosUrl;
		}

		public String getUrl() {
			return url;
		}

		public int getVersion() {
			return version;
		}
	}

	/**
	 * Upgrade details; version_code is a String here, unlike the int version in
	 * WarehouseInfosEntity, so it cannot be compared as a number without parsing.
	 */
	public class UpgradeInfoEntity {
		private String official_address;
		private String update_info;
		private int update_type;
		private String download_address;
		private String version_code;

		public void setOfficial_address(String official_address) {
			this.official_address = official_address;
		}

		public void setUpdate_info(String update_info) {
			this.update_info = update_info;
		}

		public void setUpdate_type(int update_type) {
			this.update_type = update_type;
		}

		public void setDownload_address(String download_address) {
			this.download_address = download_address;
		}

		public void setVersion_code(String version_code) {
			this.version_code = version_code;
		}

		public String getOfficial_address() {
			return official_address;
		}

		public String getUpdate_info() {
			return update_info;
		}

		public int getUpdate_type() {
			return update_type;
		}

		public String getDownload_address() {
			return download_address;
		}

		public String getVersion_code() {
			return version_code;
		}
	}
}
