/*
 * Holds the web addresses of the agreement pages that the dialogs open, and the two orientation
 * codes that AgreementDialog compares against. The address fields are public and not final, so
 * other code can reassign them. The dialog's link handlers read them at click time, so a
 * reassignment made before a tap takes effect.
 */
package com.garsavik.sdk.a.agreement;

/**
 * 首页协议配置
 */
public class AgreementConfig {

	public static String USER_AGREEMENT_WEB_URL = "https://cdn.agreements.example/uc/svip/membersAgreement/serviceAgreement.html";
	public static String USER_PRIVACY_WEB_URL = "https://cdn.agreements.example/uc/svip/membersAgreement/privacyAgreement.html";
	public static String CONTENT_SERVICE_AGREEMENT = "https://cdn.agreements.example/uc/svip/membersAgreement/contentAgreement.html";
	public static String MEMBERSHIP_AGREEMENT_WEB_URL = "https://cdn.agreements.example/uc/svip/membersAgreement/index.html";
	public static String USER_PRIVACY_SHARE_LIST_WEB_URL = "https://cdn.agreements.example/uc/svip/membersAgreement/personalInfoShareList.html";
	public static String USER_PRIVACY_COLLECT_LIST_WEB_URL = "https://cdn.agreements.example/uc/svip/membersAgreement/personalInfoCollectList.html";

	public static String USER_PRIVACY_ABSTRACT_WEB_URL = "https://cdn.agreements.example/uc/svip/membersAgreement/privacyAgreementAbstract.html";
	public static String USER_PRIVACY_KID_WEB_URL = "https://cdn.agreements.example/uc/svip/membersAgreement/childPrivacyAgreement.html";
	public static String ACCOUNT_LOGOUT = "https://cdn.agreements.example/uc/svip/zhuxiao/index.html";

	/**
	 * Passed as AgreementDialog's orientation argument. A value of 0 selects the portrait layout
	 * and sizing. Any other value selects the landscape layout, but only 1 also gets landscape
	 * sizing; any other value leaves the window size as it was.
	 */
	public static final int ORIENTATION_PORTRAIT = 0;
	public static final int ORIENTATION_LANDSCAPE = 1;
}
