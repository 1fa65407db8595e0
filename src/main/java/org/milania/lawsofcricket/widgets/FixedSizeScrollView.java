package org.milania.lawsofcricket.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The quiz header's scroll view. It keeps the size its layout gives it and scrolls a longer
 * question inside that space.
 */
public class FixedSizeScrollView extends ScrollView {

    public FixedSizeScrollView(Context context) {
        super(context);
    }

    public FixedSizeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedSizeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
