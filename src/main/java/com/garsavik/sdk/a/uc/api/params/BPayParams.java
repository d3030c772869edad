/*
 * Mutable holder for payment request inputs: a request id, the selected pay method string, a list
 * of product ids, and two untyped extras, one a JSONObject and one a map. Setters store the given
 * references directly, with no validation or copying.
 */
package com.garsavik.sdk.a.uc.api.params;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BPayParams {

    private String requestId;

    private String selectPay;

    /**
     * getPids returns this same list, so changes made by a caller through it show up in the
     * holder.
     */
    private List<String> pids;

    private JSONObject extra1;

    private Map<String,Object> extra2;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getSelectPay() {
        return selectPay;
    }

    public void setSelectPay(String selectPay) {
        this.selectPay = selectPay;
    }

    public List<String> getPids() {
        return pids;
    }

    public void setPids(List<String> pids) {
        this.pids = pids;
    }

    public JSONObject getExtra1() {
        return extra1;
    }

    public void setExtra1(JSONObject extra1) {
        this.extra1 = extra1;
    }

    public Map<String, Object> getExtra2() {
        return extra2;
    }

    public void setExtra2(Map<String, Object> extra2) {
        this.extra2 = extra2;
    }

    /**
     * The printed form covers every field except selectPay.
     */
    @Override
    public String toString() {
        return "BPayParams{" +
                "requestId='" + requestId + '\'' +
                ", pids=" + pids +
                ", extra1=" + extra1 +
                ", extra2=" + extra2 +
                '}';
    }
}
