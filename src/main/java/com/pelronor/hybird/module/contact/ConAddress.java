package com.pelronor.hybird.module.contact;

/**
 * 描述：联系人地址
 */
public class ConAddress {
    /**
     * 街道
     */
    public String Street;

    /**
     * 城市
     */
    public String City;

    /**
     * 国家
     */
    public String Country;

    /**
     * 邮政编码
     */
    public String ZIP;

    /**
     * 省
     */
    public String State;
}
