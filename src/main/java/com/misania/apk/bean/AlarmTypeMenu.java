/*
 * Mutable menu entry that pairs an alarm's major and minor type codes, both defaulting to 0, with
 * a display name.
 */
package com.misania.apk.bean;

public class AlarmTypeMenu {
    private int major_type = 0;
    private int minor_type = 0;
    private String alarmTypeName = "";

    /**
     * isSelect and saveSelect both start false and are set separately; changing one never changes
     * the other, so the current and saved selections can differ.
     */
    private boolean isSelect = false;
    private boolean saveSelect = false;

    public boolean getSaveSelect() {
        return saveSelect;
    }

    public void setSaveSelect(boolean saveSelect) {
        this.saveSelect = saveSelect;
    }

    public int getMajor_type() {
        return major_type;
    }

    public void setMajor_type(int major_type) {
        this.major_type = major_type;
    }

    public int getMinor_type() {
        return minor_type;
    }

    public void setMinor_type(int minor_type) {
        this.minor_type = minor_type;
    }

    public String getAlarmTypeName() {
        return alarmTypeName;
    }

    public void setAlarmTypeName(String alarmTypeName) {
        this.alarmTypeName = alarmTypeName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
