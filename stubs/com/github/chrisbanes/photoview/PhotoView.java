package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Stand-in for PhotoView (the library is not served in this package): an ImageView whose single
 * tap calls onPhotoTap with the tap's position relative to its size; a long press stays the View's
 * own long click. It does not zoom.
 */
public class PhotoView extends ImageView {

    private OnPhotoTapListener photoTapListener;
    private float downX;
    private float downY;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        if (photoTapListener != null) {
            // Relative to the view's size; the real PhotoView measures the tap against the shown
            // image and ignores taps outside it.
            photoTapListener.onPhotoTap(this, downX / getWidth(), downY / getHeight());
        }
        return super.performClick();
    }
}
