/*
 * A FrameLayout that reveals a menu by shifting its content view down, driven by nested scrolling.
 * It sits between a scrolling child and an outer nested-scrolling parent, implementing both roles
 * through the two helpers. Scroll and fling events go to the outer parent first. The remainder
 * moves the content: upward drags and flings push it back over the menu, and downward distance the
 * child could not use pulls it open, up to the menu's height. The single shared state is spinner,
 * which is always mirrored into content.setTranslationY. onFinishInflate must run before any
 * scrolling, because it locates both views and reads the limits.
 */
package com.jallaza.email.ui.maillist.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.jallaza.email.R;

/**
 * 通过嵌套滚动在内容上方显示/隐藏菜单的容器
 */
public class MenuScrollView extends FrameLayout implements NestedScrollingChild,NestedScrollingParent {

    private View menu;
    private View content;

    /**
     * Kept equal to the content view's Y translation in pixels: 0 means the menu is covered,
     * MAX_SPINNER means it is fully shown.
     */
    private int spinner;//拉动的高度 最大是菜单的高度
    private int MAX_SPINNER ;//最大 是  菜单的高度
    /**
     * Reused for every dispatch to the outer parent; its values are never read here.
     */
    private int[] offsetInWindow = new int[2];//嵌套滚动分发时使用的窗口偏移

    private Interpolator pushInterpolator = new AccelerateDecelerateInterpolator();
    private int MAX_DURATION = 300;
    private ValueAnimator animator;//对高度进行改变 的动画

    /**
     * Only gates pulling the menu open in onNestedScroll. Pre-scroll and fling still push an open
     * menu shut when this is false.
     */
    private boolean menuValidity = true;//控制有滑动菜单的可行性


    //嵌套滚动帮助类
    private NestedScrollingChildHelper childHelper ;
    private NestedScrollingParentHelper parentHelper ;

