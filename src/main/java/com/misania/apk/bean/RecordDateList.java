package com.misania.apk.bean;

import java.util.List;

/**
 * The days that hold recordings, as the players answer getRecordDateList: {"data":["yyyy-MM-dd",...]}.
 * getData() is the parsed list itself (MainVideoActivity.recordDateList is extended with addAll).
 */
public class RecordDateList {
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
