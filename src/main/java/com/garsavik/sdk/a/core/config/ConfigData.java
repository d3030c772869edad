/*
 * Parses configuration JSON into "ad", "fea" and optional "pay" sections, or returns null on bad
 * input.
 */
package com.garsavik.sdk.a.core.config;

import org.json.JSONObject;

public class ConfigData {
    public JSONObject mAdObject;
    public JSONObject mFeaObject;
    public JSONObject mPayObject;

    public static ConfigData create(String cfgString) {
        ConfigData cd = new ConfigData();
        try {
            JSONObject obj = new JSONObject(cfgString);
            // getJSONObject throws when "ad" or "fea" is missing or is not an object, and the
            // catch turns that into a null result. "pay" uses optJSONObject and may stay null.
            cd.mAdObject = obj.getJSONObject("ad");
            cd.mFeaObject = obj.getJSONObject("fea");
            cd.mPayObject = obj.optJSONObject("pay");
            if (cd.mFeaObject == null || cd.mAdObject == null) {
                return null;
            }
            return cd;
        } catch (Exception exp) {
            exp.printStackTrace();
            return null;
        }
    }
}
