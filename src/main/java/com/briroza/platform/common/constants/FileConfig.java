/*
 * Builds the app's storage paths once, when the class is first loaded. SD_CARD is the external
 * storage root, and every other SD_ constant is a directory string under it that ends in a slash,
 * so a file name can be appended directly. The getters work differently: two ask the running
 * application instance for its app-specific pictures and cache directories on each call, and the
 * third returns a fixed temp file path under the root.
 */
package com.briroza.platform.common.constants;

import android.os.Environment;

import com.briroza.platform.common.application.BaseApplication;

public class FileConfig {
    public static final String SD_CARD;
    public static final String SD_CARD_IM;
    public static final String SD_CARD_IMPICTURES;
    public static final String SD_CARD_IM_VIDEO;
    public static final String SD_DOWNLOAD;
    public static final String SD_DOCUMENT;

    public static final String SD_DATA;
    public static final String SD_DATA_PIC;
    public static final String SD_DATA_AUDIO;
    public static final String SD_DATA_VIDEO;
    public static final String SD_DATA_FILE;

    static {
        // This is read only once, in the static block, so a later change of storage root is not
        // picked up. It has no trailing slash, which is why the next path adds /im/.
        SD_CARD = Environment.getExternalStorageDirectory().getAbsolutePath();
        SD_CARD_IM = SD_CARD + "/im/";
        SD_CARD_IMPICTURES = SD_CARD_IM + "EoopPictures/";
        SD_CARD_IM_VIDEO = SD_CARD_IM + "EoopVideos/";
        SD_DOWNLOAD = SD_CARD_IM + "download/";
        SD_DOCUMENT = SD_CARD_IM + "document/";

        SD_DATA = SD_CARD_IM + "data/";
        SD_DATA_PIC = SD_CARD_IM + "data/pic/";
        SD_DATA_AUDIO = SD_CARD_IM + "data/audio/";
        SD_DATA_VIDEO = SD_CARD_IM + "data/video/";
        SD_DATA_FILE = SD_CARD_IM + "data/file/";
    }

    public static String getFilePicturePath() {
        return BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    public static String getCachePicturePath() {
        return BaseApplication.getInstance().getExternalCacheDir().getAbsolutePath();
    }

    public static String getTempPicturePath() {
        return SD_CARD + "/temp.jpg";
    }
}
