/*
 * Manages the user's saved expression images for a screen that is also an Activity. It loads the
 * list and the count from the local database, and it deletes, pins to the top, picks from the
 * gallery and adds expressions. Each operation does its work on the io scheduler and hands the
 * result to the registered view on the main thread. A successful delete or add refreshes the
 * count, and a successful pin reloads the list. Call register before any operation, because every
 * callback uses mView and casts it to Activity; unregister cancels every pending subscription held
 * in mDisposables.
 */
package com.jallaza.im.ui.expression;

import android.app.Activity;

import com.jallaza.im.R;
import com.jallaza.im.common.utils.BitmapUtil;
import com.jallaza.im.data.persistence.Expression;
import com.jallaza.im.data.persistence.IMDatabase;
import com.jallaza.im.data.persistence.LocalExpressionDataSource;
import com.jallaza.im.ui.expression.usercase.ExpressionUserCase;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.picker.PickPhotoHelper;
import com.briroza.platform.common.picker.model.MediaInfo;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;

import commondialog.CommonDialogUtil;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ExpressionPresenterImpl implements ExpressionPresenter {
    public static final String TAG = "ExpressionPresenterImpl";
    /**
     * Collects each subscription started here so that unregister can cancel them together; clear,
     * unlike dispose, leaves the container usable if the presenter is registered again.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();
    private ExpressionView mView;
    private LocalExpressionDataSource mDataSource;

    public ExpressionPresenterImpl() {
        // The data source wraps the application-wide database's expression DAO, so building it
        // needs no view.
        mDataSource = new LocalExpressionDataSource(IMDatabase.getInstance(BaseApplication.getInstance()).expressionDao());
    }

    @Override
    public void updateExpressions() {
        // getExpressions is queried on an io thread, and its result reaches the view only on the
        // main thread.
        Disposable disposable = Single.create((SingleOnSubscribe<List<Expression>>) emitter ->
                emitter.onSuccess(mDataSource.getExpressions()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(expressions -> mView.updateData(expressions));
        mDisposables.add(disposable);
    }

    @Override
    public void updateExpressionsCnt() {
        Disposable disposable = Single.create((SingleOnSubscribe<Integer>) emitter ->
                emitter.onSuccess(mDataSource.getExpressionCnt()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cnt -> mView.updateExpressionCnt(cnt));
        mDisposables.add(disposable);
    }

    @Override
    public void deleteExpressions(List<Expression> expressions) {
        // A null or empty list returns before the loading dialog opens, so no dialog is left
        // showing.
        if (expressions == null || expressions.size() <= 0) {
            return;
        }
        // This dialog is closed in both the success and the error branch below.
        CommonDialogUtil.createLoadingDialog((Activity) mView,false);
        Disposable disposable = ExpressionUserCase.removeExpression(expressions)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    CommonDialogUtil.closeLoadingDialog((Activity) mView);
                    ToastUtils.showToastBottom(((Activity) mView).getString(aBoolean ? R.string.expression_operate_success : R.string.expression_operate_failed));
                    // A false result shows the failure toast and tells the view nothing; only on
                    // true is the view updated and a separate count query started.
                    if (aBoolean) {
                        mView.deleteComplete(expressions);
                        updateExpressionsCnt();
                    }
                }, throwable -> {
                    XLog.e(TAG, "[deleteExpressions] err:" + throwable);
                    CommonDialogUtil.closeLoadingDialog((Activity) mView);
                    ToastUtils.showToastBottom(((Activity) mView).getString(R.string.expression_operate_failed));
                });
        mDisposables.add(disposable);
    }

    @Override
    public void topExpressions(List<Expression> expressions) {
        // As with delete, a null or empty list does nothing.
        if (expressions == null || expressions.size() <= 0) {
            return;
        }
        Disposable disposable = ExpressionUserCase.topUserExpression(expressions)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    ToastUtils.showToastBottom(((Activity) mView).getString(aBoolean ? R.string.expression_operate_success : R.string.expression_operate_failed));
                    // topComplete runs on both true and false results, but the list is reloaded
                    // only on true; the error branch only logs and does not call topComplete.
                    mView.topComplete();
                    if (aBoolean) {
                        updateExpressions();
                    }
                }, throwable -> XLog.e(TAG, "[topExpressions] err:" + throwable));
        mDisposables.add(disposable);
    }

    @Override
    public void openGallery() {
        //由于gif缩放会丢失动态效果，所以添加表情图让上传原图
        Disposable disposable = Single.<MediaInfo>create(emitter -> PickPhotoHelper.openGalleryForExpression((Activity) mView, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mediaInfo -> {
                    // A non-GIF image is resized to 288 by 288 and sent to the view to confirm
                    // first; a GIF skips that step and is added at once from its original path.
                    if (!"image/gif".equals(mediaInfo.getMimeType())) {
                        // This resize runs on the main thread, because the chain switched to it
                        // with observeOn above.
                        String imgFilePath = BitmapUtil.resizeImage(mediaInfo.getAbsolutePath(), 288, 288);
                        mView.confirmImage(imgFilePath);
                    } else  {
                        addExpression(mediaInfo.getAbsolutePath());
                    }
                }, throwable -> XLog.e(TAG, "[openGallery] err:" + throwable));
        mDisposables.add(disposable);
    }

    @Override
    public void addExpression(String filePath) {
        CommonDialogUtil.createLoadingDialog((Activity) mView,false);
        Disposable disposable = ExpressionUserCase.addExpression(filePath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(msg -> {
                    CommonDialogUtil.closeLoadingDialog((Activity) mView);
                    // msg is a pair: a non-null first is the added expression; otherwise second
                    // holds the reason, where "outOfRange" maps to the localized limit message and
                    // any other text is shown as it is.
                    if (msg.first != null) {
                        ToastUtils.showToastBottom(((Activity) mView).getString(R.string.expression_add_success));
                        mView.addComplete(msg.first);
                        updateExpressionsCnt();
                    } else if (("outOfRange").equals(msg.second)) {
                        ToastUtils.showToastBottom(((Activity) mView).getString(R.string.expression_out_of_range));
                    } else {
                        ToastUtils.showToastBottom(msg.second);
                    }
                }, throwable -> {
                    XLog.e(TAG, "[addExpression] err : " + throwable);
                    CommonDialogUtil.closeLoadingDialog((Activity) mView);
                    ToastUtils.showToastBottom(((Activity) mView).getString(R.string.expression_operate_failed));
                });
        mDisposables.add(disposable);
    }

    @Override
    public void onSelectExpNumChange(int number) {
        // Forwards the selection count to the view unchanged.
        mView.onSelectExpNumChange(number);
    }

    @Override
    public void register(ExpressionView view) {
        mView = view;
    }

    @Override
    public void unregister(ExpressionView view) {
        // Clearing first cancels pending work, so no later callback reaches the view that is being
        // released.
        mDisposables.clear();
        mView = null;
    }
}
