/*
 * Builds a multipart upload request from local files and sends it through FileService, which it
 * gets from ServiceFactory. Each file becomes one part named "file", and its file name is prefixed
 * with the logged-in user's employee id. The returned Observable runs the request on the io
 * scheduler and delivers the server's list of results on the Android main thread.
 */
package com.briroza.platform.framework.core.file;

import com.briroza.platform.common.entities.LoginInfo;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.core.file.bean.UploadResult;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.core.retrofit.service.FileService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * des: 上传文件的工具类
 */
public class FileNetUtil {
    /**
     * Lazily created shared instance. The class holds no other state.
     */
    private static FileNetUtil sFileNetUtil;

    private FileNetUtil() {

    }

    public static FileNetUtil getInstance() {
        if (sFileNetUtil == null) {
            sFileNetUtil = new FileNetUtil();
        }
        return sFileNetUtil;
    }

    public Observable<List<UploadResult>> uploadFile(List<File> files) {
        List<MultipartBody.Part> partList = new ArrayList<>();
        // A null or empty list still sends the request, with no parts in it.
        if (files != null && files.size() > 0) {
            LoginInfo info = CommonHelper.getLoginConfig();
            // Stays empty when there is no login or user info, so "a.png" is sent as "_a.png".
            // With empId "E12" it is sent as "E12_a.png".
            String userId="";
            if(info!=null&&info.getmUserInfo()!=null){
                userId=info.getmUserInfo().getEmpId();
            }

            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);

                // Null entries are skipped, so the part count can be lower than files.size().
                if (file != null) {
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    MultipartBody.Part body = MultipartBody.Part.createFormData("file",userId+"_"+ file.getName(), requestFile);
                    partList.add(body);
                }
            }
        }
        FileService fileService = ServiceFactory.create(FileService.class);
        return fileService.uploadFiles(partList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
