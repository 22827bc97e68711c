/*
 * Draws a vertical strip of index letters, tracks which one the finger is on, and scrolls a
 * LinearLayoutManager to the first data item with that letter. The letters come from the fixed
 * table via setNeedRealIndex(false), or, with real indexes on, from the distinct tags of the
 * source data after the data helper sorts it. onSizeChanged and computeGapHeight split the padded
 * height evenly among the letters. findIndex and both selectCurrentIndex overloads turn a touch or
 * a tag into mBarIndex and circleY, which onDraw reads. The setters return this for chaining;
 * setNeedRealIndex and setDataHelper must come before setmSourceDatas to affect how that data is
 * indexed.
 */
package com.jallaza.base.indexbar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jallaza.base.indexbar.bean.BaseIndexPinyinBean;
import com.jallaza.base.indexbar.helper.IIndexBarDataHelper;
import com.jallaza.base.indexbar.helper.IndexBarDataHelperImpl;
import com.briroza.platform.common.R;
import com.briroza.platform.framework.utils.XLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IndexBar extends View {

    private static final String TAG = "IndexBar";/*定义常量，用于log调试*/
    /**
     * The first entry is a top marker, not a letter: addIndexDatas always puts it first, and
     * onDraw never highlights index 0.
     */
    private static final String[] INDEX_STRING = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};/*绘制的文字内容*/
    /**
     * Starts empty and is filled only by setNeedRealIndex(false) or by setmSourceDatas with real
     * indexes on, so until then the bar measures to zero and draws nothing.
     */
    private List<String> mIndexDatas = new ArrayList<>();/*Index集合，也就是上面字母表*/
    private int mWidth;          /*View的宽*/
    private int mHeight;         /*View的高*/
    /**
     * Stays 0 until computeGapHeight runs; findIndex divides by it and every circleY formula
     * multiplies by it.
     */
    private int mGapHeight;      /*每个Index的高度*/
    private int mSelectedTvColor = Color.WHITE;  /*选中时候的文字颜色*/
    private int mUnselectedTvColor = Color.BLACK;  /*默认的文字颜色*/
    /**
     * Field initializers run after the View super constructor, so getResources() works here; the
     * sp default is converted to pixels and truncated to int, and a set XML attribute overrides it
     * in init.
     */
    private int mTvSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULTTVSIZE, getResources().getDisplayMetrics());   /*Index文字大小*/
    private int mTvPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULTTVPADDING, getResources().getDisplayMetrics());  /*Index字母表中，文字的上下padding*/
    private int mPressedBackground = Color.BLUE; /*按下时文字的背景，默认是一个圆形的*/
    private Paint mPaint; /*文字的画笔*/
    /**
     * Index into mIndexDatas; 0 means the top marker, which is drawn unhighlighted, so 0 also
     * serves as "nothing selected".
     */
    private int mBarIndex; /*记录当前的字母索引，用于绘制圆形和选中颜色用*/
    /**
     * circleX is fixed at half the width in onSizeChanged; circleY is recomputed wherever
     * mBarIndex changes so the circle sits in the middle of that letter's cell.
     */
    private float circleX, circleY; /*触摸位置文字的圆的圆心位置*/
    private Paint mBgPaint; /*圆的画笔*/
    private static final int DEFAULTTVSIZE = 16;  /*文字的默认大小*/
    private static final int DEFAULTTVPADDING = 5; /*文字的默认padding*/
    private static final int DEFAULTSELECTEDTVCOLOR = Color.WHITE;  /*选中文字的默认颜色*/
    private static final int DEFAULTUNSELECTEDTVCOLOR = Color.BLACK;  /*未选中文字的默认颜色*/
    private static final int DEFAULTBGCOLOR = Color.BLUE; /*触摸时候圆的默认颜色*/
    private static final int DEFAULTHEADCOUNT = 0; /*RecyclerView的headcount的默认大小*/
    private TextView mPressedShowTextView; /*用于放大显示用户按下的时候的字母索引TextView*/
    private List<? extends BaseIndexPinyinBean> mSourceDatas = new ArrayList<>(); /*数据源*/
    private IIndexBarDataHelper mDataHelper; /*indexBar的数据处理的接口*/
    private boolean isNeedRealIndex; /*是否需要显示真实的索引*/
    private LinearLayoutManager mLayoutManager; /*用于滑动的Recyclerview的LinearLayoutManager*/
    private int mHeaderViewCount; /*RecyclerView的头部个数*/
    /**
     * Starts empty, so the first selectCurrentIndex(String) with any other tag always goes
     * through.
     */
    private String mTag = ""; /*记录当前滚动到的哪个字母的tag*/

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * 初始化
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        //取得自定义属性
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IndexBar, defStyleAttr, 0);
        // getIndexCount counts only attributes actually set in XML or a style, so unset ones keep
        // the field defaults.
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            initCuostomAttr(typedArray, attr);
        }
        // The TypedArray must be recycled after use; no attribute can be read past this point.
        typedArray.recycle();

        // Paints are built after the attributes are read so they use any overridden text size and
        // press colour; text colour is reset per entry in onDraw.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);/*抗锯齿*/
        mPaint.setTextSize(mTvSize);/*设置文字大小*/
        mPaint.setColor(mUnselectedTvColor);/*设置文字颜色*/

        //初始化bg的画笔
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setColor(mPressedBackground);
        mBgPaint.setStyle(Paint.Style.FILL);

        // Default helper; setDataHelper replaces it, which only changes sorting if done before
        // setmSourceDatas.
        mDataHelper = new IndexBarDataHelperImpl();/*确认数据接口*/

    }


    /**
     * 读取自定义属性
     * @param array
     * @param attr
     */
    private void initCuostomAttr(TypedArray array, int attr) {
        if (attr == R.styleable.IndexBar_indexBarTextSize) {               /*设置文字大小*/
            mTvSize = array.getDimensionPixelSize(attr, mTvSize);
        } else if (attr == R.styleable.IndexBar_indexBarPressBackground) {   /*设置圆的背景*/
            mPressedBackground = array.getColor(attr, mPressedBackground);
        } else if (attr == R.styleable.IndexBar_indexBarSelectedTextColor) { /*选中文字的颜色*/
            mSelectedTvColor = array.getColor(attr, mSelectedTvColor);
        } else if (attr == R.styleable.IndexBar_indexBarUnSelectedTextColor) { /*默认文字的颜色*/
            mUnselectedTvColor = array.getColor(attr, mUnselectedTvColor);
        } else if (attr == R.styleable.IndexBar_indexBarTextPadding) {  /*文字的padding*/
            mTvPadding = array.getDimensionPixelSize(attr, mTvPadding);
        }
    }

    public IndexBar setHeaderViewCount(int count) {
        mHeaderViewCount = count;
        return this;
    }

    /**
     * Stores the list as given and at once sorts it through the data helper, rebuilds real indexes
     * if enabled, and resets the selection to the top marker.
     */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> mSourceDatas) {
        this.mSourceDatas = mSourceDatas;
        initSourceDatas();
        return this;
    }

    public IIndexBarDataHelper getDataHelper() {
        return mDataHelper;
    }

    public IndexBar setDataHelper(IIndexBarDataHelper dataHelper) {
        this.mDataHelper = dataHelper;
        return this;
    }

    public IndexBar setmPressedShowTextView(TextView mPressedShowTextView) {
        this.mPressedShowTextView = mPressedShowTextView;
        return this;
    }

    /**
     * Only the false case fills the letter list here; with true, the list is built later from
     * source data.
     */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        initIndexDatas();
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager manager) {
        mLayoutManager = manager;
        return this;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        Rect rect = new Rect();
        int wWidth = 0;
        int itemHeight = 0;
        // Width is the widest glyph box and each cell is the tallest glyph box plus the padding;
        // e.g. 27 entries with 20px tall text and 5px padding need 27 * 25 = 675px.
        for (int i = 0; i < mIndexDatas.size(); i++) {
            String tip = mIndexDatas.get(i);
            mPaint.getTextBounds(tip, 0, tip.length(), rect);/*用于获取包裹文字的最小矩形*/
            wWidth = Math.max(rect.width(), wWidth);
            itemHeight = Math.max(rect.height() + mTvPadding, itemHeight);
        }
        int hHeight = itemHeight * mIndexDatas.size();

        // AT_MOST takes the smaller of content and limit, EXACTLY keeps the parent's size,
        // UNSPECIFIED takes the content size.
        if (wMode == MeasureSpec.AT_MOST) {
            wSize = Math.min(wWidth, wSize);
        } else if (wMode == MeasureSpec.EXACTLY) {
            wSize = wSize;
        } else if (wMode == MeasureSpec.UNSPECIFIED) {
            wSize = wWidth;
        }

        if (hMode == MeasureSpec.AT_MOST) {
            hSize = Math.min(hHeight, hSize);
        } else if (hMode == MeasureSpec.EXACTLY) {
            hSize = hSize;
        } else if (hMode == MeasureSpec.UNSPECIFIED) {
            hSize = hHeight;
        }

        setMeasuredDimension(wSize, hSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the selected entry gets the selected colour and the filled circle, drawn before its
        // text so the text stays on top.
        for (int i = 0; i < mIndexDatas.size(); i++) {
            if (mBarIndex == i) {
                if (i == 0) {
                    mPaint.setColor(mUnselectedTvColor);
                } else {
                    mPaint.setColor(mSelectedTvColor);
                    /*画圆*/
                    canvas.drawCircle(circleX, circleY, mGapHeight / 2, mBgPaint);
                }
            } else {
                mPaint.setColor(mUnselectedTvColor);
            }

            String tip = mIndexDatas.get(i);/*获取当前的字母*/

            Paint.FontMetrics fm = mPaint.getFontMetrics();  /*通过Paint.FontMetrics获取文字的位置，赋值给y轴坐标*/
            // fm.top is negative, so this centres the glyphs in the cell; e.g. gap 40, top -30,
            // bottom 8 gives (40 - 8 + 30) / 2 = 31 as the baseline offset.
            float distance = (mGapHeight - fm.bottom - fm.top) / 2;
            canvas.drawText(tip, mWidth / 2 - mPaint.measureText(tip) / 2, getPaddingTop() + mGapHeight * i + (int) distance, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Returning true for every action keeps this view receiving the rest of the gesture; any
        // action other than down or move hides the pressed letter.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                findIndex(event);
                break;
            case MotionEvent.ACTION_MOVE:
                findIndex(event);
                break;
            case MotionEvent.ACTION_UP:
                indexEnd();
                break;
            case MotionEvent.ACTION_CANCEL:
                indexEnd();
                break;
            default:
                indexEnd();
                break;
        }

        return true;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        circleX = mWidth / 2;
        // Skipping the gap computation on an empty list avoids dividing by zero.
        if (mIndexDatas.isEmpty()) {
            return;
        }
        computeGapHeight();
    }

    private void reset() {
        mBarIndex = 0;
        // Puts the circle at the centre of the first cell; the top marker is never highlighted, so
        // no circle shows.
        circleY = getPaddingTop() + mGapHeight * (mBarIndex + 1) - mGapHeight / 2;
        // The letter list may have changed length, so the view is measured again.
        requestLayout();
    }

    /**
     * 滑动的时候查找当前的触摸位置获取相应的字母索引
     *
     * @param event
     */
    private void findIndex(MotionEvent event) {
        /*获取相对位置，除以相对高度，确定字母*/
        mBarIndex = (int) ((event.getY() - getPaddingTop()) / mGapHeight);
        // Touches above the first cell or below the last one are clamped to the ends; e.g.
        // paddingTop 10, gap 40, y = 95 gives (95 - 10) / 40 = 2.
        if (mBarIndex < 0) {
            mBarIndex = 0;
        } else if (mBarIndex >= mIndexDatas.size()) {
            mBarIndex = mIndexDatas.size() - 1;
        }
        // For index 2 with paddingTop 10 and gap 40 this is 10 + 120 - 20 = 110, the middle of
        // cell 90..130.
        circleY = getPaddingTop() + mGapHeight * (mBarIndex + 1) - mGapHeight / 2;
        // Clamping an empty list leaves -1, so this test skips the popup and the scroll.
        if (mBarIndex > -1 && mBarIndex < mIndexDatas.size()) {
            String tip = mIndexDatas.get(mBarIndex);
            if (mPressedShowTextView != null) {
                mPressedShowTextView.setVisibility(View.VISIBLE);
                mPressedShowTextView.setText(tip);
            }
            if (mLayoutManager != null) {
                int pos = getPosByTag(tip);
                // A letter with no data item, such as the top marker, scrolls the list back to its
                // start.
                if (pos == -1) {
                    mLayoutManager.scrollToPosition(0);
                } else {
                    mLayoutManager.scrollToPositionWithOffset(pos, 0);

                }
            }
            invalidate();
        }
    }

    /**
     * 手指抬起时候隐藏放大显示的字母
     */
    private void indexEnd() {
        // Only hides the enlarged letter; mBarIndex and the circle stay where the finger left
        // them.
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化index数据源
     */
    private void initIndexDatas() {
        if (!isNeedRealIndex) {
            // Arrays.asList gives a fixed-size list backed by the shared table.
            mIndexDatas = Arrays.asList(INDEX_STRING);
        }
    }

    /**
     * 添加真实Index的数据源
     */
    private void addIndexDatas(List<? extends BaseIndexPinyinBean> datas) {
        // Tags are taken in sorted source order without repeats; e.g. items tagged A, A, C, D give
        // marker, A, C, D.
        mIndexDatas.clear();
        mIndexDatas.add(0,INDEX_STRING[0]);
        for (int i = 0; i < datas.size(); i++) {
            String tag = datas.get(i).getBaseIndexTag();
            if (!mIndexDatas.contains(tag)) {
                mIndexDatas.add(tag);
            }
        }
    }

    /**
     * 根据数据设置当前的指示字母
     * @param data
     */
    public void selectCurrentIndex(BaseIndexPinyinBean data) {
        // The helper fills in the bean's index tag before it is looked up below.
        mDataHelper.convert(data);
        mDataHelper.fillInexTag(data);
        // Like the String overload, the found index is used as is. An unknown tag gives 0, the
        // first entry, which onDraw never highlights.
        mBarIndex = getIndexByTag(data.getBaseIndexTag());
        circleY = getPaddingTop() + mGapHeight * (mBarIndex + 1) - mGapHeight / 2;
        invalidate();
    }

    /**
     * 根据数据设置当前的指示字母
     * @param tag
     */
    public void selectCurrentIndex(String tag) {
        // Repeated calls with the same tag, in any letter case, neither log nor redraw.
        if (!mTag.equalsIgnoreCase(tag)) {
            XLog.i(TAG, tag);
            mTag = tag;
            mBarIndex = getIndexByTag(tag);
            circleY = getPaddingTop() + mGapHeight * (mBarIndex + 1) - mGapHeight / 2;
            invalidate();
        }
    }


    /**
     * 初始化数据源
     */
    private void initSourceDatas() {
        // An empty list returns before reset, so the previous letters and selection stay as they
        // were.
        if (mSourceDatas.isEmpty()) {
            return;
        }
        mDataHelper.sortSourceDatas(mSourceDatas);/*对数据源排序*/
        if (isNeedRealIndex) {
            addIndexDatas(mSourceDatas);
            // The number of letters just changed, so each cell's height must be recomputed.
            computeGapHeight();
        }
        reset();
    }

    /**
     * 计算每个index字母占的高度
     */
    private void computeGapHeight() {
        // Integer division drops the remainder; e.g. 560px height with 10px top and bottom padding
        // over 27 entries gives 540 / 27 = 20.
        mGapHeight = (mHeight - getPaddingTop() - getPaddingBottom()) / mIndexDatas.size();
    }

    /**
     * 根据tag找到该index字母在mIndexDatas中的索引值
     * @param tag
     * @return
     */
    private int getIndexByTag(String tag) {
        if (!mIndexDatas.isEmpty()) {
            for (int i = 0; i < mIndexDatas.size(); i++) {
                // Exact, case-sensitive match; a missing or null tag falls through to 0.
                if (mIndexDatas.get(i).equals(tag)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * 根据字母表索引获取数据源中item的位置
     *
     * @return
     */
    private int getPosByTag(String tag) {
        if (mSourceDatas.isEmpty()) {
            return -1;
        }
        if (TextUtils.isEmpty(tag)) {
            return -1;
        }
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (tag.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                // The position is shifted past the header views; e.g. 2 headers and the first "B"
                // item at 5 give adapter position 7.
                return i + getHeaderViewCount();
            }
        }
        return -1;
    }

    public int getHeaderViewCount() {
        return mHeaderViewCount;
    }
}
