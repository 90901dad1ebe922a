package com.melteren.watermeter.modules.sz.bean;

/**
 * A row of the about screen: item type 0 is a title only, else a title and a value.
 */
public class AboutBean {

    private String codeName;
    private String codeValue;
    private int itemType;

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getCodeValue() {
        return codeValue;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
