package com.bean;

/**
 * One CMS page as received from CMSData: CODE001 terms, CODE002 privacy, CODE003 help.
 */
public class CmsDataResponce {
    private int Id;
    private String Code;
    private String Title;
    private String Discription;

    public void setId(int id) {
        Id = id;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDiscription() {
        return Discription;
    }

    public void setDiscription(String discription) {
        Discription = discription;
    }
}
