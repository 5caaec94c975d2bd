/*
 * Feeds synthetic touch events to a drag listener on a 100 by 100 view in a window at (20, 20). It
 * checks that the window follows the finger and is clamped to a 10-pixel margin inside a 500 by
 * 800 area. It also checks that the new position is applied to the view and that the callback gets
 * only the moves that actually happened.
 */
package com.lanrovo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DraggableTouchListenerTest {

    @Test
    public void dragMovesTheViewWithinTheMargins() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WindowManager windowManager = activity.getWindowManager();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(100, 100,
                WindowManager.LayoutParams.TYPE_APPLICATION, 0, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = 20;
        params.y = 20;
        View view = new View(activity);
        windowManager.addView(view, params);
        // The layout gives the view its size, which the clamping uses: the lower y limit of 690 is
        // 800 - 100 - 10.
        view.layout(0, 0, 100, 100);
        List<int[]> drags = new ArrayList<>();
        DraggableTouchListener listener = new DraggableTouchListener(windowManager, params, 500, 800, 10,
                (dx, dy) -> drags.add(new int[] {dx, dy}));

        listener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // The finger moves by (30, 40) from (50, 50), so the window goes from (20, 20) to (50,
        // 60).
        listener.onTouch(view, MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 80, 90, 0));
        assertEquals(50, params.x);
        assertEquals(60, params.y);

        // Far outside the area: x clamps to the margin 10 and y to 690.
        listener.onTouch(view, MotionEvent.obtain(0, 2, MotionEvent.ACTION_MOVE, -1000, 5000, 0));
        assertEquals(10, params.x);
        assertEquals(690, params.y);
        // The clamped params must also reach the view through the window manager.
        assertEquals(690, ((WindowManager.LayoutParams) view.getLayoutParams()).y);

        // The window is already at both limits, so this move changes nothing and adds no callback.
        listener.onTouch(view, MotionEvent.obtain(0, 3, MotionEvent.ACTION_MOVE, -2000, 6000, 0));
        assertEquals(2, drags.size());
        assertArrayEquals(new int[] {30, 40}, drags.get(0));
        // The callback gets the applied change, not the finger's: 10 - 50 = -40 and 690 - 60 =
        // 630.
        assertArrayEquals(new int[] {-40, 630}, drags.get(1));
        // ACTION_UP must not be consumed.
        assertFalse(listener.onTouch(view, MotionEvent.obtain(0, 4, MotionEvent.ACTION_UP, 0, 0, 0)));
    }
}
