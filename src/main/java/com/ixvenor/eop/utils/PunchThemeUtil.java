/*
 * Fetches the punch theme from the server on an IO thread, stores it as JSON in shared preferences
 * and downloads its images into the picture directory. dealPunchTheme checks each image of the
 * background, button and success sections that have getIsOpen equal to "0". An image is kept when
 * its derived file name is in the "punch_themelocal" string set and the file exists; every other
 * image URL is queued for download. Each finished download adds its file name back to that set
 * through ImageCallBack. getPunchThemeLocal later reads the stored theme and attaches local paths
 * or drawables for images that are both recorded and on disk.
 */
package com.ixvenor.eop.utils;

import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briroza.platform.common.constants.FileConfig;
import com.briroza.platform.framework.core.okhttp.HttpManager;
import com.briroza.platform.framework.core.okhttp.callback.FileCallBack;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.nativepunch.module.PunchThemeBean;
import com.ixvenor.eop.module.push.domain.OaappService;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

public class PunchThemeUtil {

    private static final String TAG = PunchThemeUtil.class.getSimpleName();

    /**
     * Arrays.asList returns a fixed-size list backed by the array, so callers cannot add or remove
     * entries.
     */
    public  static List<String> getDefaultDescription(){
        return Arrays.asList(DEFAULT_DESCRIPTION);
    }

    private static final String[] DEFAULT_DESCRIPTION = new String[]{
            "快乐人生，吉利相伴！",
            "人生在勤，不索何获！",
            "赢了自己才能成功！",
            "困难越大，荣耀也越大！",
            "为美好的未来奋斗！"
    };

    private static final String PIC_PATH = FileConfig.getFilePicturePath();

