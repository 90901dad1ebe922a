/*
 * Serializable record with a boolean admin flag and id, loginFlag, name and roleNames Strings,
 * each exposed through a plain getter and setter.
 */
package com.melteren.watermeter.modules.sbgl.model.entity;

import java.io.Serializable;

public class UpdateBy implements Serializable{

    /**
     * As a primitive boolean, admin reads false when never set, so false cannot be told apart from
     * a missing value.
     */
    private boolean admin;

    public void setAdmin(boolean admin){
        this.admin = admin;
    }
    public boolean getAdmin(){
        return this.admin;
    }
    private String id;

    public void setId(String id){
        this.id = id;
    }
    public String getId(){
        return this.id;
    }
    /**
     * loginFlag is kept as a String rather than a boolean, so callers compare its text themselves.
     */
    private String loginFlag;

    public void setLoginFlag(String loginFlag){
        this.loginFlag = loginFlag;
    }
    public String getLoginFlag(){
        return this.loginFlag;
    }
    private String name;

    public void setName(String name){
        this.name = name;
    }
    public String getName(){
        return this.name;
    }
    private String roleNames;

    public void setRoleNames(String roleNames){
        this.roleNames = roleNames;
    }
    public String getRoleNames(){
        return this.roleNames;
    }

}
