/*
 * Holds a nickname with an int user id, whereas User keeps userId as a String.
 */
package com.jalsalia.flower.model.entity;

public class ProfileRespModel {
	public String nickname;
	public int userId;
}
