/*
 * Keeps the user's expression images in step between the server and the local Room-backed data
 * source. Adding uploads the file first, then registers it with the server, and writes the local
 * row only after the server returns an id. Favoriting skips the upload. Removal deletes local rows
 * only after the server accepts. Querying replaces the local set with the server's list. Pinning
 * rewrites weights locally before telling the server. All static methods share mDataSource, so an
 * instance must be constructed before any of them runs.
 */
package com.jallaza.im.ui.expression.usercase;

import android.util.Pair;

import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Expression;
import com.jallaza.im.data.persistence.IMDatabase;
import com.jallaza.im.data.persistence.LocalExpressionDataSource;
import com.jallaza.im.ui.expression.bean.DeleteExpressionBean;
import com.jallaza.im.ui.expression.bean.ExpressionBean;
import com.jallaza.im.ui.expression.bean.QueryExpressionBean;
import com.jallaza.im.ui.expression.bean.TopExpressionBean;
import com.jallaza.im.ui.expression.service.ExpressionService;
import com.google.gson.Gson;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.entities.UploadResult;
import com.briroza.platform.common.manager.UploadManager;
import com.briroza.platform.common.utils.aes.MD5;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ExpressionUserCase {
    public static final String TAG = ExpressionUserCase.class.getSimpleName();

    /**
     * Static and set only by the constructor, so each new instance replaces the source that every
     * static method uses. It stays null until the first construction.
     */
    private static LocalExpressionDataSource mDataSource;
    private static final String UPLOAD_DIR = "expression";

    public ExpressionUserCase() {
        mDataSource = new LocalExpressionDataSource(IMDatabase.getInstance(BaseApplication.getInstance()).expressionDao());
    }

    public Flowable<List<Expression>> getExpressionsRx() {
        return mDataSource.getExpressionsRx();
    }

    //返回值如果pair.first非空，则成功，反之如果pair.second非空，则失败提示给前端
    public static Single<Pair<Expression, String>> addExpression(String filePath) {
        // Computed right away on the caller's thread when addExpression is called, not when the
        // Single is subscribed.
        String md = MD5.getMd5OfFile(new File(filePath));
        String url = UploadManager.getInstance().getPath(UPLOAD_DIR);
        // A single object, captured by both lambdas, that is filled in stages: first digest, URL
        // and weight after the upload, then the id after the server replies.
        Expression expression = new Expression();

        return UploadManager.getInstance().upload(filePath, url)
                .subscribeOn(Schedulers.io())
                .flatMap((Function<UploadResult, SingleSource<Pair<Expression, String>>>) uploadResult -> {
                    if (uploadResult.isSucc()) {
                        ExpressionService service = ServiceFactory.create(ExpressionService.class);
                        expression.setImgMd(md);
                        expression.setImgUrl(uploadResult.getUrl());
                        // The new entry gets one more than the current maximum weight, so a stored
                        // maximum of 7 gives 8. This is read on the io thread inside flatMap.
                        expression.setWeight(mDataSource.getMaxWeight() + 1);

                        ExpressionBean expressionBean = new ExpressionBean();
                        expressionBean.setImgMd(md);
                        expressionBean.setImgUrl(uploadResult.getUrl());
                        Gson gson = new Gson();
                        return service.insertUserExpression(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                                gson.toJson(expressionBean)))
                                .subscribeOn(Schedulers.io())
                                .map((Function<BaseResponse<Long>, Pair<Expression, String>>) response -> {
                                    XLog.i(TAG, "[addExpression]response === " + response);
                                    if (response.isSussess()) {
                                        // The local row is written only once the server has issued
                                        // an id. A server refusal leaves the local data untouched.
                                        expression.setId(response.getData());
                                        mDataSource.insertExpression(expression);
                                        return Pair.create(expression, null);
                                    } else {
                                        return Pair.create(null, response.getMessage());
                                    }
                                });
                    }
                    // A failed upload never reaches the server call and yields the localized
                    // failure text instead.
                    return Single.just(Pair.<Expression, String>create(null, BaseApplication.getInstance().getString(R.string.expression_operate_failed)));
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Registers an image that already has a URL, without uploading it. The raw response is passed
     * back to the caller. On success the local row is inserted as a side effect inside map, using
     * the same max-plus-one weight as addExpression.
     */
    public static Single<BaseResponse> favoriteExpression(String md, String url) {
        ExpressionService service = ServiceFactory.create(ExpressionService.class);
        ExpressionBean expressionBean = new ExpressionBean();
        expressionBean.setImgMd(md);
        expressionBean.setImgUrl(url);
        Gson gson = new Gson();
        return service.insertUserExpression(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(expressionBean))).subscribeOn(Schedulers.io()).map((Function<BaseResponse<Long>, BaseResponse>) response -> {
            if (response.isSussess()) {
                Expression expression = new Expression();
                expression.setImgMd(md);
                expression.setImgUrl(url);
                expression.setWeight(mDataSource.getMaxWeight() + 1);
                expression.setId(response.getData());
                mDataSource.insertExpression(expression);
            }
            return response;
        });
    }

    /**
     * The server identifies the expressions to delete by URL and digest, not by id. A refused
     * request emits false and leaves the local rows in place. Network errors reach the subscriber
     * as an error, not as false.
     */
    public static Single<Boolean> removeExpression(List<Expression> expressions) {
        ExpressionService service = ServiceFactory.create(ExpressionService.class);
        DeleteExpressionBean deleteExpressionBean = new DeleteExpressionBean();
        List<ExpressionBean> expressionBeans = new ArrayList<>();
        for (Expression info : expressions) {
            ExpressionBean bean = new ExpressionBean();
            bean.setImgUrl(info.getImgUrl());
            bean.setImgMd(info.getImgMd());
            expressionBeans.add(bean);
        }
        deleteExpressionBean.setUserExpressions(expressionBeans);
        Gson gson = new Gson();
        return service.deleteUserExpressions(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(deleteExpressionBean))).subscribeOn(Schedulers.io()).map(response -> {
            if (response.isSussess()) {
                mDataSource.deleteExpressions(expressions.toArray(new Expression[0]));
                return true;
            } else {
                return false;
            }
        }).subscribeOn(Schedulers.io());
    }

    public static void queryUserExpression() {
        // Subscribes itself and drops the Disposable, so callers can't wait for or cancel the
        // sync. Errors are only logged.
        ServiceFactory.create(ExpressionService.class).queryUserExpression().subscribeOn(Schedulers.io()).subscribe(response -> {
            if (response.isSussess()) {
                List<Expression> remoteExpressions = new ArrayList<>();
                for (QueryExpressionBean bean : response.getData()) {
                    // indexOf uses QueryExpressionBean's identity equals, so each bean gets its
                    // own position; the third element passes 2. Each lookup scans the list, so the
                    // loop costs grow with the square of its size.
                    remoteExpressions.add(Expression.createByBean(bean, response.getData().indexOf(bean)));
                }
                if (remoteExpressions.size() > 0) {
                    // Server rows are written before pruning, so the local read below already
                    // includes them.
                    mDataSource.insertExpressions(remoteExpressions);
                }

                //如果本地的expressions不在刚刚返回的表情列表中，需要删除
                List<Expression> localExpressions = mDataSource.getExpressions();
                List<Expression> removeList = new ArrayList<>();
                for (Expression expression : localExpressions) {
                    // The match relies on Expression.equals between freshly built remote objects
                    // and stored rows.
                    if (!remoteExpressions.contains(expression)) {
                        removeList.add(expression);
                    }
                }
                if (removeList.size() > 0) {
                    mDataSource.deleteExpressions(removeList.toArray(new Expression[0]));
                }
            }
        }, e -> {
            XLog.e(TAG, "[queryUserExpression] err:" + e);
        });
    }

    //返回值如果上传成功为true，反之失败为false
    public static Single<Boolean> topUserExpression(List<Expression> expressionsList) {
        // Reads the stored maximum weight on the io thread, then gives the list descending weights
        // from the end. With a maximum of 10 and three items, index 2 gets 11, index 1 gets 12 and
        // index 0 gets 13, so the first item ends up highest. The passed objects are modified in
        // place.
        return Single.create((SingleOnSubscribe<Integer>) emitter -> emitter.onSuccess(mDataSource.getMaxWeight())).subscribeOn(Schedulers.io()).flatMap(maxWeight -> {
            for (int i = expressionsList.size() - 1; i >= 0; i--) {
                expressionsList.get(i).setWeight(maxWeight + (expressionsList.size() - i));
            }
            // The local update is written before the request is sent, so the new order stays even
            // if the server later refuses and false is emitted.
            mDataSource.updateExpression(expressionsList.toArray(new Expression[0]));
            ExpressionService service = ServiceFactory.create(ExpressionService.class);
            TopExpressionBean topExpressionBean = new TopExpressionBean();
            List<TopExpressionBean.ExpressionWeightBean> expressionWeightBeans = new ArrayList<>();
            for (Expression expression : expressionsList) {
                TopExpressionBean.ExpressionWeightBean bean = new TopExpressionBean.ExpressionWeightBean();
                bean.setId(expression.getId());
                bean.setSortWeight(expression.getWeight());
                expressionWeightBeans.add(bean);
            }
            topExpressionBean.setUserExpressionTops(expressionWeightBeans);
            Gson gson = new Gson();
            return service.topUserExpression(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    gson.toJson(topExpressionBean)));
        }).subscribeOn(Schedulers.io()).map(baseResponse -> {
            XLog.i(TAG, "[topUserExpression] response:" + baseResponse);
            return baseResponse.isSussess();
        }).subscribeOn(Schedulers.io());
    }
}
