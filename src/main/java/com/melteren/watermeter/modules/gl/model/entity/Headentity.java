package com.melteren.watermeter.modules.gl.model.entity;

/**
 * A crumb of the area path in the user list: its depth (id), name and area id.
 */
public class Headentity {

    private String id;
    private String name;
    private String areaId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
}
