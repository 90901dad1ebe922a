/*
 * Maps a logged-in user record both to JSON, through fastjson @JSONField names, and to an ORMLite
 * table, through @DatabaseField columns. user_sys_id is stored in the _id column and is the
 * primary key, so two records with the same id share one row key. Every field starts as an empty
 * string rather than null, and stays so unless a setter or the parser assigns something else.
 */
package com.melteren.watermeter.modules.yhdl.model.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 登录用户实体
 */
@DatabaseTable(tableName = "UserLoginEntity")
public class UserLoginEntity {
    /**
     * Column-name constants that the annotations below reference, so changing a constant renames
     * the column in the table.
     */
    public static final String ID_FIELD_NAME = "_id";
    public static final String NAME_FIELD_NAME = "username";
    public static final String EVENT_SESSION_FIELD_NAME = "event_session";
    public static final String PHONE_FIELD_NAME = "phone";
    public static final String UTYPE_FIELD_NAME = "utype";

    /**
     * Column names for the two fields at the end of the class, which follow the same
     * JSON-plus-column pattern.
     */
    public static final String REGION_ID_FIELD_NAME = "region_id";
    public static final String PROJECT_TYPE_ID_FIELD_NAME = "project_type_id";

    /**
     * The JSON key is user_sys_id but the table column is _id, and id = true makes it the key that
     * ORMLite looks rows up by.
     */
    @JSONField(name = "user_sys_id")
    @DatabaseField(columnName = ID_FIELD_NAME, id = true)
    private String user_sys_id = "";                //用户登录ID

    /**
     * Here and below, the JSON key and the column name are the same string.
     */
    @JSONField(name = "username")
    @DatabaseField(columnName = NAME_FIELD_NAME)
    private String username = "";                //用户名

    @JSONField(name = "phone")
    @DatabaseField(columnName = PHONE_FIELD_NAME)
    private String phone = "";                //手机号

    @JSONField(name = "event_session")
    @DatabaseField(columnName = EVENT_SESSION_FIELD_NAME)
    private String event_session = "";        //事件秘钥

    @JSONField(name = "utype")
    @DatabaseField(columnName = UTYPE_FIELD_NAME)
    private String utype = "";                //用户类型


    /**
     * Unlike the fields above, region_id and project_type_id carry no inline note.
     */
    @JSONField(name = "region_id")
    @DatabaseField(columnName = REGION_ID_FIELD_NAME)
    private String region_id = "";
    @JSONField(name = "project_type_id")
    @DatabaseField(columnName = PROJECT_TYPE_ID_FIELD_NAME)
    private String project_type_id = "";


    public String getUser_sys_id() {
        return user_sys_id;
    }

    public void setUser_sys_id(String user_sys_id) {
        this.user_sys_id = user_sys_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEvent_session() {
        return event_session;
    }

    public void setEvent_session(String event_session) {
        this.event_session = event_session;
    }

    public String getUtype() {
        return utype;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getProject_type_id() {
        return project_type_id;
    }

    public void setProject_type_id(String project_type_id) {
        this.project_type_id = project_type_id;
    }
}
