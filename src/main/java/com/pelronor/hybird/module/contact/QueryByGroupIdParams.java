/*
 * Plain data holder for one contact row of a group query, with getters for every field and setters
 * only for the id, name parts, phones, email and group fields. Since no method here writes the
 * remaining fields, whatever builds an instance can only fill the settable ones.
 */
package com.pelronor.hybird.module.contact;

/**
 * 描述：分组联系人查询结果；公司、职位、地址和备注未读取，为 null
 */
public class QueryByGroupIdParams {
    /**
     * Contact id as an int; it stays 0 until setId runs, so 0 also means never set.
     */
    private int id;
    private String fullName;
    private String firstName;
    private String lastName;
    private String middleName;
    private String prefix;
    private String suffix;
    /**
     * All phone numbers are kept in one String rather than a list; its layout is whatever the
     * caller of setPhones builds.
     */
    private String phones;
    private String email;
    /**
     * Group id of the row; like id it defaults to 0 when unset.
     */
    private int groupId;
    private String groupName;
    /**
     * No setter exists for this field or for title, city, country, state, street, zip and note, so
     * on any instance they only ever hold null.
     */
    private String company;
    private String title;
    private String city;
    private String country;
    private String state;
    private String street;
    private String zip;
    private String note;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getPhones() {
        return phones;
    }

    public void setPhones(String phones) {
        this.phones = phones;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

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

    public String getCompany() {
        return company;
    }

    public String getTitle() {
        return title;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getStreet() {
        return street;
    }

    /**
     * Named getZIP rather than getZip, so JavaBeans-style introspection names this property ZIP,
     * because a name whose first two letters are capitals keeps its case.
     */
    public String getZIP() {
        return zip;
    }

    public String getNote() {
        return note;
    }
}
