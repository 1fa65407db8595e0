/*
 * Binds a bottom-list row's title text and highlight image, and shows selection by fading the
 * highlight in or out over 500 ms. The deselect fade hides the highlight when it ends or is
 * cancelled. The select path cancels any pending fade-out first, so that hide cannot land after
 * the row is selected again. positionOfHolder and selected are public state for callers to read
 * and set, and onClick does nothing here.
 */
package org.milania.lawsofcricket.items;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.milania.lawsofcricket.R;

/**
 * Holder for a bottom-list row. Selection is shown only by fading the highlight in and
 * out.
 */
public class ViewHolderBottom extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView text;

    public ImageView highlight;

    /**
     * Starts at -1 until a caller assigns a position.
     */
    public int positionOfHolder = -1;

    public boolean selected = false;

    /**
     * The last fade-out. Selecting the row again cancels it, so its end cannot hide the highlight.
     */
    private ObjectAnimator fadeOut;

    public ViewHolderBottom(View v) {
        super(v);
        text = v.findViewById(R.id.text_view_bottom_list_title);
        highlight = v.findViewById(R.id.top_list_item_background);

    }

    @Override
    public void onClick(View v) {
    }

    public void animateSelected() {
        if (fadeOut != null) {
            fadeOut.cancel();
        }
        // Made visible before the fade starts because the last fade-out left it INVISIBLE, and
        // animating alpha alone would not show it.
        highlight.setVisibility(View.VISIBLE);
        ObjectAnimator colorFade = ObjectAnimator.ofFloat(highlight, "alpha", 0f, 1f);
        colorFade.setDuration(500);
        colorFade.start();


    }


    public void animateDeSelected() {
        ObjectAnimator colorFade = ObjectAnimator.ofFloat(highlight, "alpha", 1f, 0f);
        colorFade.setDuration(500);
        colorFade.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                highlight.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                highlight.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        colorFade.start();
        // Stored after starting so a later animateSelected can cancel it. The cancel fires
        // onAnimationCancel, which hides the view, and only then does the new fade-in make it
        // visible again.
        fadeOut = colorFade;

    }
}
