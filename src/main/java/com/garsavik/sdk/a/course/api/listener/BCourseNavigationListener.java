package com.garsavik.sdk.a.course.api.listener;

import android.content.Context;

/**
 * 路由跳转的调用
 */
public interface  BCourseNavigationListener {

   /**
    * 页面跳转逻辑，需要自己处理
    * @param context
    * @param url
    */
   void onCourseRouter(Context context,String url);
}
