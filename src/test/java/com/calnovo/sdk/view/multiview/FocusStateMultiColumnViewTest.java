package com.calnovo.sdk.view.multiview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.byteam.superadapter.SuperViewHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FocusStateMultiColumnViewTest {
    @Test
    public void listShowsItsItemsFollowsChangesAndHandsClicksOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FocusStateMultiColumnView grid = new FocusStateMultiColumnView(activity);
        // The items are copied into an ArrayList so adapter.add can grow it, because Arrays.asList
        // is fixed-size.
        FocusStateMultiColumnViewBaseAdapter<String> adapter = new FocusStateMultiColumnViewBaseAdapter<String>(
                activity, new ArrayList<>(Arrays.asList("Song A", "Song B")), android.R.layout.simple_list_item_1) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, String item) {
                // super.onBind still runs, and then the item text goes into the stock text1 view.
                super.onBind(holder, viewType, layoutPosition, item);
                holder.setText(android.R.id.text1, item);
            }
        };
        grid.setAdapter(adapter);
        activity.setContentView(grid);
        // Children exist only after measure and layout, so every change is followed by another
        // layout pass.
        layout(grid);
        assertEquals(2, grid.getChildCount());
        assertEquals("Song B", ((TextView) grid.getChildAt(1)).getText().toString());

        // Inserting at index 2, the end of the list, appears as a third child after the relayout.
        adapter.add(2, "Song C");
        layout(grid);
        assertEquals(3, grid.getChildCount());
        assertEquals("Song C", ((TextView) grid.getChildAt(2)).getText().toString());

        final Object[] clicked = new Object[2];
        grid.setOnItemClickListener((parent, view, position, id) -> {
            clicked[0] = view;
            clicked[1] = position;
        });
        View row = grid.getChildAt(1);
        // The listener must receive exactly the row and position passed here.
        grid.performItemClick(row, 1, adapter.getItemId(1));
        assertSame(row, clicked[0]);
        assertEquals(1, clicked[1]);
    }

    /**
     * Uses a fixed, exact 800x600.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 600);
    }
}
