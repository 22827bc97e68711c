/*
 * Keeps a local pool of splash pictures. startDownload requests the list for the logged-in user's
 * grade. handlePics keeps the entries already stored and downloads the rest, and each finished
 * download appends its entry to the JSON list under SPLASH_BEAN. Stored entries hold the local
 * file name in picurl, not the URL. getLocalImage picks a random stored entry and returns it with
 * an absolute path if the file exists.
 */
package com.ixvenor.eop.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jallaza.oaapp.R;
import com.briroza.platform.common.constants.FileConfig;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.okhttp.HttpManager;
import com.briroza.platform.framework.core.okhttp.callback.FileCallBack;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import okhttp3.Call;

public final class SplashUtil {

    private static final String TAG = SplashUtil.class.getSimpleName();

    private static final int[] DEFAULT_IMAGES = new int[]{R.drawable.splash1,R.drawable.splash1};
    private static final String SPLASH_BEAN = "SPLASH_BEAN";
    private static final String PIC_PATH = FileConfig.getFilePicturePath();

    public static final int getDefaultImage(){
        Random random = new Random();
        // nextInt returns an index in the range [0, length), so every slot of DEFAULT_IMAGES can
        // be chosen.
        int i = random.nextInt(DEFAULT_IMAGES.length);
        return DEFAULT_IMAGES[i];
    }

    /**
     * Returns null when nothing is stored, or when the randomly chosen entry's file is missing; no
     * other entry is tried. The absolute path is set only on the freshly parsed object, and the
     * stored JSON keeps the bare file name.
     */
    public static final Pic getLocalImage(){
        List<Pic> parseArray = JSON.parseArray(MFSPHelper.getString(SPLASH_BEAN),Pic.class);
        if(parseArray!=null && parseArray.size() > 0){
            Random random = new Random();
            int i = random.nextInt(parseArray.size());
            Pic pic = parseArray.get(i);
            File file = new File(PIC_PATH,pic.getPicurl());
            if(file.exists()){
                pic.setPicurl(file.getAbsolutePath());
                return pic;
            }
        }
        return null;
    }

    public static final void startDownload(){
        // Without observeOn, handlePics runs on the IO scheduler thread. The grade is read from
        // the login config's user info, which must be available when this is called.
        ServiceFactory.create(SplashService.class)
                .getSplashPics(String.valueOf(CommonHelper.getLoginConfig().getmUserInfo().getGrade()))
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    handlePics(response);
                },throwable -> {
                    XLog.e(TAG,throwable);
                });
    }

    /**
     * A failed response leaves the store unchanged. A successful response with null or empty data
     * clears SPLASH_BEAN to "".
     */
    private static void handlePics(BaseResponse<List<Pic>> response){
        if(response.isSussess()){
            List<Pic> data = response.getData();
            if(data != null && data.size() > 0){
                Set<Pic> pics = new HashSet<>(data.size());
                for(Pic pic : data){
                    // Entries that are null or have an empty picurl are dropped before comparison,
                    // so neither stage sees them.
                    if(pic != null && !TextUtils.isEmpty(pic.getPicurl())){
                        XLog.d(TAG,"pic:"+pic.getPicurl());
                        pics.add(pic);
                    }
                }

                //处理现有的
                List<Pic> localPics = JSON.parseArray(MFSPHelper.getString(SPLASH_BEAN),Pic.class);

                Set<Pic> preparedPics = new HashSet<>();

                Set<Pic> newPics = new HashSet<>();

                Iterator<Pic> iterator = pics.iterator();
                while (iterator.hasNext()){
                    Pic next = iterator.next();
                    // An entry counts as already stored when the stored list contains an equal
                    // Pic, as decided by Pic's own equality.
                    if(localPics == null || !localPics.contains(next)){
                        newPics.add(next);
                    }else {
                        // Converts the URL to the local file name, so kept entries have the same
                        // form ImageCallBack writes for new downloads.
                        next.setPicurl(urlToName(next.getPicurl()));
                        preparedPics.add(next);
                    }
                }
                //  如果本地已存在，则保留
                MFSPHelper.setString(SPLASH_BEAN, JSONArray.toJSONString(preparedPics));

                //处理需要下载的
                downloadImages(newPics);
            }else {
                MFSPHelper.setString(SPLASH_BEAN, "");
            }
        }
    }

    /**
     * Hash of the whole URL plus the text after the last dot of the last path segment. Example:
     * ".../a.jpg" becomes "<hashCode>.jpg". Returns the hash alone when that segment has no dot.
     */
    private static String urlToName(String url){
        // Takes the text after the last '/', split on dots. For ".../a.b.png?x=1" the extension
        // becomes "png?x=1". String.hashCode can be negative, giving names such as "-12345.png".
        String[] split = url.substring(url.lastIndexOf('/') + 1).split("\\.");
        if(split.length > 1){
            return String.valueOf(url.hashCode()).concat(".").concat(split[split.length-1]);
        }
        return String.valueOf(url.hashCode());
    }

    private static void downloadImages(Set<Pic> pics){
        Iterator<Pic> iterator = pics.iterator();
        while (iterator.hasNext()){
            Pic next = iterator.next();

            String urlToName = TextUtils.isEmpty(next.getPicurl()) ? "" : urlToName(next.getPicurl());
            if(TextUtils.isEmpty(next.getPicurl())){
                continue;
            }
            // Each callback carries the entry's link and id, so the stored record can be rebuilt
            // once the file is written.
            HttpManager.downloadFile(next.getPicurl(),
                    new ImageCallBack(PIC_PATH,urlToName,next.getLink(),next.getId()));
        }
    }

    static final class ImageCallBack extends FileCallBack {

        final String fileName;
        final String mLink;
        final String mImageId;
        public ImageCallBack(String destDir, String fileName,String link,String imageId) {
            super(destDir, fileName);
            this.fileName = fileName;
            mLink = link;
            mImageId = imageId;
        }

        @Override
        public void inProgress(float progress, long total) {
        }

        @Override
        public void onError(Call call, Exception e) {
        }

        @Override
        public void onResponse(File file) {
            // Re-reads the stored list at completion rather than using a snapshot, so entries kept
            // by handlePics and added by earlier downloads stay in place. The new entry's picurl
            // is the local file name.
            List<Pic> localPics = JSON.parseArray(MFSPHelper.getString(SPLASH_BEAN),Pic.class);
            Pic newPic = new Pic();
            newPic.setPicurl(fileName);
            newPic.setLink(mLink);
            newPic.setId(mImageId);
            localPics.add(newPic);
            MFSPHelper.setString(SPLASH_BEAN, JSONArray.toJSONString(localPics));
        }
    }
}
