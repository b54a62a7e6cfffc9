/*
 * Adds nothing to View: its one constructor passes the context and XML attributes straight to
 * View.
 */
package com.pelronor.hybird.module.Zxing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scanner's viewfinder view.
 */
public final class ViewfinderView extends View {

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
