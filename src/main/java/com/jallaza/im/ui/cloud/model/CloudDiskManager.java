/*
 * Fetches cloud-disk listings through the NetDiskService client and turns them into lists of
 * GeneralFileInfo handed to a SingleEmitter that the caller supplies. Each method sends its
 * request on the io scheduler and flattens the response into one list. It then calls onSuccess
 * with that list, or calls onError when the response reports failure or the request throws. The
 * emitter is the only state shared with the caller, and the caller controls its disposal.
 */
package com.jallaza.im.ui.cloud.model;

import com.jallaza.im.http.NetDiskService;
import com.jallaza.im.ui.cloud.entities.GeneralFileInfo;
import com.jallaza.im.ui.cloud.entities.javabean.FileListBean;
import com.jallaza.im.ui.cloud.entities.javabean.RootFileBean;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudDiskManager {
    public static final String TAG = "CloudDiskManager";

    /**
     * Lists the top level: each docinfos entry of a successful response becomes one
     * GeneralFileInfo, kept in server order.
     */
    public static void postRootFile(final SingleEmitter emitter) {
        ServiceFactory.create(NetDiskService.class)
                .rootFile()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<BaseResponse<RootFileBean>>() {
                    @Override
                    public void accept(BaseResponse<RootFileBean> rootFileBeanBaseResponse) throws Exception {
                        // The emitter gets the data when isSussess() is true and an error otherwise.
                        if (rootFileBeanBaseResponse.isSussess()) {
                            List<GeneralFileInfo> data = new ArrayList<>();
                            // On success the response is expected to carry data with a docinfos
                            // list, because the loop dereferences both.
                            for (RootFileBean.RootDirInfoBean bean : rootFileBeanBaseResponse.getData().getDocinfos()) {
                                data.add(GeneralFileInfo.getGeneralFileFromRoot(bean));
                            }

                            emitter.onSuccess(data);
                        } else if (!emitter.isDisposed()) {
                            emitter.onError(new Exception("root file request was not successful"));
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error is logged and passed to the emitter here.
                        XLog.e(throwable);
                        if (!emitter.isDisposed()) {
                            emitter.onError(throwable);
                        }
                    }
                });
    }

    /**
     * The folder id goes in a body with the single key "docid".
     */
    public static void postFileList(final SingleEmitter emitter, String docid) {
        Map<String, String> body = new HashMap<>();
        body.put("docid", docid);
        ServiceFactory.create(NetDiskService.class)
                .fileList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<BaseResponse<FileListBean>>() {
                    @Override
                    public void accept(BaseResponse<FileListBean> fileListBeanBaseResponse) throws Exception {
                        if (fileListBeanBaseResponse.isSussess()) {
                            // Directories are added before files, so folders come first. For
                            // example, 2 dirs and 3 files give 5 entries: indices 0–1 are folders
                            // and 2–4 are files.
                            List<GeneralFileInfo> data = new ArrayList<>();
                            for (FileListBean.DirInfoBean dirInfoBean : fileListBeanBaseResponse.getData().getDirs()) {
                                data.add(GeneralFileInfo.getGeneralFileFromDir(dirInfoBean));
                            }
                            for (FileListBean.FileInfoBean fileInfoBean : fileListBeanBaseResponse.getData().getFiles()) {
                                data.add(GeneralFileInfo.getGeneralFileFromFile(fileInfoBean));
                            }
                            emitter.onSuccess(data);
                        } else if (!emitter.isDisposed()) {
                            emitter.onError(new Exception("file list request was not successful"));
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The failure is logged even when the emitter is already disposed and the
                        // error is dropped.
                        XLog.e(throwable);
                        if (!emitter.isDisposed()) {
                            emitter.onError(throwable);
                        }
                    }
                });
    }
}
