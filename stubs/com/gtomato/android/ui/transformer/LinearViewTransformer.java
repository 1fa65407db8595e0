/*
 * Stand-in for the CarouselView library's linear transformer (the library is not served): items
 * stay flat in a row and shrink a little as they move away from the centre.
 */
package com.gtomato.android.ui.transformer;

import android.view.View;

import com.gtomato.android.ui.widget.CarouselView;

public class LinearViewTransformer implements CarouselView.ViewTransformer {

    @Override
    public void transform(View view, float position) {
        float scale = 1f - 0.15f * Math.min(Math.abs(position), 1f);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
