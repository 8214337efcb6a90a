package com.drarotor.library.utils.slideback;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * Base of every screen: a swipe that starts at the left edge and ends a third of the width to the
 * right, further across than down, closes the screen.
 */
public class SlideBackAcitivty extends Activity {
    private float downX = -1;
    private float downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float edge = 24 * getResources().getDisplayMetrics().density;
                downX = ev.getX() <= edge ? ev.getX() : -1;
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (downX >= 0 && dx > getWindow().getDecorView().getWidth() / 3f
                        && dx > Math.abs(ev.getY() - downY)) {
                    downX = -1;
                    finish();
                    return true;
                }
                downX = -1;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
