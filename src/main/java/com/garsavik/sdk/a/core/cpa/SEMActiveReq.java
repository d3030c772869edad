package com.garsavik.sdk.a.core.cpa;

/**
 * Body of the SEM activation report, serialised to JSON by BlhSEMManager.reportActiveV2. Nothing
 * in the app builds one yet, so it carries no fields.
 */
public class SEMActiveReq {
}
