/*
 * Builds the image editor screen around a picture the subclass supplies, and turns every button
 * into a call of an abstract hook. onCreate asks getBitmap first and closes the screen on null;
 * otherwise it inflates the layout, wires the views, puts the bitmap into mImgView and only then
 * calls onCreated. The pen colours are radio buttons made at run time, each carrying its colour in
 * its tag. The subclass calls updateModeUI and setOpDisplay after changing the view's mode, to
 * keep the bars in step.
 */
package com.briroza.platform.common.imageedit;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ViewSwitcher;

import com.jallaza.imgedit.core.IMGMode;
import com.jallaza.imgedit.core.IMGText;
import com.jallaza.imgedit.view.IMGView;
import com.briroza.platform.common.R;

/**
 * The image editor's screen: the picture (IMGView), the mode bar (doodle, text, mosaic, clip)
 * with undo and the pen colours, and the clip bar shown instead of it while clipping. The
 * subclass supplies the picture and answers the buttons.
 */
public abstract class IMGEditBaseActivity extends Activity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Used directly as child indexes of mOpSwitcher, so the layout must hold the mode bar as its
     * first child and the clip bar as its second.
     */
    public static final int OP_NORMAL = 0;
    public static final int OP_CLIP = 1;

    /**
     * Index 2 is checked at start-up and RED is also getPenColor's fallback, so reordering the
     * array changes the starting pen.
     */
    private static final int[] PEN_COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW,
            Color.GREEN, Color.BLUE, Color.MAGENTA};

    protected IMGView mImgView;
    private RadioGroup mModeGroup;
    private RadioGroup mColorGroup;
    private ViewSwitcher mOpSwitcher;
    private View mLayoutOpSub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so getBitmap cannot use the views; on null the activity
        // finishes without a layout and onCreated is never called.
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            finish();
            return;
        }
        setContentView(R.layout.imgedit_activity);
        initViews();
        mImgView.setImageBitmap(bitmap);
        onCreated();
    }

    private void initViews() {
        mImgView = findViewById(R.id.imgedit_canvas);
        mModeGroup = findViewById(R.id.imgedit_modes);
        mOpSwitcher = findViewById(R.id.imgedit_op_switcher);
        mLayoutOpSub = findViewById(R.id.imgedit_op_sub);
        mColorGroup = findViewById(R.id.imgedit_colors);
        // Dot size in pixels; each dot gets a third of it as margin on both sides, e.g. 30 px
        // gives 10 px left and right, 50 px in all.
        int size = getResources().getDimensionPixelSize(R.dimen.imgedit_color_size);
        for (int color : PEN_COLORS) {
            RadioButton button = new RadioButton(this);
            // A fresh id per button lets the RadioGroup track the checked one and getPenColor find
            // it again.
            button.setId(View.generateViewId());
            button.setButtonDrawable(null);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(color);
            dot.setStroke(2, Color.GRAY);
            button.setBackground(dot);
            // getPenColor casts this tag back to Integer, so it must stay the colour int.
            button.setTag(color);
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(size, size);
            lp.setMargins(size / 3, 0, size / 3, 0);
            mColorGroup.addView(button, lp);
        }
        // Set before the check below, so setup already calls onColorChanged once with RED, before
        // the bitmap is set and before onCreated.
        mColorGroup.setOnCheckedChangeListener(this);
        mColorGroup.check(mColorGroup.getChildAt(2).getId());
        // Each of these ids must exist in imgedit_activity, or findViewById returns null and the
        // loop throws.
        int[] clickable = {R.id.imgedit_doodle, R.id.imgedit_text, R.id.imgedit_mosaic,
                R.id.imgedit_clip, R.id.imgedit_undo, R.id.imgedit_cancel, R.id.imgedit_done,
                R.id.imgedit_clip_cancel, R.id.imgedit_clip_done, R.id.imgedit_clip_reset,
                R.id.imgedit_clip_rotate};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgedit_doodle) {
            onModeClick(IMGMode.DOODLE);
        } else if (id == R.id.imgedit_text) {
            onTextModeClick();
        } else if (id == R.id.imgedit_mosaic) {
            onModeClick(IMGMode.MOSAIC);
        } else if (id == R.id.imgedit_clip) {
            onModeClick(IMGMode.CLIP);
        } else if (id == R.id.imgedit_undo) {
            onUndoClick();
        } else if (id == R.id.imgedit_cancel) {
            onCancelClick();
        } else if (id == R.id.imgedit_done) {
            onDoneClick();
        } else if (id == R.id.imgedit_clip_cancel) {
            onCancelClipClick();
        } else if (id == R.id.imgedit_clip_done) {
            onDoneClipClick();
        } else if (id == R.id.imgedit_clip_reset) {
            onResetClipClick();
        } else if (id == R.id.imgedit_clip_rotate) {
            onRotateClipClick();
        }
    }

    /** Asks for a text and hands it, in the pen colour, to onText. */
    protected void onTextModeClick() {
        EditText input = new EditText(this);
        new AlertDialog.Builder(this)
                .setView(input)
                .setNegativeButton(R.string.imgedit_cancel, null)
                .setPositiveButton(R.string.imgedit_done, (dialog, which) -> {
                    // Read when Done is pressed, so the pen colour is the one checked at that
                    // moment; empty text sends nothing.
                    String text = input.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        onText(new IMGText(text, getPenColor()));
                    }
                })
                .show();
    }

    private int getPenColor() {
        View checked = mColorGroup.findViewById(mColorGroup.getCheckedRadioButtonId());
        // With nothing checked the id is -1 (View.NO_ID), findViewById gives null and the pen
        // falls back to RED.
        return checked == null ? Color.RED : (Integer) checked.getTag();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is ignored and the colour is read back through the tag, so a cleared group
        // reports RED.
        onColorChanged(getPenColor());
    }

    /** Marks the view's mode in the mode bar; colours and undo show while drawing. */
    public void updateModeUI() {
        // Reads the mode from the view, so call this after the mode changed. Mosaic keeps the
        // colour row's space with INVISIBLE; clip and any other mode clear the mode check and drop
        // the whole sub-bar with GONE.
        IMGMode mode = mImgView.getMode();
        if (mode == IMGMode.DOODLE) {
            mModeGroup.check(R.id.imgedit_doodle);
            mLayoutOpSub.setVisibility(View.VISIBLE);
            mColorGroup.setVisibility(View.VISIBLE);
        } else if (mode == IMGMode.MOSAIC) {
            mModeGroup.check(R.id.imgedit_mosaic);
            mLayoutOpSub.setVisibility(View.VISIBLE);
            mColorGroup.setVisibility(View.INVISIBLE);
        } else {
            mModeGroup.clearCheck();
            mLayoutOpSub.setVisibility(View.GONE);
        }
    }

    /** OP_NORMAL: the mode bar; OP_CLIP: the clip bar. */
    public void setOpDisplay(int op) {
        // Negative values are dropped because ViewSwitcher would wrap them to its last child; an
        // equal index is skipped so the shown bar is not set again.
        if (op >= 0 && mOpSwitcher.getDisplayedChild() != op) {
            mOpSwitcher.setDisplayedChild(op);
        }
    }

    public abstract Bitmap getBitmap();

    public abstract void onCreated();

    public abstract void onText(IMGText text);

    public abstract void onModeClick(IMGMode mode);

    public abstract void onUndoClick();

    public abstract void onCancelClick();

    public abstract void onDoneClick();

    public abstract void onCancelClipClick();

    public abstract void onDoneClipClick();

    public abstract void onResetClipClick();

    public abstract void onRotateClipClick();

    public abstract void onColorChanged(int checkedColor);
}
