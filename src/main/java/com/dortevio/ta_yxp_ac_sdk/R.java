package com.dortevio.ta_yxp_ac_sdk;

public final class R
{
  private R() {}

  public static final class anim
  {
    public static final int alpha = 2130771986;

    private anim() {}
  }
  
  public static final class color
  {
    public static final int black = 2131034142;
    public static final int color_ta_cancle = 2131034177;
    public static final int color_ta_err_tip_bk = 2131034178;
    public static final int color_ta_exch_ac = 2131034179;
    public static final int color_ta_icon_bk = 2131034180;
    public static final int color_ta_login = 2131034181;
    public static final int color_ta_login_tip = 2131034182;
    public static final int color_ta_userinfo_tip = 2131034183;
    public static final int color_ta_username = 2131034184;
    public static final int purple_200 = 2131034287;
    public static final int purple_500 = 2131034288;
    public static final int purple_700 = 2131034289;
    public static final int teal_200 = 2131034302;
    public static final int teal_700 = 2131034303;
    public static final int transparent = 2131034316;
    public static final int white = 2131034319;

    private color() {}
  }
  
  public static final class dimen
  {
    public static final int dialog_btn_h = 2131099789;
    public static final int dialog_btn_layout_m_t = 2131099790;
    public static final int dialog_btn_p_b = 2131099791;
    public static final int dialog_btn_s = 2131099792;
    public static final int dialog_btn_w = 2131099793;
    public static final int dialog_del_btn_h = 2131099794;
    public static final int dialog_del_btn_w = 2131099795;
    public static final int dialog_h = 2131099796;
    public static final int dialog_tip_m_t = 2131099797;
    public static final int dialog_title_m_t = 2131099798;
    public static final int dialog_title_s = 2131099799;
    public static final int dialog_w = 2131099800;
    public static final int ta_bottom_division_w = 2131099889;
    public static final int ta_bottom_m_b = 2131099890;
    public static final int ta_bottom_tip_tv_m_b = 2131099891;
    public static final int ta_bottom_tip_tv_s = 2131099892;
    public static final int ta_cancel_btn_h = 2131099893;
    public static final int ta_cancel_btn_p_t = 2131099894;
    public static final int ta_cancel_btn_s = 2131099895;
    public static final int ta_cancel_btn_w = 2131099896;
    public static final int ta_err_tip_tv_h = 2131099897;
    public static final int ta_err_tip_tv_m_b = 2131099898;
    public static final int ta_err_tip_tv_p_l = 2131099899;
    public static final int ta_err_tip_tv_p_r = 2131099900;
    public static final int ta_err_tip_tv_s = 2131099901;
    public static final int ta_err_tip_tv_w = 2131099902;
    public static final int ta_exch_ac_tv_m_r = 2131099903;
    public static final int ta_exch_ac_tv_m_t = 2131099904;
    public static final int ta_exch_ac_tv_s = 2131099905;
    public static final int ta_icon_igv_c_r = 2131099906;
    public static final int ta_icon_igv_h = 2131099907;
    public static final int ta_icon_igv_m_t = 2131099908;
    public static final int ta_icon_igv_p = 2131099909;
    public static final int ta_icon_igv_s_w = 2131099910;
    public static final int ta_icon_igv_w = 2131099911;
    public static final int ta_login_btn_h = 2131099912;
    public static final int ta_login_btn_p_t = 2131099913;
    public static final int ta_login_btn_s = 2131099914;
    public static final int ta_login_btn_w = 2131099915;
    public static final int ta_title_h = 2131099916;
    public static final int ta_title_se_h = 2131099917;
    public static final int ta_title_tip_tv_m_t = 2131099918;
    public static final int ta_title_tip_tv_s = 2131099919;
    public static final int ta_username_tip_tv_m_l = 2131099920;
    public static final int ta_username_tip_tv_m_t = 2131099921;
    public static final int ta_username_tip_tv_s = 2131099922;
    public static final int ta_username_tv_m_l = 2131099923;
    public static final int ta_username_tv_m_t = 2131099924;
    public static final int ta_username_tv_s = 2131099925;
    public static final int user_avatar_igv_h = 2131099955;
    public static final int user_avatar_igv_w = 2131099956;

