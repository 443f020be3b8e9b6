/*
 * Holds a single mobile number string, with no checks or formatting.
 */
package com.jalsalia.flower.model.entity;

public class BoundMobileNumber {
	public String mobile;
}
