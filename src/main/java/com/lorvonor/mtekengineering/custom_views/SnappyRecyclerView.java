/*
 * Both constructors end in the two-argument one, which attaches a LinearSnapHelper that snaps the
 * item nearest the centre into the centre.
 */
package com.lorvonor.mtekengineering.custom_views;

import android.content.Context;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that settles on a card after a fling.
 */
public class SnappyRecyclerView extends RecyclerView
{
    public SnappyRecyclerView(Context context)
    {
        // Null attributes still route through the constructor that attaches the helper.
        this(context, null);
    }

    public SnappyRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        new LinearSnapHelper().attachToRecyclerView(this);
    }
}
