package com.jalsalia.search.custom;

import com.synerel.sdk.custom.DefaultModuleSupport;

/**
 * 补充接口，不在创建类中的设置接口
 *
 */
public class DefaultSearcheSupport extends DefaultModuleSupport {

}
