package org.milania.lawsofcricket.widgets;

import android.content.Context;
import android.widget.MediaController;

/**
 * A media controller for the laws' video page. LawsVideoFragment keeps a field of this type.
 */
public class CustomMediaController extends MediaController {

    public CustomMediaController(Context context) {
        super(context);
    }
}