    private dimen() {}
  }
  
  public static final class drawable
  {
    public static final int dialog_tourist_login_btn_bg = 2131165398;
    public static final int dialog_tourist_register_btn_bg = 2131165399;
    public static final int ic_launcher_background = 2131165405;
    public static final int selector_ta_cancel_btn_bk_l = 2131165445;
    public static final int selector_ta_cancel_btn_bk_p = 2131165446;
    public static final int selector_ta_login_btn_bk_l = 2131165447;
    public static final int selector_ta_login_btn_bk_p = 2131165448;
    public static final int shape_login_bottom_bk = 2131165451;
    public static final int shape_ta_err_tip_bk = 2131165452;
    public static final int shape_ta_icon_bk = 2131165453;

    private drawable() {}
  }
  
  public static final class id
  {
    public static final int btn_login = 2131230901;
    public static final int btn_register = 2131230902;
    public static final int close_btn = 2131230940;
    public static final int iv_loading = 2131231124;
    public static final int ta_cancel_btn = 2131231410;
    public static final int ta_err_tip_tv = 2131231411;
    public static final int ta_exch_ac_tv = 2131231412;
    public static final int ta_icon_igv = 2131231413;
    public static final int ta_login_btn = 2131231414;
    public static final int ta_login_rl = 2131231415;
    public static final int ta_username_tv = 2131231416;
    public static final int tv_loading = 2131231478;
    public static final int tv_message = 2131231481;
    public static final int tv_title = 2131231494;
    public static final int user_avatar_igv = 2131231503;

    private id() {}
  }
  
  public static final class layout
  {
    public static final int activity_talogin = 2131427370;
    public static final int dialog_loading = 2131427438;
    public static final int dlg_tourist_item = 2131427449;

    private layout() {}
  }
  
  public static final class mipmap
  {
    public static final int close_btn_bg = 2131493032;
    public static final int dialog_tourist_login_btn_normal_9patch = 2131493035;
    public static final int dialog_tourist_login_btn_pressed_9patch = 2131493036;
    public static final int dialog_tourist_register_btn_normal_9patch = 2131493037;
    public static final int dialog_tourist_register_btn_pressed_9patch = 2131493038;
    public static final int dlg_tourist_bg = 2131493040;
    public static final int ic_launcher = 2131493043;
    public static final int ic_launcher_round = 2131493044;
    public static final int img_cancel_btn_nor_l = 2131493058;
    public static final int img_cancel_btn_nor_p = 2131493059;
    public static final int img_cancel_btn_pres_l = 2131493060;
    public static final int img_cancel_btn_pres_p = 2131493061;
    public static final int img_confirm_btn_nor_l = 2131493062;
    public static final int img_confirm_btn_nor_p = 2131493063;
    public static final int img_confirm_btn_pres_l = 2131493064;
    public static final int img_confirm_btn_pres_p = 2131493065;
    public static final int img_ta_login_bk_l = 2131493066;
    public static final int img_ta_login_bk_p = 2131493067;
    public static final int loading_dialog_bg = 2131493068;
    public static final int loading_progressbar = 2131493069;

    private mipmap() {}
  }
  
  public static final class string
  {
    public static final int app_name = 2131558440;
    public static final int str_immediate_login = 2131558553;
    public static final int str_immediate_register = 2131558554;
    public static final int str_is_tourist = 2131558555;
    public static final int str_login_tip = 2131558556;
    public static final int txt_cancel = 2131558559;
    public static final int txt_exch_user_ac = 2131558560;
    public static final int txt_login = 2131558561;
    public static final int txt_login_tip = 2131558562;
    public static final int txt_ta_apply_info_tip = 2131558563;
    public static final int txt_ta_user_info = 2131558564;

    private string() {}
  }
  
  public static final class style
  {
    public static final int ActTheme1 = 2131623936;
    public static final int LoadingDialogStyle = 2131624152;
    public static final int TaTheme = 2131624192;
    public static final int Theme_MyApplication = 2131624325;
    public static final int notAnimation = 2131624477;

    private style() {}
  }
}
