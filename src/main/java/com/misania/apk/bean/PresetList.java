/*
 * Carries one channel's preset list as parsed by Gson. The device ID, channel number and list all
 * have defaults, so a reply missing them still yields a usable object. Each entry repeats its own
 * device and channel and carries a deletion flag.
 */
package com.misania.apk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * PTZ presets of one channel, as the SDK's getPtzPreset answers them (Gson):
 * {"deviceID":"..","channelID":1,"messageList":[{"presetId":1,"presetName":"..","deviceID":"..",
 * "channelID":1,"isDelete":false}]}. isDelete marks an entry for deletion in the preset panel.
 */
public class PresetList {
    /**
     * Defaults to an empty string rather than null; Gson builds the object through the implicit
     * no-arg constructor, so this default survives when the JSON omits the key.
     */
    private String deviceID = "";
    private int channelID;
    /**
     * Starts as an empty ArrayList, so callers may iterate or add before any parse; setMessageList
     * replaces the list object itself, and passing null makes getMessageList return null.
     */
    private List<MessageList> messageList = new ArrayList<>();

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public int getChannelID() {
        return channelID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public List<MessageList> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageList> messageList) {
        this.messageList = messageList;
    }

    @Override
    public String toString() {
        return "PresetList{deviceID='" + deviceID + "', channelID=" + channelID + ", messageList=" + messageList + '}';
    }

    /**
     * Non-static, so creating an entry in Java code needs an enclosing PresetList instance, as in
     * list.new MessageList().
     */
    public class MessageList {
        private int presetId;
        private String presetName;
        private String deviceID;
        private int channelID;
        private boolean isDelete;

        public int getPresetId() {
            return presetId;
        }

        public void setPresetId(int presetId) {
            this.presetId = presetId;
        }

        public String getPresetName() {
            return presetName;
        }

        public void setPresetName(String presetName) {
            this.presetName = presetName;
        }

        public String getDeviceID() {
            return deviceID;
        }

        public void setDeviceID(String deviceID) {
            this.deviceID = deviceID;
        }

        public int getChannelID() {
            return channelID;
        }

        public void setChannelID(int channelID) {
            this.channelID = channelID;
        }

        public boolean getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(boolean isDelete) {
            this.isDelete = isDelete;
        }

        @Override
        public String toString() {
            // Prints only ID, name and deletion flag; the entry's device and channel are left out,
            // while the enclosing PresetList.toString shows the list's own device and channel.
            return "{presetId=" + presetId + ", presetName='" + presetName + "', isDelete=" + isDelete + '}';
        }
    }
}
