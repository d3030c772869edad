/*
 * A serializable record of six nullable analytics strings (id, type, page, flag, value and
 * description). It can be filled directly through its public fields or through the nested builder,
 * whose setters each write one field and return the builder so calls can be chained.
 */
package com.baidu.duer.bot.util;

import android.support.annotation.Nullable;

import java.io.Serializable;

/**
 * 分析数据结构
 */
public class AnalyticsData implements Serializable {

    public String eventId;
    public String eventType;
    public String eventPage;
    public String eventFlag;
    public String eventValue;
    public String eventDesc;

    @Override
    public String toString() {
        // Each field is wrapped in single quotes, and a null field prints as 'null' because string
        // concatenation renders null as "null".
        return "AnalyticsData{" +
                "eventId='" + eventId + '\'' +
                ", eventType='" + eventType + '\'' +
                ", eventPage='" + eventPage + '\'' +
                ", eventFlag='" + eventFlag + '\'' +
                ", eventValue='" + eventValue + '\'' +
                ", eventDesc='" + eventDesc + '\'' +
                '}';
    }

    /**
     * @hide
     */
    public static class AnalyticsDataBuilder {

        /**
         * The builder owns the one instance created in its constructor, and build returns that
         * same object rather than a copy. Setters called after build therefore still change the
         * returned object, and repeated build calls return the same instance.
         */
        AnalyticsData data;

        public AnalyticsDataBuilder() {
            this.data = new AnalyticsData();
        }

        public AnalyticsDataBuilder setEventId(@Nullable String id) {
            this.data.eventId = id;
            return this;
        }

        public AnalyticsDataBuilder setEventPage(@Nullable String page) {
            this.data.eventPage = page;
            return this;
        }

        public AnalyticsDataBuilder setEventType(@Nullable String type) {
            this.data.eventType = type;
            return this;
        }

        public AnalyticsDataBuilder setEventFlag(@Nullable String flag) {
            this.data.eventFlag = flag;
            return this;
        }

        public AnalyticsDataBuilder setEventValue(@Nullable String value) {
            this.data.eventValue = value;
            return this;
        }


        public AnalyticsDataBuilder setEventDesc(@Nullable String desc) {
            this.data.eventDesc = desc;
            return this;
        }

        public AnalyticsData build() {
            return data;
        }
    }
}
