/*
 * Puts a RecyclerView of three 100-px rows into a bare activity and attaches a SwipeableListener
 * whose callback refuses row 2. Swipes are sent as raw touch events through dispatchTouchEvent.
 * The test checks which rows are reported as dismissed and to which side. Each swipe is a down,
 * two moves and an up at one y, which picks the row, and the clock then runs a second so slide
 * animations finish.
 */
package com.galnelix.notes.notes.Utils;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwipeableListenerTest {

    @Test
    public void aSwipedRowIsReportedWithItsSideUnlessItMayNotSwipe() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView row = new TextView(activity);
                // -1 is MATCH_PARENT width, so row i spans y from 100i to 100i+100: y 50 hits row
                // 0, 150 row 1 and 250 row 2.
                row.setLayoutParams(new RecyclerView.LayoutParams(-1, 100));
                return new RecyclerView.ViewHolder(row) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            public int getItemCount() { return 3; }
        });
        activity.setContentView(list);
        List<String> swipes = new ArrayList<>();
        list.addOnItemTouchListener(new SwipeableListener(list, new SwipeableListener.SwipeListener() {
            public boolean canSwipe(int position) { return position != 2; }
            public void onDismissedBySwipeLeft(RecyclerView rv, int[] positions) { swipes.add("left " + positions[0]); }
            public void onDismissedBySwipeRight(RecyclerView rv, int[] positions) { swipes.add("right " + positions[0]); }
        }));
        // Runs the layout pass so the list has a width and its rows are laid out before any touch.
        shadowOf(getMainLooper()).idle();

        int width = list.getWidth();
        // Moving from the left edge to the right edge at y 150 swipes row 1 rightward.
        swipe(list, 150, 10, width - 10);
        swipe(list, 50, width - 10, 10);
        // Row 2 is refused by canSwipe, so this full swipe adds nothing to the list.
        swipe(list, 250, 10, width - 10);
        swipe(list, 50, width - 10, width - 60); // too short: slides back
        // Only the two allowed full swipes are recorded, in the order they were sent.
        assertEquals(List.of("right 1", "left 0"), swipes);
        assertEquals(0f, list.getChildAt(0).getTranslationX(), 0f);
    }

    private static void swipe(RecyclerView list, float y, float fromX, float toX) {
        // For fromX 10 and toX 350 this gives 10, 180, 350, 350, so the up comes at the end point
        // with no further motion.
        float[] xs = {fromX, (fromX + toX) / 2, toX, toX};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // All four events share down time 0, and their event times of 0, 10, 20 and 30 ms make
            // them one gesture.
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], xs[i], y, 0));
        }
        // Advances the main looper's clock by one second, running delayed tasks and animations
        // that fall due in that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
