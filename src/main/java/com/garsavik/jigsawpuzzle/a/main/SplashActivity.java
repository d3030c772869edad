package com.garsavik.jigsawpuzzle.a.main;

import com.garsavik.course.BaseSplashActivity;

/**
 * 闪屏页Activity
 */
public class SplashActivity extends BaseSplashActivity {
}
