/*
 * Adds no behaviour to ViewPager; its two constructors cover creation in code and inflation from
 * layout XML.
 */
package com.solnoro.hybird.module.photobrowser;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of photo_browser_main.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
