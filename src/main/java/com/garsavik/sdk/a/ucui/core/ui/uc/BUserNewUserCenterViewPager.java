/*
 * A ViewPager whose touch handling depends on result. While result is false, its starting value,
 * the pager neither intercepts nor consumes touches, so swiping cannot change pages and touches go
 * to its children. When result is true, it behaves as a normal ViewPager.
 */
package com.garsavik.sdk.a.ucui.core.ui.uc;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BUserNewUserCenterViewPager extends ViewPager {
	private boolean result = false;

	public BUserNewUserCenterViewPager(@NonNull Context context) {
		super(context);
	}

	public BUserNewUserCenterViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (result) {
			return super.onInterceptTouchEvent(event);
		}else {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (result) {
			return super.onTouchEvent(event);
		}else {
			return false;
		}
	}
}
