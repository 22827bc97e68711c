/*
 * Builds and drives a five-button bottom navigation bar. On construction it inflates the
 * container, builds one button per tab from the locally stored theme or from built-in labels and
 * icons, and then puts the bar into the work state. The work tab has two forms: a regular button
 * in the row, and a separate large button (rlwork) that is shown while work is active.
 * changeStatus and changeWorkStatus switch between these forms after resetStatus clears every
 * selected flag. Clicks go to a RadioClickListener, and references kept while building let callers
 * update the conversation count and the red dots.
 */
package com.ixvenor.eop.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaza.oaapp.R;
import com.briroza.platform.common.constants.Global;
import com.briroza.platform.framework.view.count.CountView;
import com.ixvenor.eop.utils.RadioBean;
import com.ixvenor.eop.utils.ThemeBean;
import com.ixvenor.eop.utils.ThemeUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyRadioGroups extends FrameLayout implements View.OnClickListener {
    /**
     * Receives tab clicks and the throttled redClick callback; onClick uses it without a null
     * check, so setOnRadioClickListener must be called before the first tap.
     */
    private RadioClickListener radioClickListener;
    private static String TAG = "MyRadioGroups";
    private LinearLayout bottomsll;
    private RelativeLayout rlwork; // 最下面一排底部
    private ImageView rlworkIcon;// 最下面一排底部的图片

    /**
     * Tab keys in bar order; each button stores its key under item_bottom_key, and indices 0, 2, 3
     * and 4 are used elsewhere to recognise the conversation, work, find and my buttons.
     */
    private final String[] tagsWithCommunity = {"conversation", "contact","work", "find", "my"};
    private final String[] chWithCommunity1 = {"吉信", "同事", "工作", "发现", "我的"};
    private final String[] engWithCommunity1 = {"G-Chat", "Contacts", "Work", "Discover", "Me"};
    /**
     * Default icons: row 0 holds the selected images and row 1 the unselected ones, with column i
     * belonging to tag i, so column 2 is the work fallback used in creatWork.
     */
    private final int[][] icons1 = {{R.drawable.noticeactive_bottombar, R.drawable.colleagueactive_bottombar,
            R.drawable.work_bottombar, R.drawable.findactive_bottombar, R.drawable.mineactive_bottombar},
            {R.drawable.notice_bottombar, R.drawable.colleague_bottombar,
                    R.drawable.workdefault_bottombar, R.drawable.find_bottombar, R.drawable.mine_bottombar}};

    private LinearLayout work;                  //存储work布局
    private LinearLayout conversation;          //会话
    private CountView conversationCount;        //会话未读数
    private LinearLayout find;                  //发现
    private ImageView findRed;                  //发现红点
    private ImageView mineRed;                  //我的红点
    private long currentTimeMillis;             //上次触发redClick的时间
    private ImageView workRed;
    private static final int TIME = 5000;      // 两次触发redClick的最小间隔（毫秒）

    public MyRadioGroups(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Starting the throttle clock here means redClick cannot fire during the first five
        // seconds after the bar is created.
        currentTimeMillis = System.currentTimeMillis();
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.main_bottom_layout, this);
        bottomsll = (LinearLayout) findViewById(R.id.main_bottom_ll);
        rlwork = (RelativeLayout) findViewById(R.id.rl_work);
        rlworkIcon = (ImageView) findViewById(R.id.iv_bottom_big_work);
        // Must run after the lookups above, because building the buttons fills bottomsll and sets
        // rlworkIcon.
        getLocalTheme();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The key was set by creatWork or creatCommon; the index passed to the listener is the
        // tab's place in the tag array, not its position in the row.
        String tag = (String) v.getTag(R.id.item_bottom_key);
        for (int i = 0, length = tagsWithCommunity.length; i < length; i++) {
            if (tagsWithCommunity[i].equals(tag)) {
                radioClickListener.radioClick((String)v.getTag(R.id.item_bottom_key), v, i);
            }
        }

        // redClick fires only when more than TIME ms have passed: created at 0, taps at 3000 and
        // 6000 fire only the second, and a tap at 10000 is skipped because 4000 is not over 5000.
        long l = System.currentTimeMillis();
        if(l-currentTimeMillis>TIME){
            radioClickListener.redClick();
            currentTimeMillis = l;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 重置选中状态
     */
    public void resetStatus() {
        // Relies on the item_main_bottom structure: each row child is a LinearLayout whose child 0
        // is the RelativeLayout holding icon, count and red dot, and whose child 1 is the label.
        for (int i = 0, length = bottomsll.getChildCount(); i < length; i++) {
            LinearLayout bottomLayout = (LinearLayout) bottomsll.getChildAt(i);
            RelativeLayout rlParent = (RelativeLayout) bottomLayout.getChildAt(0);
            TextView bottomTV = (TextView) bottomLayout.getChildAt(1);
            bottomTV.setSelected(false);
            for (int j = 0, length1 = rlParent.getChildCount(); j < length1; j++) {
                View childAt = rlParent.getChildAt(j);
                childAt.setSelected(false);
            }
        }
    }

    /**
     * 改变选中状态
     * @param bottomView
     */
    public void changeStatus(View bottomView) {
        // Clear every selection first so only the tapped tab ends up selected, then swap the large
        // work button back for the regular one.
        resetStatus();
        rlwork.setVisibility(GONE);
        work.setVisibility(VISIBLE);
        ImageView iv_bottom_big = (ImageView) bottomView.findViewById(R.id.iv_bottom_big);
        TextView tv_bottom = (TextView) bottomView.findViewById(R.id.tv_bottom);
        // Selecting the icon makes its StateListDrawable show the selected image; the regular work
        // button's icon is a plain drawable, so its image stays the same.
        iv_bottom_big.setSelected(true);
        tv_bottom.setSelected(true);
    }

    /**
     * 点击最中间的底部
     * @param bottomView
     */
    public void changeWorkStatus(View bottomView){
        resetStatus();
        // INVISIBLE rather than GONE keeps the button's slot in the row, so the other buttons do
        // not shift while the large work button is shown.
        bottomView.setVisibility(INVISIBLE);
        rlwork.setVisibility(VISIBLE);

    }

    /**
     * The badge is shown whatever the value; count must not be null because it is unboxed, and
     * values outside the int range wrap when narrowed.
     */
    public void setConversationCount(Long count){
        conversationCount.setVisibility(VISIBLE);
        conversationCount.setCount(count.intValue());
    }

    /**
     * workRed is the dot on the regular work button, separate from the large button's dot handled
     * by showRedBigBottom.
     */
    public void showWorkRed(){
        workRed.setVisibility(VISIBLE);
    }

    public void hideFindRed(){
        findRed.setVisibility(GONE);
    }
    public void showFindRed(){
        findRed.setVisibility(VISIBLE);
    }

    public void hideWorkRed(){
        workRed.setVisibility(GONE);
    }
    public View getConversationIcon(){
        return conversation;
    }
    public View getFindIcon(){
        return find;
    }
    public void changeToConversation() {
        changeStatus(conversation);
    }

    public void showRedBigBottom() {
        ImageView iv_mute_red = (ImageView) rlwork.findViewById(R.id.iv_mute_red_big);
        iv_mute_red.setVisibility(View.VISIBLE);
    }
    public void hideRedBigBottom() {
        ImageView iv_mute_red = (ImageView) rlwork.findViewById(R.id.iv_mute_red_big);
        iv_mute_red.setVisibility(View.GONE);
    }
    public void setOnRadioClickListener(RadioClickListener radioClickListener) {
        this.radioClickListener = radioClickListener;
    }

    /**
     * 底部点击监听接口
     */
    public interface RadioClickListener {
        /**
         * 底部点击
         * @param clickWhickTag
         */
        void radioClick(String clickWhickTag, View v1, int i1);

        void redClick();
    }

    private void changeLanguage(TextView textView, String chName, String engName) {
        // English is chosen when the locale string starts with "en", so en_US and en_GB both
        // match; any other locale gets the Chinese label.
        boolean isEnglish = Global.getsLocale().toString().startsWith(Locale.ENGLISH.toString());
        if (isEnglish) {
            textView.setText(engName);
        } else {
            textView.setText(chName);
        }
    }

    public void getLocalTheme() {
        List<ThemeBean.ThemeInfoBean> themeLocal = ThemeUtil.getThemeLocal(this);
        List<RadioBean> radioList = new ArrayList<>();
        RadioBean bean;
        // A null or empty theme list selects the built-in labels and icons; otherwise each theme
        // entry supplies its own images and names.
        if (themeLocal == null || themeLocal.size() <= 0) {
            for (int i = 0; i < tagsWithCommunity.length; i++) {
                bean = new RadioBean();
                bean.setListDrawable(drawableToStateList(icons1[0][i], icons1[1][i]));
                bean.setChName(chWithCommunity1[i]);
                bean.setEngName(engWithCommunity1[i]);
                bean.setTag(tagsWithCommunity[i]);
                radioList.add(bean);
            }
        }
        else{
            // Entries are read from last to first, and entry i takes tag length-1-i. With five
            // entries, entry 4 becomes conversation and is added first, and entry 0 becomes my and
            // is added last. At most five entries fit the tag array.
            for (int i = themeLocal.size() - 1; i >= 0; i--) {
                ThemeBean.ThemeInfoBean localValue = themeLocal.get(i);
                bean = new RadioBean();
                bean.setClickPic(localValue.getClickPic());
                bean.setUnclickPic(localValue.getUnclickPic());
                bean.setListDrawable(drawableToDrawable(localValue));
                bean.setChName(localValue.getThemeName());
                bean.setEngName(localValue.getThemeEngName());
                bean.setTag(tagsWithCommunity[tagsWithCommunity.length - i - 1]);
                radioList.add(bean);
            }
        }
        creatThemeBottemLayout(radioList);
        // Building ends in the work state, which hides the regular work button, so creatWork must
        // have set work before this call.
        changeWorkStatus(work);
    }

    private void creatThemeBottemLayout(List<RadioBean> radioList) {
        bottomsll.removeAllViews();
        for (RadioBean bean : radioList) {
            if (tagsWithCommunity[2].equals(bean.getTag())) { // 中间工作
                creatWork(bean);
            } else { // 普通
                creatCommon(bean);
            }
        }
    }


    /**
     * 创建中间的工作按钮
     * @param bean
     */
    private void creatWork(RadioBean bean) {
        // Inflated without attaching so the layout params can be set before addView; weight 1
        // gives every button an equal share of the row.
        work = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_main_bottom, bottomsll, false);
        work.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageView cIv = (work).findViewById(R.id.iv_bottom_big);
        TextView cTv = (work).findViewById(R.id.tv_bottom);
        CountView cCount = (work).findViewById(R.id.count_bottom);
        workRed = (work).findViewById(R.id.iv_mute_red);
        //设置导航图标
        Drawable drawable = Drawable.createFromPath(bean.getUnclickPic());
        // createFromPath returns null for a null or unreadable path, so the regular work button
        // falls back to the built-in unselected work icon.
        if(drawable == null){
            cIv.setImageDrawable(getResources().getDrawable(icons1[1][2]));
        }else{
            cIv.setImageDrawable(drawable);
        }
        changeLanguage(cTv, bean.getChName(), bean.getEngName());
        cCount.setVisibility(GONE);
        workRed.setVisibility(GONE);
        work.setTag(R.id.item_bottom_key, bean.getTag());
        work.setOnClickListener(this);
        bottomsll.addView(work);

        //设置中间按钮图标
        Drawable drawable1 = Drawable.createFromPath(bean.getClickPic());
        if(drawable1 == null){
            rlworkIcon.setImageDrawable(getResources().getDrawable(icons1[0][2]));
        }else{
            rlworkIcon.setImageDrawable(drawable1);
        }
    }

    /**
     * 创建普通底部按钮
     * @param bean
     */
    private void creatCommon(RadioBean bean) {
        LinearLayout cll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_main_bottom, bottomsll, false);
        cll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageView cIv = (cll).findViewById(R.id.iv_bottom_big);
        TextView cTv = (cll).findViewById(R.id.tv_bottom);
        CountView cCount = (cll).findViewById(R.id.count_bottom);
        ImageView cMuteRed = (cll).findViewById(R.id.iv_mute_red);

        //设置导航图标
        cIv.setImageDrawable(bean.getListDrawable());

        changeLanguage(cTv, bean.getChName(), bean.getEngName());
        cCount.setVisibility(GONE);
        cMuteRed.setVisibility(GONE);
        cll.setTag(R.id.item_bottom_key, bean.getTag());
        cll.setOnClickListener(this);
        bottomsll.addView(cll);

        // Keep references only to rows updated later: the my and find red dots, the find row, and
        // the conversation row and its count; the contact row keeps none.
        String tag = bean.getTag();
        if (tagsWithCommunity[4].equals(tag)) { //我的
            mineRed = cMuteRed;
        } else if (tagsWithCommunity[3].equals(tag)) { //发现
            find = cll;
            findRed = cMuteRed;
        } else if (tagsWithCommunity[0].equals(tag)) { //会話
            conversation = cll;
            conversationCount = cCount;
        }
    }

    private StateListDrawable drawableToDrawable(ThemeBean.ThemeInfoBean infoBean) {
        List<Drawable> drawables = new ArrayList<>();
        drawables.add(infoBean.getClickDrawable());
        drawables.add(infoBean.getUnclickDrawable());
        return createDrawableSelector(drawables);
    }

    private StateListDrawable drawableToStateList(int active, int noActive) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(active));
        drawable.addState(new int[]{-android.R.attr.state_selected}, getResources().getDrawable(noActive));
        return drawable;
    }

    // 创建底部栏选择器 底部的切换的图片
    private StateListDrawable createDrawableSelector(List<Drawable> stateDrawables) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, stateDrawables.get(0));
        drawable.addState(new int[]{-android.R.attr.state_selected}, stateDrawables.get(1));
        return drawable;
    }
}
