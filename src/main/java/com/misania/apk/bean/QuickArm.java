package com.misania.apk.bean;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 一键布防规则 (the device's general alarm rule). Only enable is read or changed here; the rule's
 * other fields are kept as the device sent them, so a rule read, changed and written back loses
 * nothing.
 */
@JsonAdapter(QuickArm.Adapter.class)
public class QuickArm {
    // 1 布防, 0 撤防
    private int enable;
    // the rule's other fields, as read
    private JsonObject others = new JsonObject();

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    static class Adapter extends TypeAdapter<QuickArm> {
        @Override
        public void write(JsonWriter out, QuickArm value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            JsonObject rule = value.others.deepCopy();
            rule.addProperty("enable", value.enable);
            TypeAdapters.JSON_ELEMENT.write(out, rule);
        }

        @Override
        public QuickArm read(JsonReader in) throws IOException {
            JsonElement element = JsonParser.parseReader(in);
            if (element == null || !element.isJsonObject()) {
                return null;
            }
            JsonObject rule = element.getAsJsonObject().deepCopy();
            QuickArm arm = new QuickArm();
            JsonElement enable = rule.remove("enable");
            if (enable != null && enable.isJsonPrimitive()) {
                arm.enable = enable.getAsInt();
            }
            arm.others = rule;
            return arm;
        }
    }
}
