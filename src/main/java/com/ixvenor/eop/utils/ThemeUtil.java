/*
 * Keeps a server-supplied skin (tab icons plus a background picture) cached on disk and resolves
 * it to drawables or file paths. getThemeNet fetches the skin. dealTheme stores it as JSON under
 * "THEME", trims the "THEMELOCAL" set of downloaded file names to those still referenced, and
 * downloads the rest through ImageCallBack, which adds each finished file's name to that set.
 * getThemeLocal and getBgLocal later reparse the stored JSON. They use a picture only when its
 * name is in "THEMELOCAL" and the file exists under PIC_PATH, and otherwise fall back to built-in
 * icons or null. urlToName gives each URL the file name that all these steps share.
 */
package com.ixvenor.eop.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jallaza.oaapp.R;
import com.briroza.platform.common.constants.FileConfig;
import com.briroza.platform.framework.core.okhttp.HttpManager;
import com.briroza.platform.framework.core.okhttp.callback.FileCallBack;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.push.domain.OaappService;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

/**
 * @function 主要用来下载皮肤，获取本地皮肤，管理皮肤存放的信息，皮肤的名字存放于MFSPHelper("THEMELOCAL"),
 * 而具体的皮肤存放在FileConfig.getFilePicturePath()
 */
public class ThemeUtil {

    private static final String TAG = "ThemeUtil";
    /**
     * Computed once when the class loads; every skin file is downloaded to and read from this
     * directory.
     */
    private static final String PIC_PATH = FileConfig.getFilePicturePath();
    private static List<ThemeBean.BackGroudInfoBean> newBackGroudInfo = new ArrayList<>();
    private static List<ThemeBean.ThemeInfoBean> newThemeInfo = new ArrayList<>();
    private static String OPEN = "1";
    private static String UNOPEN = "0";
    /**
     * Row 0 supplies the click drawables and row 1 the unclick drawables. Each row holds five
     * icons, which getThemeLocal reads in reverse order of the theme list.
     */
    private static final int[][] ICONS1 = new int[][]{
            {
                    R.drawable.noticeactive_bottombar,
                    R.drawable.colleagueactive_bottombar,
                    R.drawable.work_bottombar,
                    R.drawable.findactive_bottombar,
                    R.drawable.mineactive_bottombar
            },
            {
                    R.drawable.notice_bottombar,
                    R.drawable.colleague_bottombar,
                    R.drawable.workdefault_bottombar,
                    R.drawable.find_bottombar,
                    R.drawable.mine_bottombar
            }
    };


    /**
     * 从网络获取皮肤数据
     */
    public static void getThemeNet() {
        // Both subscribing and observing happen on the io scheduler, so dealTheme, its preference
        // writes and the download calls run off the main thread. A failed response or error is
        // only logged, and the previously stored theme stays in place.
        ServiceFactory.create(OaappService.class).getTheme()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(r -> {
                    if (r.isSussess()) {
                        dealTheme(r.getData());
                    } else {
                        XLog.e(TAG, r.getMessage());
                    }
                }, throwable -> XLog.e(TAG, throwable));
    }

