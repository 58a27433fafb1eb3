/*
 * GridView that remembers the selected position across a focus loss and reselects it when focus
 * returns. Each listener setter stores the caller's listener and installs a wrapper on the
 * superclass that forwards to it. The selection wrapper also records every selected position. The
 * constructor installs that wrapper with no caller listener, so tracking runs from the start.
 */
package com.calnovo.sdk.view.gridview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

@Deprecated
public class FocusStateGridView extends GridView {
    private int lastSelectItem;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener;


    public FocusStateGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemSelectedListener(null);
    }


    @Override
    protected void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
        if (!hasFocus) {
            // Read before super runs, while the old selection is still reported; a value of -1
            // (AdapterView.INVALID_POSITION) when nothing is selected skips the restore below.
            lastSelectItem = getSelectedItemPosition();
        }
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);

        if (hasFocus && lastSelectItem >= 0) {
            setSelection(lastSelectItem);
            if (mOnItemSelectedListener != null) {
                // For position 0 the caller's listener is called by hand with null parent and view
                // and id 0, so it must accept nulls. Other restored positions get no extra call
                // here.
                if (lastSelectItem == 0) {
                    mOnItemSelectedListener.onItemSelected(null, null, lastSelectItem, 0);
                }
            }
        }
    }


    /**
     * Replaces the remembered position and applies on the next focus gain; a negative value turns
     * the restore off.
     */
    public void setCurrentSelectItemPosition(int position) {
        this.lastSelectItem = position;
    }


    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        this.mOnItemClickListener = l;
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener l) {
        this.mOnItemSelectedListener = l;
        super.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                lastSelectItem = position;
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onNothingSelected(parent);
                }
            }
        });
    }


}
