package com.garsavik.sdk.a.union;

public final class R {
  private R() {}

  public static final class xml {
    public static final int lqunion_file_paths = 0x7f100000;

    private xml() {}
  }

  public static final class styleable {
    public static final int ShimmerFrameLayout_shimmer_auto_start = 0;
    public static final int ShimmerFrameLayout_shimmer_base_alpha = 1;
    public static final int ShimmerFrameLayout_shimmer_base_color = 2;
    public static final int ShimmerFrameLayout_shimmer_clip_to_children = 3;
    public static final int ShimmerFrameLayout_shimmer_colored = 4;
    public static final int ShimmerFrameLayout_shimmer_direction = 5;
    public static final int ShimmerFrameLayout_shimmer_dropoff = 6;
    public static final int ShimmerFrameLayout_shimmer_duration = 7;
    public static final int ShimmerFrameLayout_shimmer_fixed_height = 8;
    public static final int ShimmerFrameLayout_shimmer_fixed_width = 9;
    public static final int ShimmerFrameLayout_shimmer_height_ratio = 10;
    public static final int ShimmerFrameLayout_shimmer_highlight_alpha = 11;
    public static final int ShimmerFrameLayout_shimmer_highlight_color = 12;
    public static final int ShimmerFrameLayout_shimmer_intensity = 13;
    public static final int ShimmerFrameLayout_shimmer_repeat_count = 14;
    public static final int ShimmerFrameLayout_shimmer_repeat_delay = 15;
    public static final int ShimmerFrameLayout_shimmer_repeat_mode = 16;
    public static final int ShimmerFrameLayout_shimmer_shape = 17;
    public static final int ShimmerFrameLayout_shimmer_start_delay = 18;
    public static final int ShimmerFrameLayout_shimmer_tilt = 19;
    public static final int ShimmerFrameLayout_shimmer_width_ratio = 20;
    public static final int[] ShimmerFrameLayout = new int[] {
      0x7f030319, 0x7f03031a, 0x7f03031b, 0x7f03031c,
      0x7f03031d, 0x7f03031e, 0x7f03031f, 0x7f030320,
      0x7f030321, 0x7f030322, 0x7f030323, 0x7f030324,
      0x7f030325, 0x7f030326, 0x7f030327, 0x7f030328,
      0x7f030329, 0x7f03032a, 0x7f03032b, 0x7f03032c,
      0x7f03032d, 
    };

    private styleable() {}
  }

  public static final class id {
    public static final int bottom_to_top = 0x7f0800ac;
    public static final int bunion_sdk_ids_shake_icon = 0x7f0800bf;
    public static final int left_to_right = 0x7f0801c8;
    public static final int linear = 0x7f0801cb;
    public static final int radial = 0x7f080247;
    public static final int restart = 0x7f080252;
    public static final int reverse = 0x7f080254;
    public static final int right_to_left = 0x7f08025d;
    public static final int top_to_bottom = 0x7f0802dd;

    private id() {}
  }

  public static final class drawable {
    public static final int bunion_sdk_shake_jiantou = 0x7f07008e;
    public static final int bunion_sdk_shake_phone = 0x7f07008f;
    public static final int bunion_sdk_splash_click_label_bac = 0x7f070090;
    public static final int bunion_sdk_splash_shake_icon_bac = 0x7f070091;
    public static final int bunion_sdk_swip_hand = 0x7f070092;

    private drawable() {}
  }

  public static final class attr {
    public static final int shimmer_auto_start = 0x7f030319;
    public static final int shimmer_base_alpha = 0x7f03031a;
    public static final int shimmer_base_color = 0x7f03031b;
    public static final int shimmer_clip_to_children = 0x7f03031c;
    public static final int shimmer_colored = 0x7f03031d;
    public static final int shimmer_direction = 0x7f03031e;
    public static final int shimmer_dropoff = 0x7f03031f;
    public static final int shimmer_duration = 0x7f030320;
    public static final int shimmer_fixed_height = 0x7f030321;
    public static final int shimmer_fixed_width = 0x7f030322;
    public static final int shimmer_height_ratio = 0x7f030323;
    public static final int shimmer_highlight_alpha = 0x7f030324;
    public static final int shimmer_highlight_color = 0x7f030325;
    public static final int shimmer_intensity = 0x7f030326;
    public static final int shimmer_repeat_count = 0x7f030327;
    public static final int shimmer_repeat_delay = 0x7f030328;
    public static final int shimmer_repeat_mode = 0x7f030329;
    public static final int shimmer_shape = 0x7f03032a;
    public static final int shimmer_start_delay = 0x7f03032b;
    public static final int shimmer_tilt = 0x7f03032c;
    public static final int shimmer_width_ratio = 0x7f03032d;

    private attr() {}
  }
}
