/*
 * Read-only holder of an ssid value, with a getter but no setter.
 */
package com.jalsalia.flower.session.model.entity;

public class VerifyCode {
	private String	ssid;
	public String getSsid(){
		return ssid;
	}
}
