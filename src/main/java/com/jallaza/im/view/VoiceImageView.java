/*
 * Shows a voice icon that runs a frame animation while playing and falls back to a still image
 * when stopped. The isFrom attribute read from XML picks between two sets of images and decides
 * which side setDuring pads, which widens the view with the given length.
 */
package com.jallaza.im.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.jallaza.im.R;
import com.briroza.platform.framework.utils.ScreenUtils;

public class VoiceImageView extends AppCompatImageView {

    private static final int TYPE_VOICE_DOWNLOADING = 0;
    private static final int TYPE_VOICE_PLAYING = 1;


    /**
     * This constructor skips initView, so isFrom stays false and no image is set until an
     * animation method is called.
     */
    public VoiceImageView(Context context) {
        super(context);
    }

    public VoiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public VoiceImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context,attrs);
    }
    public void initView(Context context, AttributeSet attrs){

        isFrom = isFrom;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoiceImageView);
        // When the attribute is absent it defaults to false, which selects chat_voice_to_anim and
        // chat_send_voice_icon03.
        isFrom = typedArray.getBoolean(R.styleable.VoiceImageView_isFrome, false);
        typedArray.recycle();
        setRunImageRes();
    }

    private int mVoiceType = TYPE_VOICE_PLAYING;
    private boolean isFrom = false;

    /**
     * start voice anim.
     */
    public final void startVoiceAnimation() {
        switch (mVoiceType) {
            case TYPE_VOICE_PLAYING:
                final Drawable drawable = this.getDrawable();
                if(drawable instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                    if(!animationDrawable.isRunning())
                        animationDrawable.start();
                }else {
                    // After a stop the still icon is in place, so the animation resource is set
                    // again; the cast relies on that resource loading as an AnimationDrawable.
                    setRunImageRes();
                    ((AnimationDrawable) getDrawable()).start();
                }
                break;
            case TYPE_VOICE_DOWNLOADING:
                break;
        }
    }

    /**
     * stop voice anim.
     */
    public final void stopVoiceAnimation() {
        Drawable drawable = getDrawable();
        if(drawable instanceof AnimationDrawable){
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if(animationDrawable.isRunning()){
                animationDrawable.stop();
            }
            setStopIcon();
        }else{
            setStopIcon();
        }
    }
    private void setRunImageRes(){
        if(isFrom)
            setImageResource(R.drawable.chat_voice_from_anim);
        else
            setImageResource(R.drawable.chat_voice_to_anim);
    }
    private void setStopIcon(){
        if(isFrom)
            setImageResource(R.drawable.chat_voice_icon03);
        else
            setImageResource(R.drawable.chat_send_voice_icon03);
    }
    public void setDuring(int during){
        // Lengths above 20 are held at 20, so the padding grows by at most 160 pixels on top of
        // 50dp.
        if (during > 20) { //最长20秒
            during = 20;
        }
        // The per-unit 8 is raw pixels while the base is converted from dp; for example, a length
        // of 5 gives dp2px(50) plus 40 pixels.
        int width = ScreenUtils.dp2px(getContext(),50) + during * 8;
        int padingIn = ScreenUtils.dp2px(getContext(),20);
        // When isFrom is set the long padding goes on the right and the 20dp on the left;
        // otherwise the sides swap.
        if(isFrom)
            setPadding(padingIn,0, width ,0);
        else
            setPadding(width,0, padingIn ,0);
    }
    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
