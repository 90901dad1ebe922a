/*
 * Holds one reading record made of a meter code, type, read time and data, all strings, whose
 * equality rests on the meter code alone.
 */
package com.melteren.watermeter.modules.gl.model.entity;

public class JzcbData {
    private String metercode, type, readtime, data;

    public JzcbData(String metercode, String type, String readtime, String data) {
        this.metercode = metercode;
        this.type = type;
        this.readtime = readtime;
        this.data = data;
    }

    @Override
    public boolean equals(Object obj) {
        // Two records with the same meter code are equal whatever their other fields hold, so a
        // HashSet keeps only the first record added for meter "A1", even if a later one has a
        // newer read time.
        if (obj instanceof JzcbData) {
            JzcbData jzcbData = (JzcbData) obj;
            return metercode.equals(jzcbData.metercode);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return metercode == null ? 0 : metercode.hashCode();
    }

    public String getMetercode() {
        return metercode;
    }

    public void setMetercode(String metercode) {
        this.metercode = metercode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReadtime() {
        return readtime;
    }

    public void setReadtime(String readtime) {
        this.readtime = readtime;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
