/*
 * Contract for the host that swaps session screens. Each screen of the login, register, bind-phone
 * and find-password flows has an integer ID. A fragment moves the flow on by passing a target ID
 * and a Bundle to changeFragment.
 */
package com.jalsalia.flower.session.ui.fragment;

import android.os.Bundle;

public interface IFragmentContainer {
	public static final int FRAGMENT_LOGIN = 0;
	
	public static final int FRAGMENT_REGISTER = 1;
	public static final int FRAGMENT_VERIFYCODE = 2;
	public static final int FRAGMENT_PASSWORD = 3;
	
	//绑定手机
	public static final int FRAGMENT_BIND = 4;
	public static final int FRAGMENT_BIND_VERIFYCODE = 5;
	public static final int FRAGMENT_BIND_SUCCESS = 6;
	
	public static final int FRAGMENT_FIND_PWD = 7;
	public static final int FRAGMENT_FIND_VERIFYCODE = 8;
	public static final int FRAGMENT_FIND_RESET_PWD = 9;
	
    public SessionFragment produceFragment(int fragment);

    /**
     * Fragments pass their shared Bundle, so later steps can read values put there by earlier
     * ones.
     */
    public void changeFragment(int fragment,Bundle bundle);
    
    public int getDefaultFragment();
    
    public int getContainerId();
    
    public int getEndFragmentIndex();
}
