/*
 * Supplies a second set of sixteen animated emoticons on top of whatever the GifEmotionData
 * constructors set up: setAllKeys fills mKeys with bracketed text tokens and mIds with image
 * names, paired by index, and a static method gives one fixed image URL from the same set.
 */
package com.briroza.platform.common.emoji.data;

import android.content.Context;

public class GifEmotionData2 extends GifEmotionData {

    public GifEmotionData2(Context mContext, int length, int row, int column, String iconPath) {
        super(mContext, length, row, column, iconPath);
    }

    public GifEmotionData2(Context mContext, int length, int row, int column, int iconId) {
        super(mContext, length, row, column, iconId);
    }

    @Override
    public void setAllKeys() {
        // The two arrays are parallel: entry i of mKeys and entry i of mIds describe the same
        // emoticon, so adding, removing or reordering an entry in one needs the same change in the
        // other.
        mKeys = new String[]{
                "[666]","[爱你哦]","[拜托]",
                "[沉迷工作]", "[打扰告辞]", "[打太极]",
                "[反弹]","[佛系]","[否定三连]",
                "[好的]", "[换个角度想想]", "[哭]",
                "[抢红包]", "[瑟瑟发抖]", "[商业互捧]",
                "[谢谢老板]"
        };

        mIds = new String[]{
                "image_gif_0000025","image_gif_0000026","image_gif_0000027",
                "image_gif_0000028","image_gif_0000029","image_gif_0000030",
                "image_gif_0000031","image_gif_0000032","image_gif_0000033",
                "image_gif_0000034","image_gif_0000035","image_gif_0000036",
                "image_gif_0000037","image_gif_0000038","image_gif_0000039",
                "image_gif_0000040"
        };

    }

    /**
     * Static, so callers can get this URL without building the data set; it points to the image
     * named by the first entry of mIds.
     */
    public static String getGroupOffPath(){
        return "https://images.example/C3ImageGif/image_gif_0000025.gif";
    }
}
