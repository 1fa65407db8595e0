package org.milania.lawsofcricket.widgets;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holder for a video player's controls. LawsVideoFragment keeps a field of this type.
 */
public class VideoControllerView extends FrameLayout {

    public VideoControllerView(Context context) {
        super(context);
    }
}
