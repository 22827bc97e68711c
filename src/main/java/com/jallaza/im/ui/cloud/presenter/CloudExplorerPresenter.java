/*
 * Defines the explorer's presenter contract: requests go out through postRootFile or postFileList,
 * and results come back to the registered CloudExplorerView.
 */
package com.jallaza.im.ui.cloud.presenter;

import android.content.Context;

import com.jallaza.im.ui.cloud.entities.GeneralFileInfo;

import java.util.List;

/**
 * Loads the net-disk listings for the explorer screen and opens previews.
 */
public interface CloudExplorerPresenter {

    void postRootFile();

    /**
     * Asks for the listing of the folder with the given docid.
     */
    void postFileList(String docid);

    void showPreview(Context context, String fileId, boolean isFolder);

    void register(CloudExplorerView mView);

    void unregister(CloudExplorerView mView);

    interface CloudExplorerView {
        void onLoadSucess(List<GeneralFileInfo> infos);

        void onLoadFailed(Throwable throwable);

        void showError(String msg);
    }
}
