/*
 * Presents the cloud file explorer by running CloudDiskManager requests and the preview-link
 * lookup, then reporting results to the registered CloudExplorerView. Each listing request is
 * wrapped in a Single whose emitter goes to CloudDiskManager; it is subscribed on io and observed
 * on the Android main thread, so the view callbacks run on the UI thread. Every subscription is
 * added to one CompositeDisposable. register must be called before any request, since the
 * callbacks use mView without a null check. unregister cancels everything pending and then
 * detaches the view.
 */
package com.jallaza.im.ui.cloud.presenter;

import android.content.Context;

import com.jallaza.im.R;
import com.jallaza.im.ui.chatting.model.OutLink;
import com.jallaza.im.ui.chatting.usercase.NetDistUserCase;
import com.jallaza.im.ui.cloud.entities.GeneralFileInfo;
import com.jallaza.im.ui.cloud.model.CloudDiskManager;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.framework.core.okhttp.BaseResponse;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CloudExplorerPresenterImpl implements CloudExplorerPresenter {

    public static final String TAG = "CloudExplorerPresenterImpl";

    private CloudExplorerView mView;

    /**
     * Holds every live subscription so that unregister can cancel them together; clear() disposes
     * them and still lets the container accept new ones after a later register.
     */
    private CompositeDisposable composite = new CompositeDisposable();

    private NetDistUserCase mNetDistUserCase;
    public CloudExplorerPresenterImpl() {
        mNetDistUserCase = new NetDistUserCase();
    }

    @Override
    public void postRootFile() {
        // The lambda only hands its emitter to CloudDiskManager. Disposing this Single marks that
        // emitter disposed, which CloudDiskManager checks before it reports errors.
        Disposable disposable = Single.create(new SingleOnSubscribe<List<GeneralFileInfo>>() {
            @Override
            public void subscribe(SingleEmitter<List<GeneralFileInfo>> emitter) throws Exception {
                CloudDiskManager.postRootFile(emitter);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GeneralFileInfo>>() {
                    @Override
                    public void accept(List<GeneralFileInfo> generalFileInfos) throws Exception {
                        mView.onLoadSucess(generalFileInfos);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onLoadFailed(throwable);
                    }
                });

        // The subscription is tracked so that a result cannot arrive after unregister has set
        // mView to null.
        composite.add(disposable);
    }

    @Override
    public void postFileList(String docid) {
        // Same flow as postRootFile, except that the listing is for the folder named by docid.
        Disposable disposable = Single.create(new SingleOnSubscribe<List<GeneralFileInfo>>() {
            @Override
            public void subscribe(SingleEmitter<List<GeneralFileInfo>> emitter) throws Exception {
                CloudDiskManager.postFileList(emitter, docid);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GeneralFileInfo>>() {
                    @Override
                    public void accept(List<GeneralFileInfo> generalFileInfos) throws Exception {
                        mView.onLoadSucess(generalFileInfos);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onLoadFailed(throwable);
                    }
                });

        composite.add(disposable);
    }

    @Override
    public void showPreview(final Context context, String fileId, boolean isFolder) {
        // No subscribeOn is set here, so the request runs on whatever scheduler getPreviewUrlRx
        // chooses; only delivery is moved to the main thread.
        mNetDistUserCase.getPreviewUrlRx(fileId, isFolder)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<BaseResponse<OutLink>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is added as soon as it starts, so unregister also
                        // cancels a preview lookup that is still in flight.
                        composite.add(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<OutLink> outLinkBaseResponse) {
                        // A null response, a code other than "success" and a thrown error all show
                        // the same chat_pre_file_error message.
                        if (outLinkBaseResponse == null) {
                            mView.showError(BaseApplication.getInstance().getString(R.string.chat_pre_file_error));
                            return;
                        }
                        if ("success".equals(outLinkBaseResponse.getCode())) {
                            mNetDistUserCase.openOutLint(context, outLinkBaseResponse.getData());
                        }else {
                            mView.showError(BaseApplication.getInstance().getString(R.string.chat_pre_file_error));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError(BaseApplication.getInstance().getString(R.string.chat_pre_file_error));
                    }
                });
    }

    @Override
    public void register(com.jallaza.im.ui.cloud.presenter.CloudExplorerPresenter.CloudExplorerView mView) {
        this.mView = mView;
    }

    @Override
    public void unregister(com.jallaza.im.ui.cloud.presenter.CloudExplorerPresenter.CloudExplorerView mView) {
        // Pending work is cancelled before the view is cleared, which keeps callbacks from
        // reaching a null mView.
        composite.clear();
        this.mView = null;
    }

}
