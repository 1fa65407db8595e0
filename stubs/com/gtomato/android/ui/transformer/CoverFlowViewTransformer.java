/*
 * Stand-in for the CarouselView library's cover-flow transformer (the library is not served):
 * items beside the centre turn away from the viewer and shrink.
 */
package com.gtomato.android.ui.transformer;

import android.view.View;

import com.gtomato.android.ui.widget.CarouselView;

public class CoverFlowViewTransformer implements CarouselView.ViewTransformer {

    @Override
    public void transform(View view, float position) {
        float clamped = Math.max(-1f, Math.min(1f, position));
        view.setRotationY(-45f * clamped);
        float scale = 1f - 0.2f * Math.abs(clamped);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
