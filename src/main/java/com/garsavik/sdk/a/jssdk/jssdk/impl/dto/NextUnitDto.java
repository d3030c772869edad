package com.garsavik.sdk.a.jssdk.jssdk.impl.dto;

/**
 * nextUnit carries no fields that native code reads.
 */
public class NextUnitDto {
}
