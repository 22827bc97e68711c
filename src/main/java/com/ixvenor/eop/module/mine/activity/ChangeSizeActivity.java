/*
 * onCreate sizes the slider to the scale table, sets it to the stored level and draws the first
 * preview, and each slider move redraws the preview through showPreview. Back only finishes, so a
 * moved slider counts only once Done runs save.
 */
package com.ixvenor.eop.module.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.base.TopBar;
import com.jallaza.oaapp.R;
import com.briroza.platform.common.utils.ResourceUtils;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.ixvenor.eop.activity.MainActivity;

/**
 * Font size setting: a slider over ResourceUtils.FONT_SCALES with a preview. Done stores the level
 * and rebuilds the screens from MainActivity, so every screen picks up the new scale.
 */
public class ChangeSizeActivity extends BaseActivity {

    private static final float PREVIEW_SP = 16f;

    private SeekBar mSeekBar;
    private TextView mPreview;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ChangeSizeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_size);
        TopBar.inflate(this).title(R.string.font_size)
                .leftImg(com.jallaza.email.R.drawable.top_back_blue, v -> finish())
                .rightText(R.string.font_size_done, v -> save());
        mPreview = findViewById(R.id.size_preview);
        mSeekBar = findViewById(R.id.size_seek);
        // The highest progress is the last index, so progress indexes FONT_SCALES directly: with N
        // scales it runs from 0 to N - 1.
        mSeekBar.setMax(ResourceUtils.FONT_SCALES.length - 1);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showPreview(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mSeekBar.setProgress(ResourceUtils.getFontSizeLevel());
        // setProgress does not call the listener when the value is unchanged, as with a stored
        // level of 0, so the first preview is drawn here.
        showPreview(mSeekBar.getProgress());
    }

    /**
     * The preview is drawn at the chosen scale whatever scale this screen itself was opened with.
     */
    private void showPreview(int level) {
        float current = getResources().getConfiguration().fontScale;
        // Sp text is multiplied by this screen's fontScale, so dividing by it cancels that: at
        // fontScale 1.2 with a chosen scale of 1.5, 16 × 1.5 / 1.2 = 20 sp, drawn as 20 × 1.2 =
        // 24, which is 16 × 1.5.
        mPreview.setTextSize(TypedValue.COMPLEX_UNIT_SP, PREVIEW_SP * ResourceUtils.FONT_SCALES[level] / current);
    }

    private void save() {
        int level = mSeekBar.getProgress();
        // An unchanged level closes the screen without writing or restarting.
        if (level == ResourceUtils.getFontSizeLevel()) {
            finish();
            return;
        }
        MFSPHelper.setInteger(ResourceUtils.KEY_FONT_SIZE, level);
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        // Clearing the task ends every open screen, including ones still drawn at the old scale.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void showError(String msg) {
    }
}
