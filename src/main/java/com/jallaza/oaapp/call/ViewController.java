/*
 * Shows a small draggable overlay button in its own system window over other apps. The constructor
 * inflates the button and wires its listeners, and show() adds it near the top-right corner. Drag
 * gestures move it through updatePosition, a tap calls NotificationUtil.sendCall, and hide()
 * removes it. Icon and tip text can change while the view exists; once hide() has run the view
 * reference is null and those updates do nothing.
 */
package com.jallaza.oaapp.call;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.oaapp.call.utils.NotificationUtil;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ViewController {
    private static final String TAG = "ViewController";
    private WindowManager mWindowManager;
    private View view;
    private Context mContext;
    /**
     * Threshold in raw screen pixels beyond which a press counts as a drag rather than a tap.
     */
    public static final int SCROLL_DISTANCE = 30;
    private static final int MARIGIN_RIGHT = 30;

    public ViewController(Context mContext) {
        this.mContext = mContext;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        createView();//创建View
    }

    public void createView() {
        //获取布局
        view = View.inflate(mContext, R.layout.folat_button, null);
        //添加点击事件和触摸事件

        view.setOnClickListener(view -> {
            NotificationUtil.sendCall(mContext);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            // downX/downY track the last pointer position, so each move applies only the delta
            // since the previous event; tempX/tempY keep the press point for the tap-or-drag test
            // on release.
            private int downX, downY;
            private int tempX, tempY;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) motionEvent.getRawX();
                        downY = (int) motionEvent.getRawY();
                        tempX = downX;
                        tempY = downY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int offsetX = (int) motionEvent.getRawX() - downX;
                        int offsetY = (int) motionEvent.getRawY() - downY;
                        updatePosition(offsetX, offsetY);
                        downX = (int) motionEvent.getRawX();
                        downY = (int) motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        //当手指移动大于SCROLL_DISTANCE个像素距离，就认为是拖拽的，而不是点击的，这里直接消费掉，要不然会接着执行点击事件。
                        if (Math.abs(motionEvent.getRawX() - tempX) > SCROLL_DISTANCE || Math.abs(motionEvent.getRawY() - tempY) > SCROLL_DISTANCE) {
                            return true;
                        }
                        break;
                }
                // Returning false leaves the event to the view's own handling, which is what lets
                // taps reach the click listener.
                return false;
            }
        });
    }

    public void show() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        //窗口的宽和高
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        //窗口的对齐方式和格式
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        params.format = PixelFormat.TRANSPARENT;
        //窗口的类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // Not focusable, so key input keeps going to the window behind; the screen stays on while
        // the button is shown.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        //窗口显示的位置
        params.x = ScreenUtils.dp2px(mContext,MARIGIN_RIGHT);
        //将布局加入窗口管理
        mWindowManager.addView(view, params);
    }

    public void hide() {
        if (mWindowManager != null && view != null) {
            mWindowManager.removeViewImmediate(view);
            view = null;
        }

    }

    private void updatePosition(int x, int y) {
        XLog.d(TAG,"offsetX" + x + "offsetY" + y);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        // x is subtracted because with RIGHT gravity a larger x sits further left: dragging 20 px
        // right turns x = 90 into 70; y grows downward from the top.
        params.x -= x * 1;
        params.y += y * 1;

        mWindowManager.updateViewLayout(view, params);
    }

    public void updateState(@DrawableRes int icon, String tip){
        updateIcon(icon);
        updateTip(tip);
    }

    public void updateIcon(@DrawableRes int icon) {
        if (view != null) {
            ImageView imageView = view.findViewById(R.id.icon);
            imageView.setImageResource(icon);
        }
    }

    public void updateTip(String tip) {
        if (view != null) {
            TextView textView = view.findViewById(R.id.tip);
            textView.setText(tip);
        }
    }


}
