/*
 * Result point callback that drops every point: the constructor ignores its view argument and
 * foundPossibleResultPoint has an empty body.
 */
package com.pelronor.hybird.module.Zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultPointCallback implements ResultPointCallback {


    public ViewfinderResultPointCallback(ViewfinderView viewfinderView) {

    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
    }
}
