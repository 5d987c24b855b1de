/*
 * Mutable menu entry holding an alarm date string and two independent flags, isSelect and
 * saveSelect, defaulting to empty and false.
 */
package com.misania.apk.bean;

public class AlarmDateMenu {

    private String alarmDate = "";
    private boolean isSelect = false;
    private boolean saveSelect = false;
    public boolean getSaveSelect() {
        return saveSelect;
    }

    public void setSaveSelect(boolean saveSelect) {
        this.saveSelect = saveSelect;
    }

    public String getAlarmDate() {
        return alarmDate;
    }

    public void setAlarmDate(String alarmDate) {
        this.alarmDate = alarmDate;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * The flags are left out, so two entries with the same date print alike.
     */
    @Override
    public String toString() {
        return "AlarmDateMenu{" +
                "alarmDate='" + alarmDate + '\'' +
                '}';
    }
}
