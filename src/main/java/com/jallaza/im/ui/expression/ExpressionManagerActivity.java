/*
 * Hosts the saved-expression manager: a five-column grid fed by ExpressionAdapter, with a top bar
 * that switches between browse and edit modes. The activity implements the presenter's view. It
 * forwards load, delete, add and pin results to the adapter, and the selection count to the
 * operation panel. Adding goes through the photo picker (request code 4) and then a confirmation
 * screen (REQUEST_CONFIRM), whose returned path is handed to the presenter.
 */
package com.jallaza.im.ui.expression;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Expression;
import com.briroza.platform.common.picker.PickPhotoHelper;

import java.util.List;

public class ExpressionManagerActivity extends BaseActivity<ExpressionPresenter> implements ExpressionPresenter.ExpressionView {
    /**
     * Request code for ExpressionScaleActivity; it must differ from the picker's code 4 that
     * onActivityResult also handles.
     */
    private static final int REQUEST_CONFIRM = 1024;
    private TopBar mTopBar;
    @BindView(R.id.top_bar)
    ConstraintLayout topBar;
    @BindView(R.id.op_panel)
    FrameLayout opPanel;
    @BindView(R.id.cv)
    RecyclerView cv;
    @BindView(R.id.move_forward)
    Button moveForward;
    @BindView(R.id.delete)
    Button delete;
    @BindView(R.id.shade)
    TextView shade;
    private ExpressionAdapter mAdapter;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ExpressionManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expression_manager);
        // Views must be bound before initTopBar and initData touch them.
        ButterKnife.bind(this);

        initTopBar();
        initData();
    }

    private void initTopBar() {
        mTopBar = TopBar.inflate(this);
        mTopBar.title(R.string.expression_favorite_title)
                .leftImg(R.drawable.top_back_blue, v -> {
                    finish();
                })
                .rightText(R.string.expression_tidy, (v) -> {
                    changeSchema(true);
                });
        // The count comes back through updateExpressionCnt, which replaces the plain title set
        // just above.
        mPresenter.updateExpressionsCnt();
    }

    /**
     * Edit mode shows the operation panel and swaps the back arrow and tidy text for close and
     * complete texts. Leaving edit mode restores the browse layout. Both branches go through the
     * adapter first, so the selection is already cleared when leaving.
     */
    private void changeSchema(boolean isEditSchema) {
        mAdapter.changeSchema(isEditSchema);
        if (isEditSchema) {
            opPanel.setVisibility(View.VISIBLE);
            mTopBar.leftText(R.string.expression_close, (v) -> {
                finish();
            }).rightText(R.string.expression_complete, (v) -> {
                changeSchema(false);
            }).hide(0);

        } else {
            opPanel.setVisibility(View.GONE);
            mTopBar.leftImg(R.drawable.top_back_blue, v -> {
                finish();
            }).rightText(R.string.expression_tidy, (v) -> {
                changeSchema(true);
            }).hide(2);
        }
    }

    @Override
    public void updateExpressionCnt(int cnt) {
        // expression_favorite is a format string that receives the count.
        mTopBar.title(String.format(getString(R.string.expression_favorite), cnt));
    }


    private void initData() {
        // Five columns, with spacing of 3 in each direction and a divider also drawn under the
        // last row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        GridItemDecoration decoration = new GridItemDecoration.Builder(this)
                .setHorizontalSpan(3)
                .setVerticalSpan(3)
                .setColor(getResources().getColor(R.color.divider_color))
                .setShowLastLine(true)
                .build();
        cv.addItemDecoration(decoration);
        cv.setLayoutManager(gridLayoutManager);
        // Created only here, after the presenter exists, because the adapter's constructor starts
        // loading at once.
        mAdapter = new ExpressionAdapter(mPresenter);
        cv.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 4 results go to PickPhotoHelper unchanged. The confirmation result is used only
            // on RESULT_OK, and its data must then carry the "path" extra.
            case 4:
                PickPhotoHelper.onActivityResult(this, requestCode, resultCode, data);
                break;
            case REQUEST_CONFIRM:
                if (resultCode == Activity.RESULT_OK) {
                    String path = data.getStringExtra("path");
                    mPresenter.addExpression(path);
                }
                break;
        }
    }

    @OnClick({R.id.move_forward, R.id.delete})
    public void onClick(View v) {
        // Both buttons share this handler; the adapter passes its current selection to the
        // presenter.
        if (v.getId() == R.id.move_forward) {
            mAdapter.topExpressions();
        } else if (v.getId() == R.id.delete) {
            mAdapter.deleteExpressions();
        }

    }

    @Override
    public void onSelectExpNumChange(int cnt) {
        // With nothing selected, both buttons stop taking clicks and the shade view becomes
        // visible.
        moveForward.setClickable(cnt > 0);
        delete.setClickable(cnt > 0);
        shade.setVisibility(cnt > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected ExpressionPresenter initPresenter() {
        return new ExpressionPresenterImpl();
    }

    @Override
    public void updateData(List<Expression> expressions) {
        mAdapter.setData(expressions);
    }

    @Override
    public void deleteComplete(List<Expression> expression) {
        mAdapter.deleteComplete(expression);
    }

    @Override
    public void addComplete(Expression expression) {
        mAdapter.addComplete(expression);
    }

    @Override
    public void topComplete() {
        mAdapter.topComplete();
    }

    @Override
    public void confirmImage(String path) {
        // The presenter hands the picked image path here; the confirmed path returns in
        // onActivityResult under REQUEST_CONFIRM.
        ExpressionScaleActivity.start(this, REQUEST_CONFIRM, path);
    }

    @Override
    public void showError(String msg) {

    }

}
