/*
 * Remembers the last adapter set when it is a SaavnDynViewAdapter, so callers can reach it without
 * casting getAdapter().
 */
package com.galsavik.media.androidsdk.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import obmevel.SaavnDynViewAdapter;

/**
 * RecyclerView of the section screens; keeps the section adapter it was given.
 */
public class SaavnDynamicRecyclerView extends RecyclerView {
    public SaavnDynViewAdapter dynamicAdapter;

    public SaavnDynamicRecyclerView(Context context) {
        super(context);
    }

    public SaavnDynamicRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Any other adapter, or null, clears the field, so it never points at an adapter that has
        // been replaced.
        dynamicAdapter = adapter instanceof SaavnDynViewAdapter ? (SaavnDynViewAdapter) adapter : null;
        super.setAdapter(adapter);
    }
}