    /**
     * @param view 任意的view都可以
     * @return 当当前app不下载/不更新皮肤的情况，去默认皮肤
     */
    public static List<ThemeBean.ThemeInfoBean> getThemeLocal(View view) {
        // The bean is parsed fresh from the stored JSON on each call, so the paths and drawables
        // set below live only on the returned list; this method does not write them back.
        ThemeBean themeSP = getThemeSP();
        List<ThemeBean.ThemeInfoBean> themeInfo = null;
        String clickPic;
        String unclickPic;
        String clickName;
        String unclickName;
        String isOpen;
        // With no parsable stored theme, or an empty icon list, the method returns null and the
        // caller keeps its own default icons.
        if (themeSP == null) {
            return null;
        }
        themeInfo = themeSP.getThemeInfo();
        //skins保存了已经下载的皮肤图片名字，通过这个判断皮肤是否已经下载
        Set<String> skins = MFSPHelper.getStringSet("THEMELOCAL");
        if (themeInfo == null || themeInfo.size() == 0) {
            return null;
        } else {
            //逐个读取皮肤
            int size = themeInfo.size();
            // The icon index size - i - 1 walks ICONS1 backwards. With five entries, i = 0 takes
            // ICONS1[row][4] and i = 4 takes ICONS1[row][0].
            for (int i = 0; i < size; i++) {
                ThemeBean.ThemeInfoBean themeInfoBean = themeInfo.get(i);
                clickPic = themeInfoBean.getClickPic();
                unclickPic = themeInfoBean.getUnclickPic();
                clickName = TextUtils.isEmpty(clickPic) ? "" : urlToName(clickPic);
                unclickName = TextUtils.isEmpty(unclickPic) ? "" : urlToName(unclickPic);
                isOpen = themeInfoBean.getIsOpen();
                if (OPEN.equalsIgnoreCase(isOpen)) {
                    // An image counts as local only when its name is recorded in THEMELOCAL, which
                    // ImageCallBack does after a finished download. An empty name, from a URL whose
                    // file name has no dot, always falls back to the built-in icon.
                    if (TextUtils.isEmpty(clickName) || !skins.contains(clickName)) {
                        themeInfoBean.setClickDrawable(view.getResources().getDrawable(ICONS1[0][size - i - 1]));
                    } else {
                        // If the name is recorded but the file is gone, the default icon is shown
                        // now and the picture is downloaded again; ImageCallBack records the name
                        // once more when it finishes.
                        File clickFile = new File(PIC_PATH, clickName);
                        if (clickFile.exists()) {
                            // Swaps the URL for the local path on this bean, then decodes the
                            // drawable from that path.
                            themeInfoBean.setClickPic(clickFile.getAbsolutePath());
                            themeInfoBean.setClickDrawable(Drawable.createFromPath(themeInfoBean.getClickPic()));
                        } else {
                            themeInfoBean.setClickDrawable(view.getResources().getDrawable(ICONS1[0][size - i - 1]));
                            HttpManager.downloadFile(clickPic, new ImageCallBack(PIC_PATH, urlToName(clickPic)));
                        }
                    }
                    // Same three-way choice as for the click picture, using row 1 of ICONS1.
                    if (TextUtils.isEmpty(unclickName) || !skins.contains(unclickName)) {
                        themeInfoBean.setUnclickDrawable(view.getResources().getDrawable(ICONS1[1][size - i - 1]));
                    } else {
                        File unclickFile = new File(PIC_PATH, unclickName);
                        if (unclickFile.exists()) {
                            themeInfoBean.setUnclickPic(unclickFile.getAbsolutePath());
                            themeInfoBean.setUnclickDrawable(Drawable.createFromPath(themeInfoBean.getUnclickPic()));
                        } else {
                            themeInfoBean.setUnclickDrawable(view.getResources().getDrawable(ICONS1[1][size - i - 1]));
                            HttpManager.downloadFile(unclickPic, new ImageCallBack(PIC_PATH, urlToName(unclickPic)));
                        }
                    }
                } else if (UNOPEN.equalsIgnoreCase(isOpen)) {
                    themeInfoBean.setClickDrawable(view.getResources().getDrawable(ICONS1[0][size - i - 1]));
                    themeInfoBean.setUnclickDrawable(view.getResources().getDrawable(ICONS1[1][size - i - 1]));
                }
            }
            return themeInfo;
        }
    }


