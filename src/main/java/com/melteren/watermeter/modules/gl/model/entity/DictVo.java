/*
 * Plain holder for one dictionary entry, created empty through the no-argument constructor and
 * filled by setters, or built by hand from a name and an id.
 */
package com.melteren.watermeter.modules.gl.model.entity;

/**
 * A dictionary entry (comm/getDict): id, name, the value sent back and the label shown.
 */
public class DictVo {

    private String id;
    private String name;
    private String value;
    private String label;

    public DictVo() {
    }

    /**
     * Takes the name first and then the id, the reverse of the field order; value and label stay
     * null.
     */
    public DictVo(String name, String id) {
        this.name = name;
        this.id = id;
    }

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
