package com.jalsalia.flower.utils;

/** 
 * @description:	下载状态
 */
public class DownStatus {
	
	/**正在下载**/
    public static final int DOWN_ING = 11111;
    
    /**下载成功**/
    public static final int DOWN_SUCCEED = 2222;
    
    /**下载失败**/
    public static final int DOWN_ERROR = 3333;
    
    
    // 取消下载
    public static final int DOWN_STOP = 4444;
    
    
    /** 下载apk时发生400错误 -- 错误的请求 **/
    public static final int DOWN_ERROR_400 = 400;
    
    
    /** 下载apk时发生404错误 -- 请求资源查找不到**/
    public static final int DOWN_ERROR_404 = 404;
    
    
    /** 下载apk时发生500错误 -- 系统内部错误 **/
    public static final int DOWN_ERROR_500 = 500;
    
    
}
