package com.garsavik.sdk.a.appupdate;

public final class R {
    private R() {}

    public static final class anim {
        public static final int dialog_scale_in = 0x7f01003d;
        public static final int dialog_scale_out = 0x7f01003e;
        private anim() {}
    }

    public static final class attr {
        public static final int numberProgressBarStyle = 0x7f030229;
        public static final int progress_current = 0x7f030253;
        public static final int progress_max = 0x7f030254;
        public static final int progress_reached_bar_height = 0x7f030255;
        public static final int progress_reached_color = 0x7f030256;
        public static final int progress_text_color = 0x7f030257;
        public static final int progress_text_offset = 0x7f030258;
        public static final int progress_text_size = 0x7f030259;
        public static final int progress_text_visibility = 0x7f03025a;
        public static final int progress_unreached_bar_height = 0x7f03025b;
        public static final int progress_unreached_color = 0x7f03025c;
        private attr() {}
    }

    public static final class color {
        public static final int transparent = 0x7f0500cc;
        public static final int update_title_color = 0x7f0500cd;
        public static final int update_yellow = 0x7f0500ce;
        public static final int white = 0x7f0500cf;
        private color() {}
    }

    public static final class drawable {
        public static final int bupdate_bg_radius_bottom_white_15 = 0x7f070093;
        public static final int bupdate_bg_yellow_button = 0x7f070094;
        private drawable() {}
    }

    public static final class id {
        public static final int bupdate_btn = 0x7f0800c0;
        public static final int bupdate_content = 0x7f0800c1;
        public static final int bupdate_dismiss = 0x7f0800c2;
        public static final int bupdate_scroll = 0x7f0800c3;
        public static final int bupdate_title = 0x7f0800c4;
        public static final int bupdate_top = 0x7f0800c5;
        public static final int invisible = 0x7f080177;
        public static final int nbpProgress = 0x7f080212;
        public static final int visible = 0x7f080321;
        private id() {}
    }

    public static final class integer {
        public static final int animation_duration = 0x7f090003;
        private integer() {}
    }

    public static final class layout {
        public static final int dialog_update = 0x7f0b0078;
        private layout() {}
    }

    public static final class mipmap {
        public static final int bupdate_bg_top = 0x7f0c0072;
        public static final int bupdate_icon_dismiss = 0x7f0c0073;
        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 0x7f0d0028;
        public static final int default_update_content = 0x7f0d0044;
        public static final int update_permission = 0x7f0d00a5;
        public static final int update_text = 0x7f0d00a6;
        private string() {}
    }

    public static final class style {
        public static final int BaseDialogFragment = 0x7f0e00cf;
        public static final int NumberProgressBar_Default = 0x7f0e00de;
        public static final int ScaleDialogAnim = 0x7f0e00ff;
        private style() {}
    }

    public static final class styleable {
        public static final int NumberProgressBar_progress_current = 0;
        public static final int NumberProgressBar_progress_max = 1;
        public static final int NumberProgressBar_progress_reached_bar_height = 2;
        public static final int NumberProgressBar_progress_reached_color = 3;
        public static final int NumberProgressBar_progress_text_color = 4;
        public static final int NumberProgressBar_progress_text_offset = 5;
        public static final int NumberProgressBar_progress_text_size = 6;
        public static final int NumberProgressBar_progress_text_visibility = 7;
        public static final int NumberProgressBar_progress_unreached_bar_height = 8;
        public static final int NumberProgressBar_progress_unreached_color = 9;
        public static final int[] NumberProgressBar = {
            0x7f030253, 0x7f030254, 0x7f030255, 0x7f030256,
            0x7f030257, 0x7f030258, 0x7f030259, 0x7f03025a,
            0x7f03025b, 0x7f03025c
        };
        public static final int Themes_numberProgressBarStyle = 0;
        public static final int[] Themes = {
            0x7f030229
        };
        private styleable() {}
    }

    public static final class xml {
        public static final int update_file_path = 0x7f100001;
        private xml() {}
    }
}
