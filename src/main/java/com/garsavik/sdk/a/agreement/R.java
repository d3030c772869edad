package com.garsavik.sdk.a.agreement;

public final class R {
	private R() {
	}

	public static final class style {
		public static final int GifDialogTheme = 2131624151;

		@SuppressWarnings("unused")
		private style() {
		}
	}

	public static final class string {
		public static final int agree_content = 2131558439;
		public static final int dm_agree_content = 2131558475;
		public static final int dm_user_agreement_title = 2131558476;
		public static final int dm_user_privacy_title = 2131558477;
		public static final int home_agree_content = 2131558494;
		public static final int home_agree_content_erge = 2131558495;

		public static final int kid_privacy_title = 2131558499;
		public static final int membership_agreement_title = 2131558507;
		public static final int user_agreement_title = 2131558567;
		public static final int user_privacy_title = 2131558568;

		@SuppressWarnings("unused")
		private string() {
		}
	}

	public static final class mipmap {
		public static final int dialog_title_bg = 2131493034;
		public static final int home_lot_dialog_head = 2131493041;
		public static final int icon_agreement_web_back = 2131493045;

		@SuppressWarnings("unused")
		private mipmap() {
		}
	}

	public static final class layout {
		public static final int activity_agreement_web_layout = 2131427356;
		public static final int dialog_agreement_exit = 2131427424;
		public static final int dialog_agreement_landscape_layout = 2131427425;
		public static final int dialog_agreement_portrait_layout = 2131427426;
		public static final int dialog_home_agreement_landscape_layout = 2131427434;
		public static final int dialog_home_agreement_portrait_layout = 2131427435;
		public static final int dialog_home_erge_agreement_landscape_layout = 2131427436;

		public static final int dialog_home_erge_agreement_portrait_layout = 2131427437;
		public static final int dialog_logout_account_layout = 2131427439;
		public static final int dialog_lot_agreement_landscape_layout = 2131427440;
		public static final int dialog_mi_sound_home_agreement_landscape_layout = 2131427442;

		public static final int dialog_mi_sound_logout_account_layout = 2131427443;

		@SuppressWarnings("unused")
		private layout() {
		}
	}

	public static final class id {
		public static final int agreement_error_tips_tv = 2131230792;
		public static final int agreement_progress_bar = 2131230793;
		public static final int agreement_title_tv = 2131230794;
		public static final int agreement_web_view = 2131230795;
		public static final int dialog_agreement_left_btn = 2131230964;
		public static final int dialog_agreement_left_ll = 2131230965;
		public static final int dialog_agreement_right_btn = 2131230966;
		public static final int dialog_agreement_title = 2131230967;
		public static final int dialog_title_text = 2131230968;
		public static final int home_agree_btn = 2131231021;
		public static final int home_content_tv = 2131231022;
		public static final int home_disagree_btn = 2131231023;
		public static final int img_head = 2131231086;
		public static final int tv_logout_cancel = 2131231479;
		public static final int tv_logout_i_know = 2131231480;

		@SuppressWarnings("unused")
		private id() {
		}
	}

	public static final class drawable {
		public static final int dialog_erge_agree_btn_bac = 2131165386;
		public static final int dialog_home_agree_btn_bac = 2131165387;
		public static final int dialog_home_bottom_bac = 2131165388;
		public static final int dialog_home_disagree_btn_bac = 2131165389;
		public static final int dialog_home_landscape_bac = 2131165390;
		public static final int dialog_home_portrait_bac = 2131165391;
		public static final int dialog_landscape_agree_btn_bac = 2131165392;
		public static final int dialog_landscape_disagree_btn_bac = 2131165393;
		public static final int dialog_logout_cancel_bac = 2131165394;

		public static final int dialog_logout_know_bac = 2131165395;
		public static final int dialog_lot_agree_btn_bac = 2131165396;
		public static final int dialog_lot_disagree_btn_bac = 2131165397;
		public static final int web_progress_bar_bac = 2131165461;

		@SuppressWarnings("unused")
		private drawable() {
		}
	}
}
