package com.pelronor.hybird.module.contact;

import com.google.gson.JsonArray;

/**
 * 描述：联系人创建入参
 */
public class ContactParams {
    /**
     * 名字
     */
    public String firstName;

    /**
     * 中间名
     */
    public String middleName;

    /**
     * 姓
     */
    public String lastName;

    /**
     * 前缀
     */
    public String prefix;

    /**
     * 后缀
     */
    public String suffix;

    /**
     * 公司
     */
    public String company;

    /**
     * 职位
     */
    public String title;

    /**
     * companyGroup id
     */
    public int groupId;

    /**
     * 联系方式
     */
    public JsonArray phones;

    /**
     * 邮箱
     */
    public String email;

    /**
     * 地址
     */
    public ConAddress address;

    /**
     * 备注
     */
    public String note;
}
