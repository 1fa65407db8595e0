/*
 * Binds a top-list row's container, number, title and highlight frame, and animates selection.
 * Selecting grows the container from smallSize to full scale while the highlight fades in, and
 * deselecting reverses both, all over 500 ms. Only the fade-out is kept. Selecting again cancels
 * it, so its listener's hide runs before the fade-in shows the highlight once more.
 * positionOfHolder and selected are public state left for callers, and onClick does nothing.
 */
package org.milania.lawsofcricket.items;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.milania.lawsofcricket.R;

/**
 * Holder for a top-list row. Selection grows the row back to full size and fades the highlight
 * in.
 */
public class ViewHolderTop extends RecyclerView.ViewHolder implements View.OnClickListener {

    public RelativeLayout holder;
    public TextView num;
    public TextView text;

    public FrameLayout highlight;

    public int positionOfHolder = -1;

    public boolean selected = false;

    /**
     * The last fade-out. Selecting the row again cancels it, so its end cannot hide the highlight.
     */
    private ObjectAnimator fadeOut;

    /**
     * Scale of an unselected row on both axes: 0.85 draws the container at 85% of its width and
     * height.
     */
    float smallSize = 0.85f;

    public ViewHolderTop(View v) {
        super(v);

        holder = v.findViewById(R.id.rl_holder);
        num = v.findViewById(R.id.text_view_number);
        text = v.findViewById(R.id.text_view_top_list_title);
        highlight = v.findViewById(R.id.top_list_item_background);

    }

    @Override
    public void onClick(View v) {
    }

    public void animateSelected() {
        if (fadeOut != null) {
            fadeOut.cancel();
        }
        // Must come after the cancel, because cancelling fires the listener that sets the
        // highlight INVISIBLE.
        highlight.setVisibility(View.VISIBLE);

        // Each scale starts at smallSize, which is where animateDeSelected leaves the container.
        // Both axes use the same 500 ms so the row grows evenly alongside the fade.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder, "scaleX", smallSize, 1f);
        scaleX.setDuration(500);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder, "scaleY", smallSize, 1f);
        scaleY.setDuration(500);

        ObjectAnimator colorFade = ObjectAnimator.ofFloat(highlight, "alpha", 0f, 1f);
        colorFade.setDuration(500);

        scaleX.start();
        scaleY.start();
        colorFade.start();


    }


    public void animateDeSelected() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder, "scaleX", 1f,  smallSize);
        scaleX.setDuration(500);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder, "scaleY", 1f, smallSize);
        scaleY.setDuration(500);

        ObjectAnimator colorFade = ObjectAnimator.ofFloat(highlight, "alpha", 1f, 0f);
        colorFade.setDuration(500);
        // Whether the fade ends or is cancelled, the highlight is set INVISIBLE so it stops
        // drawing at alpha 0.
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


        scaleX.start();
        scaleY.start();
        colorFade.start();
        // Kept so the next animateSelected can cancel it. The scale animators are not stored.
        fadeOut = colorFade;

    }
}
