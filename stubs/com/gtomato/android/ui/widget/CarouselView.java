/*
 * Stand-in for the CarouselView widget library, which no registry serves. A horizontal
 * RecyclerView that lays its items out in a row, hands each item's distance from the centre to
 * its transformer, and reports a tap on an item.
 */
package com.gtomato.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CarouselView extends RecyclerView {

    private ViewTransformer transformer;
    private OnItemClickListener onItemClickListener;
    private boolean clickToScroll = true;
    private boolean enableFling = true;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Items sit in a plain horizontal LinearLayoutManager row that starts at the left edge and
        // stops wherever a scroll ends. The library instead lays items out with its own carousel
        // layout manager, which brings the current item to the centre.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (onItemClickListener != null) {
                    view.setOnClickListener(itemClick);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    private final View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = getChildAdapterPosition(view);
            if (position == NO_POSITION) {
                return;
            }
            if (clickToScroll) {
                smoothScrollToPosition(position);
            }
            onItemClickListener.onItemClick(getAdapter(), view, position, position);
        }
    };

    public void setTransformer(ViewTransformer transformer) {
        this.transformer = transformer;
        transformItems();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(itemClick);
        }
    }

    /**
     * When true, a tapped item is also scrolled to the centre.
     */
    public void setClickToScroll(boolean clickToScroll) {
        this.clickToScroll = clickToScroll;
    }

    public void setEnableFling(boolean enableFling) {
        this.enableFling = enableFling;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return enableFling && super.fling(velocityX, velocityY);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        transformItems();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        transformItems();
    }

    /**
     * Gives each item its distance from the carousel's centre, in item widths: 0 at the centre,
     * -1 one item to the left.
     */
    private void transformItems() {
        if (transformer == null) {
            return;
        }
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getWidth() > 0) {
                float childCentre = (child.getLeft() + child.getRight()) / 2f;
                transformer.transform(child, (childCentre - centre) / child.getWidth());
            }
        }
    }

    public interface ViewTransformer {
        void transform(View view, float position);
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter parent, View view, int position, int id);
    }
}
