/*
 * Project type codes that pick AgreementDialog's layout, sizing, text and colours.
 */
package com.garsavik.sdk.a.agreement;

/**
 * 项目相关类型
 */
public @interface AppType {

	String DUOMIKIDS = "duomikids";
	String BLH = "blh";
	String BLH_LOT = "blh_lot";
	String BLH_PUZZLE = "blh_puzzle";
	String ERGE = "erge";
}
