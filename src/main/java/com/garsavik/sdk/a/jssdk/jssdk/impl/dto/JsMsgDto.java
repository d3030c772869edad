/*
 * Pairs a js-sdk version number with a payload whose type T the reader chooses.
 */
package com.garsavik.sdk.a.jssdk.jssdk.impl.dto;

/**
 * Envelope of every page call: {"version":105,"data":{...}}.
 */
public class JsMsgDto<T> {
    private long version; // js-sdk版本号
    private T data;

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
