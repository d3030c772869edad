/*
 * Parses a HandleIntent "intent" JSON object into its name and slot list; a null object leaves
 * name null and slots empty.
 */
package com.baidu.duer.botsdk;

import android.support.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * DuerOS 下发的意图，来自 HandleIntent 指令的 "intent" 字段
 */
public class BotIntent {
    public String name;
    public List<Slot> slots = new ArrayList<>();

    public BotIntent(@Nullable JSONObject intent) {
        if (intent == null) {
            return;
        }
        // optString returns "" when the key is missing, so once an object is given, name is empty
        // rather than null.
        name = intent.optString("name");
        JSONArray slotArray = intent.optJSONArray("slots");
        for (int i = 0; slotArray != null && i < slotArray.length(); i++) {
            JSONObject slot = slotArray.optJSONObject(i);
            // Array entries that are not objects are skipped, and slots missing a name or value
            // get "".
            if (slot != null) {
                slots.add(new Slot(slot.optString("name"), slot.optString("value")));
            }
        }
    }

    /**
     * 意图的槽位
     */
    public static class Slot {
        public String name;
        public String value;

        Slot(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
