/*
 * Holds one playback segment as a pair of split time points plus an alarm flag and a record type,
 * each settable on its own.
 */
package com.misania.apk.bean;

/**
 * One recorded segment on the playback timeline (ScalePanel). Begin and end carry 1-based months.
 */
public class RecordTimeSegment {
    /**
     * Both ends stay null until set, and nothing here checks that the begin point comes before the
     * end point.
     */
    private TimeStruct recordBeginTime;
    private TimeStruct recordEndTime;
    private boolean alarmRecordFlag;
    private int record_type;

    public TimeStruct getRecordBeginTime() {
        return recordBeginTime;
    }

    public void setRecordBeginTime(TimeStruct recordBeginTime) {
        this.recordBeginTime = recordBeginTime;
    }

    public TimeStruct getRecordEndTime() {
        return recordEndTime;
    }

    public void setRecordEndTime(TimeStruct recordEndTime) {
        this.recordEndTime = recordEndTime;
    }

    public boolean isAlarmRecordFlag() {
        return alarmRecordFlag;
    }

    public void setAlarmRecordFlag(boolean alarmRecordFlag) {
        this.alarmRecordFlag = alarmRecordFlag;
    }

    public int getRecord_type() {
        return record_type;
    }

    public void setRecord_type(int record_type) {
        this.record_type = record_type;
    }
}