    /**
     * Both subscribeOn and observeOn use the IO scheduler, so dealPunchTheme's file checks and
     * downloads run off the main thread. Failures are only logged, and the previously stored theme
     * stays in place.
     */
    public static void getPunchTheme(){
        ServiceFactory.create(OaappService.class).getPunchTheme()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(response.isSussess()){
                        dealPunchTheme(response.getData());
                    }else {
                        XLog.e(TAG,response.getMessage());
                    }
                },throwable -> {
                    XLog.e(TAG,throwable);
                });
    }

    private static void dealPunchTheme(PunchThemeBean punchThemeBean) {
        if(punchThemeBean == null){
            return;
        }
        // The theme JSON is stored before any download starts, so getPunchThemeLocal can return it
        // at once, still carrying remote URLs until the images arrive.
        setThemeSP(punchThemeBean);
        Set<String> sets = MFSPHelper.getStringSet("punch_themelocal");

        Set<String> downloadlocalNames = new HashSet<>();
        Set<String> downloadNames = new HashSet<>();

        //background
        PunchThemeBean.BackgroundBean backgroundBean = punchThemeBean.getBackground();
        if("0".equals(backgroundBean.getIsOpen())){
            String imageUrl = backgroundBean.getImageUrlOne();
            String urlToName = ThemeUtil.urlToName(imageUrl);
            File tempFile = new File(PIC_PATH,urlToName);
            // Both checks are needed: a recorded name whose file was deleted, or a file not in the
            // set, sends the URL back to downloadNames.
            if(sets.contains(urlToName) && (tempFile.exists())){
                downloadlocalNames.add(urlToName);
            }else {
                downloadNames.add(imageUrl);
            }
        }
        //button
        PunchThemeBean.ButtonBean buttonBean = punchThemeBean.getButton();
        if("0".equals(buttonBean.getIsOpen())){
            String imageUrlOne = buttonBean.getImageUrlOne();
            String imageUrlTwo = buttonBean.getImageUrlTwo();
            String urlToName1 = ThemeUtil.urlToName(imageUrlOne);
            String urlToName2 = ThemeUtil.urlToName(imageUrlTwo);
            File tempFile1 = new File(PIC_PATH,urlToName1);
            File tempFile2 = new File(PIC_PATH,urlToName2);

            if(sets.contains(urlToName1) && (tempFile1.exists())){
                downloadlocalNames.add(urlToName1);
            }else {
                downloadNames.add(imageUrlOne);
            }
            if(sets.contains(urlToName2) && (tempFile2.exists())){
                downloadlocalNames.add(urlToName2);
            }else {
                downloadNames.add(imageUrlTwo);
            }
        }
        //success
        PunchThemeBean.SuccessBean successBean = punchThemeBean.getSuccess();
        if("0".equals(successBean.getIsOpen())){
            String imageUrlOne = successBean.getImageUrlOne();
            String imageUrlTwo = successBean.getImageUrlTwo();
            String urlToName1 = ThemeUtil.urlToName(imageUrlOne);
            String urlToName2 = ThemeUtil.urlToName(imageUrlTwo);
            File tempFile1 = new File(PIC_PATH,urlToName1);
            File tempFile2 = new File(PIC_PATH,urlToName2);

            if(sets.contains(urlToName1) && (tempFile1.exists())){
                downloadlocalNames.add(urlToName1);
            }else {
                downloadNames.add(imageUrlOne);
            }
            if(sets.contains(urlToName2) && (tempFile2.exists())){
                downloadlocalNames.add(urlToName2);
            }else {
                downloadNames.add(imageUrlTwo);
            }
        }
        // Replaces the stored set with only the names this theme still uses and that are present,
        // so names kept from older themes drop out. Names of the queued downloads are added later,
        // one at a time, by ImageCallBack.onResponse.
        MFSPHelper.setStringSet("punch_themelocal",downloadlocalNames);
        downLoadTheme(downloadNames);
    }



    /**
     * FileCallBack writes the download to destDir/fileName. Progress and errors are ignored, so a
     * failed image never enters the set and is queued again on the next dealPunchTheme run.
     */
    static final class ImageCallBack extends FileCallBack {

        final String fileName;

        public ImageCallBack(String destDir, String fileName) {
            super(destDir, fileName);
            this.fileName = fileName;
        }

        @Override
        public void inProgress(float progress, long total) {
        }

        @Override
        public void onError(Call call, Exception e) {
        }

        @Override
        public void onResponse(File file) {
            // Reads the current set on each completion rather than using a snapshot, so names
            // recorded by dealPunchTheme and by earlier downloads are kept.
            Set<String> sets = MFSPHelper.getStringSet("punch_themelocal");
            sets.add(fileName);
            MFSPHelper.setStringSet("punch_themelocal",sets);
        }
    }

    public static void setThemeSP(PunchThemeBean punchThemeBean){
        // JSONArray.toJSONString is fastjson's static serializer inherited from JSON, so the whole
        // bean is written as one JSON object under "punch_theme".
        MFSPHelper.setString("punch_theme", JSONArray.toJSONString(punchThemeBean));
    }

    public static PunchThemeBean getThemeSP(){
        return JSONObject.parseObject(MFSPHelper.getString("punch_theme"), PunchThemeBean.class);
    }

    /**
     * Names come from the same ThemeUtil.urlToName used in dealPunchTheme, so the names
     * ImageCallBack records match the names that later lookups check.
     */
    public static void downLoadTheme(Set<String> sets){
        Iterator<String> iterator = sets.iterator();
        while (iterator.hasNext()){
            String url = iterator.next();
            HttpManager.downloadFile(url,new ImageCallBack(PIC_PATH,ThemeUtil.urlToName(url)));
        }
    }


    /**
     * Returns null when no theme is stored. For each image it checks the "punch_themelocal" set
     * first and then the file on disk. Background and success images get absolute paths, while
     * button images are decoded into Drawables. Images that fail either check leave their path
     * fields untouched. It does not look at getIsOpen.
     */
    public static PunchThemeBean getPunchThemeLocal() {
        PunchThemeBean punchThemeBean = getThemeSP();
        Set<String> sets = MFSPHelper.getStringSet("punch_themelocal");
        if(punchThemeBean == null){
            return null;
        }
        //background
        PunchThemeBean.BackgroundBean backgroundBean = punchThemeBean.getBackground();
        String urlToName = ThemeUtil.urlToName(backgroundBean.getImageUrlOne());
        if(sets.contains(urlToName)){
            File tempFile = new File(PIC_PATH,urlToName);
            if(tempFile.exists()){
                backgroundBean.setImageUrlBackgroundPath(tempFile.getAbsolutePath());
            }
        }
        //button
        PunchThemeBean.ButtonBean buttonBean = punchThemeBean.getButton();
        String imageUrlOne = buttonBean.getImageUrlOne();
        String imageUrlTwo = buttonBean.getImageUrlTwo();
        String urlToName1 = ThemeUtil.urlToName(imageUrlOne);
        String urlToName2 = ThemeUtil.urlToName(imageUrlTwo);
        if(sets.contains(urlToName1)){
            File tempFile = new File(PIC_PATH,urlToName1);
            if(tempFile.exists()){
                buttonBean.setImageButton1Path(Drawable.createFromPath(tempFile.getAbsolutePath()));
            }
        }
        if(sets.contains(urlToName2)){
            File tempFile = new File(PIC_PATH,urlToName2);
            if(tempFile.exists()){
                buttonBean.setImageButton2Path(Drawable.createFromPath(tempFile.getAbsolutePath()));
            }
        }
        //success
        PunchThemeBean.SuccessBean successBean = punchThemeBean.getSuccess();
        String successImageUrlOne = successBean.getImageUrlOne();
        String successImageUrlTwo = successBean.getImageUrlTwo();
        String successUrlToName1 = ThemeUtil.urlToName(successImageUrlOne);
        String successUrlToName2 = ThemeUtil.urlToName(successImageUrlTwo);
        if(sets.contains(successUrlToName1)){
            File tempFile = new File(PIC_PATH,successUrlToName1);
            if(tempFile.exists()){
                successBean.setImageDialogBgPath(tempFile.getAbsolutePath());
            }
        }
        if(sets.contains(successUrlToName2)){
            File tempFile = new File(PIC_PATH,successUrlToName2);
            if(tempFile.exists()){
                successBean.setImageDialogButtonPath(tempFile.getAbsolutePath());
            }
        }
        return punchThemeBean;
    }
}
