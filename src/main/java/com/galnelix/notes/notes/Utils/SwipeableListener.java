/*
 * Tracks one touch gesture at a time across onInterceptTouchEvent and onTouchEvent, which share
 * the pressed row, its adapter position, the start point and the swiping flag. The intercept side
 * decides whether a sideways drag has begun and claims the gesture. The touch side moves and fades
 * the row, then either snaps it back or calls dismiss, which reports the position only after the
 * slide-out animation ends.
 */
package com.galnelix.notes.notes.Utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets the rows of a RecyclerView be swiped sideways. A row follows the finger; let go past half
 * its width, it slides out and its position is reported to the SwipeListener as a swipe left or
 * right, otherwise it slides back. A row is only picked up when canSwipe allows its position.
 */
public class SwipeableListener implements RecyclerView.OnItemTouchListener {

    /**
     * Each callback gets a one-element array holding the position that was swiped away.
     */
    public interface SwipeListener {
        boolean canSwipe(int position);

        void onDismissedBySwipeLeft(RecyclerView recyclerView, int[] reverseSortedPositions);

        void onDismissedBySwipeRight(RecyclerView recyclerView, int[] reverseSortedPositions);
    }

    private final RecyclerView recyclerView;
    private final SwipeListener listener;
    /**
     * The number of pixels the finger must travel sideways before a drag counts as a swipe.
     */
    private final int touchSlop;
    private final long animationTime;
    /**
     * Null whenever no swipeable row is under the current gesture; every branch that ends a
     * gesture clears it.
     */
    private View downView;
    private int downPosition = RecyclerView.NO_POSITION;
    private float downX, downY;
    private boolean swiping;

    public SwipeableListener(RecyclerView recyclerView, SwipeListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
        touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
        animationTime = recyclerView.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                swiping = false;
                downView = rv.findChildViewUnder(e.getX(), e.getY());
                downPosition = downView == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(downView);
                // Clearing the view, rather than the position, is what keeps a row refused by
                // canSwipe from ever being dragged.
                if (downPosition == RecyclerView.NO_POSITION || !listener.canSwipe(downPosition)) {
                    downView = null;
                }
                downX = e.getX();
                downY = e.getY();
                // Returning false lets the tap still reach the row and the list.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - downX;
                // Sideways moves only; a mostly vertical move is left to the list's scrolling.
                if (downView != null && rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                        && Math.abs(dx) > touchSlop && Math.abs(e.getY() - downY) < Math.abs(dx) / 2) {
                    // With a slop of 16 px, a move of dx 40 and dy 15 starts a swipe (15 < 20),
                    // while dx 40 and dy 25 does not.
                    swiping = true;
                    // Stops the list's parents from taking the rest of the gesture.
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Once this returns true, RecyclerView sends the rest of the gesture to
                // onTouchEvent instead of to the children.
                return swiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downView = null;
                return false;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!swiping || downView == null) {
            return;
        }
        float dx = e.getX() - downX;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                downView.setTranslationX(dx);
                // The fade is linear in the drag: a row 400 px wide dragged 100 px has alpha 0.75,
                // and from 400 px on the alpha is clamped to 0.
                downView.setAlpha(Math.max(0f, 1f - Math.abs(dx) / downView.getWidth()));
                break;
            case MotionEvent.ACTION_UP:
                // Past half the width, for example more than 200 px on a 400 px row, the row is
                // dismissed; the sign of dx picks the side.
                if (Math.abs(dx) > downView.getWidth() / 2f) {
                    dismiss(downView, downPosition, dx > 0);
                } else {
                    // setListener(null) makes sure no dismissal callback runs when this snap-back
                    // animation ends.
                    downView.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
                }
                swiping = false;
                downView = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                downView.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
                swiping = false;
                downView = null;
                break;
        }
    }

    /**
     * Slides the row out, puts it back in place for reuse, then reports its position.
     */
    private void dismiss(final View view, final int position, final boolean right) {
        view.animate().translationX(right ? view.getWidth() : -view.getWidth()).alpha(0).setDuration(animationTime)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view is put back in place before the callback because RecyclerView
                        // reuses it for other rows.
                        view.animate().setListener(null);
                        view.setTranslationX(0);
                        view.setAlpha(1);
                        if (right) {
                            listener.onDismissedBySwipeRight(recyclerView, new int[]{position});
                        } else {
                            listener.onDismissedBySwipeLeft(recyclerView, new int[]{position});
                        }
                    }
                });
    }

    /**
     * Requests from children to stop intercepting are ignored here; the gesture state is reset
     * only by UP or CANCEL.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
