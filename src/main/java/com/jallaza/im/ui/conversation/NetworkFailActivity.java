/*
 * Shows a static help screen for network failures, with a back button in the top bar and two tip
 * texts that are partly recoloured and bolded starting at character 6.
 */
package com.jallaza.im.ui.conversation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.base.TopBar;
import com.jallaza.im.R;

public class NetworkFailActivity extends BaseActivity {

    public static void startActivity(Context activity){
        Intent intent = new Intent();
        intent.setClass(activity, NetworkFailActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_fail);
        initView();
    }

    private void initView() {
        TopBar.inflate(this)
                .title(R.string.network_fail_title)
                .leftImg(R.drawable.top_back_blue, v -> {
                    finish();
                });
        TextView tvTip1 = findViewById(R.id.tv_tip1);
        TextView tvTip2 = findViewById(R.id.tv_tip2);
        // Spans are applied to a copy of the text loaded from the layout, so the fixed offsets
        // depend on that string's length. For tip1, characters 6 through 15 (end 16 is exclusive)
        // turn text_black_15 and bold. setSpan throws if the text is shorter.
        Spannable tip1Span = new SpannableString(tvTip1.getText());
        tip1Span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black_15)), 6, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tip1Span.setSpan(new StyleSpan(Typeface.BOLD),6,16,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip1.setText(tip1Span);

        Spannable tip2Span = new SpannableString(tvTip2.getText());
        // tip2 is coloured over characters 6 through 16 (end 17) and bolded over 6 through 15 (end
        // 16).
        tip2Span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black_15)), 6, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tip2Span.setSpan(new StyleSpan(Typeface.BOLD),6,16,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip2.setText(tip2Span);
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter; the screen has no logic beyond its views.
        return null;
    }

    @Override
    public void showError(String error) {

    }
}
