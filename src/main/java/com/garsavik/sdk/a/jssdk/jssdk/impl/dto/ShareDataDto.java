package com.garsavik.sdk.a.jssdk.jssdk.impl.dto;

/**
 * shareCustomMsg carries no fields that native code reads.
 */
public class ShareDataDto {
}
