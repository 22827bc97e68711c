/*
 * Singleton overlay button placed directly in the WindowManager. show inflates the layout, anchors
 * it to the bottom-right corner and attaches listeners, and dismiss removes it; the static isShow
 * flag keeps either from running twice. Dragging moves the window with the finger, and on release
 * a travel of more than 3 px swallows the event so a drag is not taken as a tap.
 */
package com.jallaza.meeting.contacts.weight;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.jallaza.meeting.R;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.framework.utils.XLog;

/**
 * Floating button shown over other windows; dragging moves it, a tap notifies the listener.
 */

public class MeetingFloatingButton {

    private static MeetingFloatingButton button;
    /**
     * Static, so it tracks the one overlay for every caller; it is set only after addView and
     * cleared only after removal.
     */
    private static boolean isShow;
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private final WindowManager manager;
    private final WindowManager.LayoutParams params;
    private View view;
    private OnFloatingButtonClickListener listener;

    /**
     * Last raw pointer position, updated after each move so every delta is incremental.
     */
    private int downX;
    private int downY;

    /**
     * Raw position at ACTION_DOWN, kept for the whole gesture to tell a drag from a tap.
     */
    private int tempX, tempY;


    private MeetingFloatingButton() {
        mContext = BaseApplication.getInstance().getApplicationContext();
        manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
    }

    public static MeetingFloatingButton getInstance() {
        synchronized (MeetingFloatingButton.class) {
            if (button == null) {
                button = new MeetingFloatingButton();
            }
        }
        return button;
    }

    public void show() {
        // A second show while visible returns here, keeping the first view and its listeners.
        if (isShow) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.meeting_float_button_view, null);
        // 设置Window flag
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // With right and bottom gravity, x and y are offsets from the right and bottom edges, not
        // from the left and top.
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        params.format = PixelFormat.TRANSPARENT;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.x = (int) mContext.getResources().getDimension(R.dimen.dp_32);
        params.y = (int) mContext.getResources().getDimension(R.dimen.dp_118);
        if (!isShow) {
            manager.addView(view, params);
            isShow = true;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener)
                    listener.onClick(v);
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isMove = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getRawX();
                        tempX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        tempY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int nowX = (int) event.getRawX();
                        int nowY = (int) event.getRawY();
                        int moveX = nowX - downX;
                        int moveY = nowY - downY;
                        // Subtracted because the offsets grow toward the left and top: a finger
                        // moving 10 px right turns x = 100 into 90, which shifts the button 10 px
                        // right.
                        params.x = params.x - moveX;
                        params.y = params.y - moveY;
                        // 更新悬浮窗位置
                        updatePosition();
                        downX = nowX;
                        downY = nowY;
                        XLog.e(TAG, "dx-->" + moveX + " dy-->" + moveY + " params.x-->" + params.x + " params.y-->" + params.y);
                        break;

                    case MotionEvent.ACTION_UP:
                        // a drag consumes the up event so it is not treated as a click
                        if (Math.abs(event.getRawX() - tempX) > 3 || Math.abs(event.getRawY() - tempY) > 3) {
                            isMove = true;
                        }
                        break;
                }
                // Returning false on down and move lets the view's own handling keep running,
                // which is what later fires the click listener.
                return isMove;

            }
        });
    }

    public void dismiss() {
        if (isShow && view != null && manager != null) {
            manager.removeViewImmediate(view);
            isShow = false;
            // Cleared so the next show inflates a fresh view; the listener field is kept across
            // dismiss and show.
            view = null;
        }
    }

    public static boolean isShow() {
        return isShow;
    }


    private void updatePosition() {
        manager.updateViewLayout(view, params);
    }

    public interface OnFloatingButtonClickListener {
        void onClick(View v);
    }

    public void setOnFloatingButtonClickListener(OnFloatingButtonClickListener listener) {
        this.listener = listener;
    }

}
