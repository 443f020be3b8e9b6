/*
 * Holds a user's profile fields, every one a String, including country, province and city ids and
 * contact details.
 */
package com.jalsalia.flower.model.entity;

public class User {

	public String userId;
	
	public String nickName;
	
	public String avatar;
	
	public String birthday;
	
	public String gender;

	public String telephone;//home phone
	
	public String countryId;//国家
	
	public String provinceId;//省
	
	public String cityId;//城市
	
	public String address;
	
	public String postCode;
	
	public String mobile;
	
	public String email;
	
	public String areaCode;
}
