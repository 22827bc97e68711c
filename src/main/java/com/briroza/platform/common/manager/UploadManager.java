package com.briroza.platform.common.manager;

import com.briroza.platform.common.entities.UploadResult;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.entities.LoginInfo;
import com.briroza.platform.framework.core.file.FileNetUtil;

import java.io.File;
import java.util.Collections;

import io.reactivex.Single;

/**
 * Uploads one local file to the file server (the app's cms upload) and answers where it lies.
 */
public class UploadManager {
    private static volatile UploadManager sInstance;

    public static UploadManager getInstance() {
        if (sInstance == null) {
            synchronized (UploadManager.class) {
                if (sInstance == null) {
                    sInstance = new UploadManager();
                }
            }
        }
        return sInstance;
    }

    /** The folder of a module's uploads for the logged-in user, e.g. "IM/Group/1001". */
    public String getPath(String dir) {
        LoginInfo info = CommonHelper.getLoginConfig();
        String user = info != null && info.getmUserInfo() != null ? info.getmUserInfo().getEmpId() : null;
        return user == null || user.isEmpty() ? dir : dir + "/" + user;
    }

    /**
     * Uploads path; the result tells whether it succeeded and the file's address. The server
     * names the file after the user, so dir only groups the uploads of a module.
     */
    public Single<UploadResult> upload(String path, String dir) {
        return FileNetUtil.getInstance().uploadFile(Collections.singletonList(new File(path)))
                .firstOrError()
                .map(results -> {
                    UploadResult result = new UploadResult();
                    result.setPath(path);
                    if (!results.isEmpty() && results.get(0).isSucc()) {
                        result.setUrl(results.get(0).getUrl());
                        result.setSucc(true);
                    }
                    return result;
                });
    }

    /** The same upload done on the calling thread (callers run it on a background thread). */
    public UploadResult uploadFile(String path, String dir) {
        return upload(path, dir).blockingGet();
    }
}
