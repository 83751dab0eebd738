package com.fendarex.instasquare;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a tap on a row of a RecyclerView into a call of ClickListener.onClick with the row's view
 * and adapter position; the touch itself is left to the RecyclerView.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public interface ClickListener {
        void onClick(View view, int position);
    }

    private GestureDetector gestureDetector;
    private ClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector report true on the lift of a single tap, so
                // scrolls and flings never reach the listener.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // A tap on empty space between rows finds no child and is dropped.
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (gestureDetector.onTouchEvent(e) && child != null) {
            // The position comes from the adapter. It is RecyclerView.NO_POSITION (-1) for a row
            // that has none.
            clickListener.onClick(child, rv.getChildAdapterPosition(child));
        }
        // Always false, so the RecyclerView keeps the whole gesture and can still scroll, and
        // onTouchEvent here is never called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
