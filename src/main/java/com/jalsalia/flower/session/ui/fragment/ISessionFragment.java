/*
 * Contract that session fragments expose to their host, plus shared constants. It holds the Bundle
 * keys used to hand the phone number, code and ssid between steps, the code countdown length, and
 * the numeric server error codes.
 */
package com.jalsalia.flower.session.ui.fragment;

import android.os.Bundle;

public interface ISessionFragment {
	
	public static final String VERIFY_CODE 		  = "verify_code";
    /**
     * Key for the server token returned with a verify code; a verify step stores it under this key
     * for the next step.
     */
    public static final String VERIFY_CODE_SSID = "ssid";
    public static final String PHONE = "phone";
    
    /**
     * 60 * 1000 = 60000 ms, one minute.
     */
    public static final int VERIFY_CODE_DURATION = 60 * 1000;
	
    public void clear();
    public void setFragmentContainer(IFragmentContainer fragmentContainer);
    /**
     * Lets the host hand new arguments to a fragment that already exists; the verify-code fragment
     * uses this to reset its input and re-read the bundle.
     */
    public void addData(Bundle args);
    
    public static final int ERR_ACCOUNT_EXIST = 20201;
    public static final int ERR_ACCOUNT_FORMAT = 20004;
    public static final int ERR_PWD_FORMAT = 20005;
    public static final int ERR_INVALID_PARAM = 20001;
    public static final int ERR_IP_INVAILD = 10004;
    /**
     * 408 matches the HTTP request-timeout status, unlike the five-digit server codes.
     */
    public static final int ERR_REQUEST_TIME_OUT = 408;//请求超时
    
    public static final int ERR_BIND_PHONE_HAS_BIND = 20802;   //绑定手机时账号已经绑定手机
    public static final int ERR_PHONE_HAS_BIND = 21010;   //绑定手机时手机已经绑定
    
    //密码传错
    public static final int ERR_PWD_ERRO = 5000;
    
    //找回密码
    public static final int ERR_FIND_PWD_RETRY_TIMES = 20418;//20418,规定时间内，密码已经找回超过一定次数
    public static final int ERR_FIND_PWD_MAX_COUNT = 20002;//20002,最大次数
    public static final int ERR_FIND_PWD_VERIFY_CODE_INVALIDATION = 20414;//20414，验证码已失效
    public static final int ERR_FIND_PWD_VERIFY_CODE_USED = 20413;//20413，验证码错误或已被使用
    public static final int ERR_FIND_PWD_VERIFY_TOKEN = 20412;//20412，无效token
    
    public static final int ERR_VERFI_CODE = 20415;//验证码错误
    
}
