/*
 * Plain holder for one area node of the area tree, with no logic beyond getters and setters.
 */
package com.melteren.watermeter.modules.gl.model.entity;

/**
 * An area of the manager's water company (userinfo/getAreas); type above 2 is a user level.
 */
public class GLQYentity {

    private String id;
    private String name;
    private String agent;
    /**
     * Stays 0 until set.
     */
    private int type;
    /**
     * Decides whether the node can be opened further; GLDataAdapter appends its arrow marker when
     * this is true.
     */
    private boolean hasChildren;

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

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }
}
