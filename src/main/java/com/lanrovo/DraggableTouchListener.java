/*
 * Lets the user drag a view that is placed through a WindowManager. On press it records the window
 * position and the raw touch point. On each move it offsets the window by the finger's travel,
 * clamps it to stay margin pixels inside the screen and applies it through the WindowManager. It
 * then reports the actual step to an optional listener. The caller's LayoutParams object is
 * changed in place.
 */
package com.lanrovo;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class DraggableTouchListener implements View.OnTouchListener {

    /**
     * Receives the per-move change in window position after clamping, not the raw finger movement.
     */
    public interface OnDragListener {
        void onDrag(int dx, int dy);
    }

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams;
    private final int screenWidth;
    private final int screenHeight;
    private final int margin;
    private final OnDragListener dragListener;

    /**
     * Window position and raw touch point captured at ACTION_DOWN; each move is measured from
     * these, relative to the start of the gesture rather than the previous event.
     */
    private int initialX;
    private int initialY;
    private float initialTouchX;
    private float initialTouchY;

    public DraggableTouchListener(WindowManager windowManager,
                                  WindowManager.LayoutParams layoutParams,
                                  int screenWidth,
                                  int screenHeight,
                                  int margin) {
        // Without a listener, dragging still moves the window; only the callbacks are skipped.
        this(windowManager, layoutParams, screenWidth, screenHeight, margin, null);
    }

    public DraggableTouchListener(WindowManager windowManager,
                                  WindowManager.LayoutParams layoutParams,
                                  int screenWidth,
                                  int screenHeight,
                                  int margin,
                                  OnDragListener dragListener) {
        this.windowManager = windowManager;
        this.layoutParams = layoutParams;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.margin = margin;
        this.dragListener = dragListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Returning true consumes the press, so the following ACTION_MOVE events reach this
            // listener.
            case MotionEvent.ACTION_DOWN:
                initialX = layoutParams.x;
                initialY = layoutParams.y;
                initialTouchX = event.getRawX();
                initialTouchY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The upper bounds keep the view's far edge margin pixels from the screen edge.
                // For example, a screen 1080 wide, a view 200 wide and a margin of 16 give maxX
                // 864.
                int maxX = screenWidth - v.getWidth() - margin;
                int maxY = screenHeight - v.getHeight() - margin;
                // New position is the initial window position plus the finger's travel since the
                // press. For example, initialX 100 and a 50.7 px drag truncate to 150, which clamp
                // then keeps within margin and maxX.
                int newX = clamp(initialX + (int) (event.getRawX() - initialTouchX), margin, maxX);
                int newY = clamp(initialY + (int) (event.getRawY() - initialTouchY), margin, maxY);
                // Deltas are taken against the current params before they are overwritten, so they
                // give this event's clamped step; at an edge they can be 0.
                int deltaX = newX - layoutParams.x;
                int deltaY = newY - layoutParams.y;
                layoutParams.x = newX;
                layoutParams.y = newY;
                windowManager.updateViewLayout(v, layoutParams);
                // The listener hears only moves that changed the position, so pushing against an
                // edge raises no callbacks.
                if (dragListener != null && (deltaX != 0 || deltaY != 0)) {
                    dragListener.onDrag(deltaX, deltaY);
                }
                return true;
            // Every other action, including ACTION_UP, is not consumed.
            default:
                return false;
        }
    }

    /**
     * If max is below min, for example when the view is wider than the screen minus two margins,
     * Math.max wins and the result is min.
     */
    private int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
