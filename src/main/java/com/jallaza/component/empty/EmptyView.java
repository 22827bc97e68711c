/*
 * Custom FrameLayout that shows one empty-state layout picked by type. XML attributes seed the
 * type, text mode, search flag and text, and the constructor builds a first child through
 * EmptyViewFactory. ViewHolder setters only store new values. convert() then clears the layout and
 * asks the factory for a fresh child, so nothing changes on screen until convert() is called.
 */
package com.jallaza.component.empty;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jallaza.lib_uicomponent.R;

public class EmptyView extends FrameLayout{
    private Context mContext;
    private ViewHolder mHolder;
    /**
     * Defaults used when the XML gives no value or an out-of-range index.
     */
    private Type mType = Type.DEFAULT;
    private TextShow mTextShow = TextShow.TEXT;
    private boolean mIsSearch = false;
    private String mText;
    private TextOnClickListener mListener;
    private FrameLayout mLayout;

    private EmptyViewFactory mFactory;

    public EmptyView(@NonNull Context context) {
        this(context, null);
    }

    public ViewHolder getViewHolder(){
        return mHolder;
    }
    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext  = context;
        // inflate with a non-null root attaches empty_layout to this view and returns that root.
        // mLayout is therefore this EmptyView itself, and initView's removeAllViews also clears
        // the inflated content.
        mLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.empty_layout,this);
        mHolder = new ViewHolder();
        // Attributes are read before initView so the first child reflects them. mListener is still
        // null here, so that first child has no click listener.
        initAttrs(context,attrs);
        initView();
    }
    private void initAttrs(Context context,@Nullable AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyView);

        // This value indexes Type in declaration order: 0 is DEFAULT, 4 is CHAT and 6 is
        // COLLECTION. A value outside 0 to 6 keeps DEFAULT.
        int type = typedArray.getInt(R.styleable.EmptyView_emptyType, 0);
        if (type >= 0 && type < Type.values().length){
            mType = Type.values()[type];
        }

        // 0 gives TEXT and 1 gives BUTTON; any other value keeps TEXT.
        int textShow = typedArray.getInt(R.styleable.EmptyView_emptyTextShow, 0);
        if (textShow >= 0 && textShow < TextShow.values().length){
            mTextShow = TextShow.values()[textShow];
        }
        mIsSearch = typedArray.getBoolean(R.styleable.EmptyView_emptyIsSearch,false);

        // The value is null when the attribute is absent. The variants then keep their layout
        // text, and DEFAULT shows its resource string.
        String text = typedArray.getString(R.styleable.EmptyView_emptyText);
        mText = text;

        // Returns the TypedArray to the framework, so it must not be read after this call.
        typedArray.recycle();
    }

    private void initView(){
        // Drops the previous variant, so repeated convert() calls leave only one child.
        mLayout.removeAllViews();

        if (mFactory == null){
            // The factory is created lazily on the first build and reused afterwards.
            mFactory = new EmptyViewFactory();
        }

        View view = mFactory.getView(mContext,mText, mType,mTextShow,mIsSearch, mListener);
        mLayout.addView(view);
    }



    public enum Type{
        /**
         * 默认类型
         */
        DEFAULT,
        /***
         * 邮箱显示类型
         */
        MAIL,
        /***
         * 网络错误显示类型
         */
        NET,
        /***
         * 没参加过活动
         */
        ACTIVITY,
        /***
         * 没聊天记录
         */
        CHAT,
        /***
         * 没打卡
         */
        PUNCH,
        /***
         * 没收藏
         */
        COLLECTION
    }

    public enum TextShow{TEXT,BUTTON}
    /**
     * The setters write straight into the enclosing EmptyView and return the holder for chaining,
     * for example getViewHolder().setType(Type.MAIL).setTextShow(TextShow.BUTTON).convert().
     */
    public class ViewHolder{
        public ViewHolder setType(Type type){
            // A null type is ignored and the current one is kept. setText, by contrast, accepts
            // null and clears earlier text.
            if (type != null){
                EmptyView.this.mType = type;
            }
            return this;
        }

        public ViewHolder setTextShow(TextShow textShow){
            if (textShow != null){
                EmptyView.this.mTextShow = textShow;
            }
            return this;
        }

        public ViewHolder setIsSearch(boolean isSearch){
            EmptyView.this.mIsSearch = isSearch;
            return this;
        }

        public ViewHolder setText(String text){
            EmptyView.this.mText = text;
            return this;
        }

        public ViewHolder setOnTextOnClickListener(TextOnClickListener textOnClickListener){
            // A null listener does not clear one that was set earlier.
            if (textOnClickListener != null){
                EmptyView.this.mListener = textOnClickListener;
            }
            return this;
        }

        /**
         * Rebuilds the child from the current settings; the setters take effect only once this is
         * called.
         */
        public void convert(){
            EmptyView.this.initView();
        }
    }

    /**
     * Receives the clicked view and the button text from the mail and punch variants.
     */
    public interface TextOnClickListener{
        void onClick(View v,String text);
    }

}
