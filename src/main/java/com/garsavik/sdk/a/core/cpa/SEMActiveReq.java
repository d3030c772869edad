package com.garsavik.sdk.a.core.cpa;

/**
 * Body of the SEM activation report, serialised to JSON by BlhSEMManager.reportActiveV2: the
 * active time the app saved at its first start.
 */
public class SEMActiveReq {

    private final long activeTime;

    public SEMActiveReq(long activeTime) {
        this.activeTime = activeTime;
    }
}
