package com.jalsalia.flower.session.model.request;

/**
 * 获取校验码所需参数请取选项
 */

public class VerifyCodeConstants {

    /**
     * 注册
     */
    public static final String VERIFY_REGISTER = "VERIFY_HUAXIN_APP_REGISTER";
    /**
     * 忘记密码
     */
    public static final String VERIFY_GET_PWD = "VERIFY_HUAXIN_APP_FORGET_PWD";
    /**
     * 修改手机号
     */
    public static final String VERIFY_MODIFY_PHONE = "VERIFY_HUAXIN_APP_MODIFY_PHONE";

    /**
     * 绑定手机
     */
    public static final String VERIFY_BIND_MOBILE = "VERIFY_HUAXIN_APP_BIND_PHONE";


}
