/*
 * Lays out a RecyclerView in a list while asking it to lay out extra space beyond the visible
 * area: the value passed to the constructor when it is positive, otherwise 600 pixels, so zero or
 * a negative value yields 600.
 */
package com.galsavik.media.androidsdk.managers;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutExtraSpaceManager extends LinearLayoutManager {

    public int extraSpace = -1;

    public LinearLayoutExtraSpaceManager(Context context, int extraLayoutSpace) {
        super(context);
        this.extraSpace = extraLayoutSpace;
    }

    @Override
    public int getExtraLayoutSpace(RecyclerView.State state) {
        if (extraSpace > 0)
            return extraSpace;
        else
            return 600;
    }

}