    public MenuScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        childHelper = new NestedScrollingChildHelper(this);
        parentHelper = new NestedScrollingParentHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both views must exist in the inflated layout, since every scroll step dereferences
        // content and the limits come from their layout params.
        menu = findViewById(R.id.edit_menu);
        content = findViewById(R.id.mail_list);
        //最大高度 最小高度 的参考
        spinner = ((LayoutParams)content.getLayoutParams()).topMargin;
        // Read straight from layout params, so the menu needs an explicit pixel height.
        // MATCH_PARENT (-1) or WRAP_CONTENT (-2) would give a negative limit.
        MAX_SPINNER = menu.getLayoutParams().height;
    }

    /**
     * 参数需要注意 是否处于编辑状态
     * @param validity
     */
    public void setMenuValidity(boolean validity) {
        // Turning the menu off snaps an open menu shut at once. Turning it on changes nothing
        // visible.
        if (!validity){//非编辑状态 一定是回缩到 起始位置 全展开内容的
            if (spinner > 0 ){
                spinner = 0;
                //不需要动画
                content.setTranslationY(spinner);
            }
        }
        this.menuValidity = validity;
    }
    /**
     * 显示菜单 直接显示 不用动画
     */
    public void showMenu() {
        // Cancelling first stops a running hide animation from overwriting spinner on its next
        // frame.
        if (null != animator) animator.cancel();
        spinner = MAX_SPINNER;
        content.setTranslationY(spinner);
    }

    /**
     * 平滑滚动隐藏菜单
     */
    public void hideMenuSmooth(int startDelay) {
        if (spinner <=0){//已经是隐藏状态
            return;
        }
        // The duration scales with the distance left. With MAX_SPINNER 120 and spinner 60, time =
        // 300 * 0.5 = 150 ms.
        int time = (int) (MAX_DURATION * (spinner / (float)MAX_SPINNER));
        animSpinner(0,startDelay,pushInterpolator,time);
    }


    /**
     * 推动内容向上  菜单向下   可带动画
     *
     * @param endValue 结束高度
     * @param startDelay 延迟
     * @param interpolator 插值器
     * @param time 时长
     */
    private ValueAnimator animSpinner(int endValue, int startDelay, Interpolator interpolator, int time) {
        // Returns null without touching the current animator when the offset is already at
        // endValue.
        if (spinner != endValue) {//拖动的页面需要到达的位置

            // The old animator must be cancelled before the field is reassigned. Its end listener
            // sets the field to null, and cancelling afterwards would wipe the new reference.
            if (null != animator) animator.cancel();//防止动画执行多次

            animator = ValueAnimator.ofInt(spinner, endValue);
            animator.setDuration(time);
            animator.setInterpolator(interpolator);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animator = null;
                }
            });
            animator.addUpdateListener(animation -> {
                // Each frame writes spinner as well as the translation, so a drag that starts
                // mid-animation continues from the shown position.
                spinner = (int) animation.getAnimatedValue() ;
                content.setTranslationY(spinner);
            });
            animator.setStartDelay(startDelay);
            animator.start();

            return animator;
        }
        return null;
    }

    /**
     * nest  实现部分
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts every nested scroll on any axis and starts one toward its own parent, so events
        // can be relayed outward.
        startNestedScroll(nestedScrollAxes);
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        parentHelper.onNestedScrollAccepted(child,target,axes);
    }

    /**
     * 嵌套滚动停止时 菜单处于中间位置则平滑隐藏
     */
    @Override
    public void onStopNestedScroll(View target) {
        parentHelper.onStopNestedScroll(target);
        stopNestedScroll();
        // Releasing with the menu partly shown animates it closed. A fully open or fully closed
        // menu is left alone.
        if (spinner > 0 && spinner < MAX_SPINNER){//处于中间位置 自动隐藏菜单
            hideMenuSmooth(0);
        }

    }


    /**
     * 内部滚动前 先分发给外层 再由本控件消费收起菜单所需的距离
     * @param target 直接接受滚动控件
     * @param dx x轴移动
     * @param dy y轴移动 向上正  向下负
     * @param consumed 接受子View 消费数值  并进行自己消费值得添加
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        //先交给外层嵌套父控件
        if (childHelper.dispatchNestedPreScroll(dx,dy,consumed,offsetInWindow)) {
            dx = dx - consumed[0];
            dy = dy - consumed[1];
        }
        //向着菜单滑动
        if (dy > 0 && spinner > 0){
            if (dy <= spinner){
                spinner -= dy;
                content.setTranslationY(spinner);
                consumed[1] += dy;
            }else {
                //只消费剩余的菜单高度 其余交给子View
                dy = spinner ;
                spinner = 0;
                content.setTranslationY(spinner);
                consumed[1] += dy;
            }
            return;
        }
    }

    /**
     * 内部向外传递滑动距离不使用控制
     * @param target 直接接受滚动控件
     * @param dxConsumed x轴移动 子View 已消费 数值
     * @param dyConsumed y轴移动 子View 已消费 数值
     * @param dxUnconsumed x轴移动 子View 未消费 数值
     * @param dyUnconsumed y轴移动 子View 未消费 数值
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed) {
        if (menuValidity){//菜单禁用不会有滑动机制发生
            //向下滑动时 子View 未消费的距离用于拉出菜单
            if (dyUnconsumed < 0 && spinner < MAX_SPINNER){
                // Cancelling any running hide stops it from fighting the drag.
                if (null != animator) animator.cancel();
                if ((Math.abs(dyUnconsumed) + spinner) <= MAX_SPINNER){
                    spinner += -dyUnconsumed;
                    content.setTranslationY(spinner);
                    dyConsumed += dyUnconsumed;
                    dyUnconsumed = 0;
                }else {
                    int menuConsumed = MAX_SPINNER - spinner;
                    spinner = MAX_SPINNER;
                    content.setTranslationY(spinner);
                    dyConsumed += -menuConsumed;
                    dyUnconsumed = dyUnconsumed - (-menuConsumed);
                }

            }
        }


        // The adjusted consumed/unconsumed split is always forwarded, whether or not the menu took
        // any of it.
        childHelper.dispatchNestedScroll(dxConsumed,dyConsumed,
                dxUnconsumed,dyUnconsumed,offsetInWindow);
    }

    //抛甩事件
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        //外层嵌套父控件是否消费了抛甩
        if (!childHelper.dispatchNestedPreFling( velocityX, velocityY)){
            //自己进行向上(本View向下滑) 的 抛甩 嵌套滚动处理
            if (velocityY > 0 && spinner > 0){
                // An upward fling faster than 1000 closes the menu instantly. Slower ones animate
                // it closed.
                if (velocityY > 1000){
                    spinner = 0;
                    content.setTranslationY(spinner);
                }else {
                    hideMenuSmooth(0);
                }

            }
            return false;
        }

        return true;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Post-fling handling is a pure pass-through to the outer parent.
        return childHelper.dispatchNestedFling(velocityX,velocityY,consumed);
    }


    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // This and the child-role methods below all delegate to childHelper, which the constructor
        // enables.
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed,@Nullable int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed,
                                           @Nullable int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

}
