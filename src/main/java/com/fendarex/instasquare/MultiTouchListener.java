package com.fendarex.instasquare;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the touched view be dragged: while one finger is down the view's translation follows it.
 * A second finger stops the drag, so a pinch leaves the view where it is; the listener takes
 * every touch of the view.
 */
public class MultiTouchListener implements View.OnTouchListener {

    /**
     * Raw position of the last event, whatever its kind.
     */
    private float lastX, lastY;
    private boolean dragging;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Screen positions, which don't change when the view itself moves.
        float x = event.getRawX();
        float y = event.getRawY();
        // The view moves only between two one-finger events: raw x going from 100 to 130 adds 30
        // to translationX.
        if (dragging && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            view.setTranslationX(view.getTranslationX() + x - lastX);
            view.setTranslationY(view.getTranslationY() + y - lastY);
        }
        // A finger going down or up changes which finger getRawX follows, so the drag starts
        // again from the next position once only one finger is left.
        dragging = event.getPointerCount() == 1;
        lastX = x;
        lastY = y;
        return true;
    }
}