    /***
     * 获取已下载到本地的背景图片路径，未下载时返回null
     */
    public static String getBgLocal() {
        // Only the first background entry is ever considered.
        String img = null;
        ThemeBean themeSP = getThemeSP();
        List<ThemeBean.BackGroudInfoBean> backGroudInfo = null;
        //背景名称
        String name = null;
        Set<String> skins = MFSPHelper.getStringSet("THEMELOCAL");
        if (themeSP == null) {
            return null;
        } else {
            backGroudInfo = themeSP.getBackGroudInfo();
            if (backGroudInfo != null && backGroudInfo.size() > 0 && !TextUtils.isEmpty(backGroudInfo.get(0).getBgPic())) {
                ThemeBean.BackGroudInfoBean backGroudInfoBean = backGroudInfo.get(0);
                img = backGroudInfoBean.getBgPic();
                name = urlToName(img);
                // There are three outcomes. If the name is recorded and the file exists, the
                // absolute path is returned. If it is recorded but the file is missing, a new
                // download starts and null is returned. If it is not recorded, null is returned
                // and the download is left to dealTheme.
                if (skins.contains(name)) {
                    File file = new File(PIC_PATH, name);
                    if (file.exists()) {
                        //存在返回图片路径
                        backGroudInfoBean.setBgPic(file.getAbsolutePath());
                        img = backGroudInfo.get(0).getBgPic();
                    } else {
                        HttpManager.downloadFile(img, new ImageCallBack(PIC_PATH, urlToName(img)));
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
        return img;
    }


    /**
     * Starts one download per URL. The finished name is recorded by ImageCallBack, not here, so a
     * failed download stays unrecorded and is retried the next time dealTheme runs.
     */
    public static void downLoadTheme(Set<String> pics) {
        for (String pic : pics) {
            HttpManager.downloadFile(pic, new ImageCallBack(PIC_PATH, urlToName(pic)));
        }

    }

    /**
     * The theme is saved first, so getThemeLocal and getBgLocal see the new list before any
     * picture arrives.
     */
    private static void dealTheme(ThemeBean themeBean) {
        setThemeSP(themeBean);
        Set<String> skins = MFSPHelper.getStringSet("THEMELOCAL");
        Set<String> local = new HashSet<>();
        Set<String> notDowm = new HashSet<>();
        List<ThemeBean.BackGroudInfoBean> backGroudInfo = themeBean.getBackGroudInfo();
        List<ThemeBean.ThemeInfoBean> themeInfo = themeBean.getThemeInfo();
        if (themeInfo != null && themeInfo.size() > 0) {
            for (ThemeBean.ThemeInfoBean themeInfoBean : themeInfo) {
                String clickPic = themeInfoBean.getClickPic();
                String unclickPic = themeInfoBean.getUnclickPic();
                // An icon entry that lacks either URL is skipped entirely: its other picture is
                // neither kept in local nor downloaded.
                if (!TextUtils.isEmpty(clickPic) && !TextUtils.isEmpty(unclickPic)) {
                    String clickName = urlToName(clickPic);
                    String unclickName = urlToName(unclickPic);
                    if (skins.contains(clickName)) {
                        local.add(clickName);
                    } else {
                        notDowm.add(clickPic);
                    }

                    if (skins.contains(unclickName)) {
                        local.add(unclickName);
                    } else {
                        notDowm.add(unclickPic);
                    }
                }
            }
        }

        if (backGroudInfo != null && backGroudInfo.size() > 0) {
            for (ThemeBean.BackGroudInfoBean bean :
                    backGroudInfo) {
                String bgPic = bean.getBgPic();
                if (!TextUtils.isEmpty(bgPic)) {
                    String bgName = urlToName(bgPic);
                    if (skins.contains(bgName)) {
                        local.add(bgName);
                    } else {
                        notDowm.add(bgPic);
                    }
                }
            }
        }
        // Replaces THEMELOCAL with only the names the new theme references, so names of pictures
        // no longer used drop out. Nothing here deletes their files.
        MFSPHelper.setStringSet("THEMELOCAL", local);
        // Runs after the set is written, so an ImageCallBack that finishes quickly adds its name
        // to the new set instead of being overwritten by it.
        downLoadTheme(notDowm);
    }

    public static void setThemeSP(ThemeBean themeBean) {
        // The static toJSONString serializes the bean as a JSON object, which getThemeSP parses
        // back into a new ThemeBean.
        MFSPHelper.setString("THEME", JSONArray.toJSONString(themeBean));
    }

    public static ThemeBean getThemeSP() {
        return JSONObject.parseObject(MFSPHelper.getString("THEME"), ThemeBean.class);
    }

    public static String urlToName(String url) {
        String skinName = "";
        String[] split = url.substring(url.lastIndexOf('/') + 1).split("\\.");
        if (split.length > 1) {
            String houZhui = split[split.length - 1];
            // The hash covers the whole URL, so two URLs ending in the same file name get
            // different names, and a changed URL is downloaded afresh. A negative hash gives names
            // such as "-12345.png".
            skinName = String.valueOf(url.hashCode())
                    .concat(".")
                    .concat(houZhui);
        }
        return skinName;
    }

    final static class ImageCallBack extends FileCallBack {
        final String fileName;

        public ImageCallBack(String destFileDir, String destFileName) {
            super(destFileDir, destFileName);
            this.fileName = destFileName;
        }

        /**
         * Does nothing, so a failed file is never added to THEMELOCAL.
         */
        @Override
        public void onError(Call call, Exception e) {
        }

        @Override
        public void onResponse(File response) {
            // Reads the stored set, adds this file's name and writes the set back, which marks the
            // picture as usable by getThemeLocal and getBgLocal.
            Set<String> skins = MFSPHelper.getStringSet("THEMELOCAL");
            skins.add(fileName);
            MFSPHelper.setStringSet("THEMELOCAL", skins);
        }

        @Override
        public void inProgress(float progress, long total) {

        }

    }
}
