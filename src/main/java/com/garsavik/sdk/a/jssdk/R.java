package com.garsavik.sdk.a.jssdk;

public final class R {
    private R() {}

    public static final class anim {
        public static final int lq_browser_actionsheet_anim_slide_in_bottom = 2130772033;
        public static final int lq_browser_actionsheet_anim_slide_out_bottom = 2130772034;

        private anim() {}
    }

    public static final class attr {
        public static final int background_view = 2130903102;
        public static final int sliding_mode = 2130903864;
        public static final int sliding_pointer_mode = 2130903865;
        public static final int sv_empty_view = 2130904003;
        public static final int sv_error_view = 2130904004;
        public static final int sv_loading_view = 2130904005;
        public static final int top_max = 2130904142;

        private attr() {}
    }

    public static final class color {
        public static final int lq_browser_status_bar_bac = 2131034223;

        private color() {}
    }

    public static final class drawable {
        public static final int bg_orange_button_true = 2131165323;
        public static final int loading_drawable = 2131165410;
        public static final int lq_browser_actionsheet_bac = 2131165411;
        public static final int lq_browser_progress_bar_bac = 2131165412;
        public static final int retry_background = 2131165440;
        public static final int sv_empty = 2131165454;
        public static final int sv_error = 2131165455;

        private drawable() {}
    }

    public static final class id {
        public static final int both = 2131230887;
        public static final int bottom = 2131230888;
        public static final int loading = 2131231196;
        public static final int loading_image = 2131231197;
        public static final int lq_browser_action_bar = Integer.valueOf(2131231205).intValue();
        public static final int lq_browser_action_sheet_ima = Integer.valueOf(2131231206).intValue();
        public static final int lq_browser_actionsheet_cancel = Integer.valueOf(2131231207).intValue();
        public static final int lq_browser_actionsheet_host_tv = Integer.valueOf(2131231208).intValue();
        public static final int lq_browser_back_ima = Integer.valueOf(2131231209).intValue();
        public static final int lq_browser_close_ima = Integer.valueOf(2131231210).intValue();
        public static final int lq_browser_copy_url = Integer.valueOf(2131231211).intValue();
        public static final int lq_browser_error_layout = 2131231212;
        public static final int lq_browser_open_browser = Integer.valueOf(2131231213).intValue();
        public static final int lq_browser_progress_bar = Integer.valueOf(2131231214).intValue();
        public static final int lq_browser_refresh = Integer.valueOf(2131231215).intValue();
        public static final int lq_browser_share_wx = Integer.valueOf(2131231216).intValue();
        public static final int lq_browser_share_wx_pyq = Integer.valueOf(2131231217).intValue();
        public static final int lq_browser_sliding_layout = Integer.valueOf(2131231218).intValue();
        public static final int lq_browser_tips_layout = Integer.valueOf(2131231219).intValue();
        public static final int lq_browser_title_tv = Integer.valueOf(2131231220).intValue();
        public static final int lq_browser_web_back = Integer.valueOf(2131231221).intValue();
        public static final int lq_browser_web_view = Integer.valueOf(2131231222).intValue();
        public static final int more = 2131231238;
        public static final int one = 2131231262;
        public static final int retry = Integer.valueOf(2131231315).intValue();
        public static final int sv_empty_icon = Integer.valueOf(2131231401).intValue();
        public static final int sv_empty_retry = Integer.valueOf(2131231402).intValue();
        public static final int sv_empty_tip = Integer.valueOf(2131231403).intValue();
        public static final int sv_error_icon = Integer.valueOf(2131231404).intValue();
        public static final int sv_error_retry = Integer.valueOf(2131231405).intValue();
        public static final int sv_error_tip = Integer.valueOf(2131231406).intValue();
        public static final int sv_loading_progressbar = 2131231407;
        public static final int sv_loading_tip = Integer.valueOf(2131231408).intValue();
        public static final int top = 2131231448;

        private id() {}
    }

    public static final class layout {
        public static final int activity_lq_landscape_browser_layout = Integer.valueOf(2131427367).intValue();
        public static final int activity_lq_portrait_browser_layout = Integer.valueOf(2131427368).intValue();
        public static final int dialog_lq_browser_actionsheed_layout = Integer.valueOf(2131427441).intValue();
        public static final int recyclerview_error_layout = Integer.valueOf(2131427509).intValue();
        public static final int recyclerview_progress_layout = Integer.valueOf(2131427510).intValue();
        public static final int sv_empty_layout = Integer.valueOf(2131427517).intValue();
        public static final int sv_error_layout = Integer.valueOf(2131427518).intValue();
        public static final int sv_loading_layout = Integer.valueOf(2131427519).intValue();

        private layout() {}
    }

    public static final class mipmap {
        public static final int icon_error_status = 2131493049;
        public static final int icon_loading_status = 2131493052;
        public static final int icon_web_back = 2131493055;
        public static final int lq_browser_action_sheet_copy_url_icon = 2131493071;
        public static final int lq_browser_action_sheet_icon = 2131493072;
        public static final int lq_browser_action_sheet_open_browser_icon = 2131493073;
        public static final int lq_browser_action_sheet_share_wx_icon = 2131493074;
        public static final int lq_browser_action_sheet_share_wx_pyq_icon = 2131493075;
        public static final int lq_browser_back_icon = 2131493076;
        public static final int lq_browser_close_icon = 2131493077;
        public static final int lq_browser_next_icon = 2131493078;
        public static final int lq_browser_reload_icon = 2131493079;

        private mipmap() {}
    }

    public static final class string {
        public static final int lq_browser_host_rp = Integer.valueOf(2131558506).intValue();

        private string() {}
    }

    public static final class style {
        public static final int BottomDialogAnimal = 2131624144;
        public static final int LqBrowserActivityActionSheetTheme = Integer.valueOf(2131624153).intValue();
        public static final int themeTransparent = 2131624481;

        private style() {}
    }

    public static final class styleable {
        public static final int LqSlidingLayout_background_view = Integer.valueOf(0).intValue();
        public static final int LqSlidingLayout_sliding_mode = Integer.valueOf(1).intValue();
        public static final int LqSlidingLayout_sliding_pointer_mode = Integer.valueOf(2).intValue();
        public static final int LqSlidingLayout_top_max = Integer.valueOf(3).intValue();
        public static final int[] LqSlidingLayout = {R.attr.background_view, R.attr.sliding_mode, R.attr.sliding_pointer_mode, R.attr.top_max};
        public static final int StatusView_sv_empty_view = Integer.valueOf(0).intValue();
        public static final int StatusView_sv_error_view = Integer.valueOf(1).intValue();
        public static final int StatusView_sv_loading_view = Integer.valueOf(2).intValue();
        public static final int[] StatusView = {R.attr.sv_empty_view, R.attr.sv_error_view, R.attr.sv_loading_view};

        private styleable() {}
    }
}
