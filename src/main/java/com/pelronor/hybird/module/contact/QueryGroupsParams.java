/*
 * Carries one group as its int id and its name, which stay 0 and null until their setters run.
 */
package com.pelronor.hybird.module.contact;

/**
 * 描述：分组信息
 */
public class QueryGroupsParams {
    private int groupId;
    private String groupName;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
