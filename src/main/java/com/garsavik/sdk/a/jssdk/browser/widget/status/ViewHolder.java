/*
 * Wraps one view and finds its children by id, caching each child it finds so later calls on the
 * same id skip the search. The private constructor makes the static create the only way to build
 * one. Every setter goes through getView and then acts on the result.
 */
package com.garsavik.sdk.a.jssdk.browser.widget.status;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder基类
 */
public class ViewHolder {
  private View convertView;
  /**
   * Maps each view id to the child found under convertView. Entries are never removed.
   */
  private SparseArray<View> views;

  private ViewHolder(View convertView) {
    this.convertView = convertView;
    this.views = new SparseArray<>();
  }

  /**
   * ViewHolder的创建方式
   *
   * @param view view
   * @return ViewHolder
   */
  public static ViewHolder create(View view) {
    return new ViewHolder(view);
  }

  /**
   * 获取view
   *
   * @param id 资源id
   * @param <T> view的子类
   * @return view
   */
  public <T extends View> T getView(int id) {
    View view = views.get(id);
    // A miss falls through to a fresh search. So does an id cached as null because findViewById
    // found nothing.
    if (view == null) {
      view = convertView.findViewById(id);
      views.put(id, view);
    }
    // Unchecked cast: the type is not checked here, so asking for the wrong type fails with
    // ClassCastException at the caller.
    return (T) view;
  }

  /**
   * 获取Convert View
   *
   * @return Convert view
   */
  public View getConvertView() {
    return convertView;
  }

  /**
   * Every setter resolves its view through getView. A missing id ends in NullPointerException, and
   * a view of the wrong kind ends in ClassCastException.
   */
  public void setText(int id, String text) {
    ((TextView) getView(id)).setText(text);
  }

  /**
   * strId is a string resource id, which TextView.setText(int) resolves.
   */
  public void setText(int id, int strId) {
    ((TextView) getView(id)).setText(strId);
  }

  public void setTextColor(int viewId, int textColor) {
    ((TextView) getView(viewId)).setTextColor(textColor);
  }

  /**
   * The int becomes TextView.setTextSize(float), which reads it in scaled pixels.
   */
  public void setTextSize(int viewId, int textSize) {
    ((TextView) getView(viewId)).setTextSize(textSize);
  }


  public void setOnClickListener(int viewId, View.OnClickListener onClickListener) {
    getView(viewId).setOnClickListener(onClickListener);
  }

  public void setImageResource(int viewId, int resId) {
    ((ImageView) getView(viewId)).setImageResource(resId);
  }

  public void setBackgroundResource(int viewId, int resId) {
    getView(viewId).setBackgroundResource(resId);
  }

  public void setBackgroundColor(int viewId, int color) {
    getView(viewId).setBackgroundColor(color);
  }

  public void setBackgroundDrawable(int viewId, Drawable backgroundDrawable) {
    getView(viewId).setBackgroundDrawable(backgroundDrawable);
  }
}
