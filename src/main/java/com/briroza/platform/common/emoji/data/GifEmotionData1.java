/*
 * Supplies the first gif group's keys and gif ids, which GifEmotionData pairs by position into its
 * URL and id maps while the group is constructed.
 */
package com.briroza.platform.common.emoji.data;

import android.content.Context;

public class GifEmotionData1 extends GifEmotionData {
    public GifEmotionData1(Context context, int pageViewNum, int rows, int columns, int iconRes) {
        super(context, pageViewNum, rows, columns, iconRes);
    }

    /**
     * 表情key和对应的gif id，顺序一一对应
     */
    @Override
    public void setAllKeys() {
        // The two arrays must stay the same length and in step. The ids are not in numeric order
        // ("[OK]" pairs with image_gif_0000041 while "[NO]" pairs with image_gif_0000002), so
        // adding a key means adding its id at the same index.
        mKeys = new String[]{
                "[暗中观察]", "[不客气]", "[大吉大利]",
                "[给我看看]", "[好冷啊]", "[好忙呀]",
                "[好运]", "[喝水]", "[开会]",
                "[理我一下]", "[马上改]", "[稍等]",
                "[我酸了]", "[我太难了]", "[下班咯]",
                "[No.1]", "[NO]", "[OK]", "[拜拜]",
                "[hello]", "[娇羞]", "[美好的一天]",
                "[燃烧吧小宇宙]", "[赞赞赞]", "[我想静静]",
                "[小目标]", "[洪荒之力]", "[请叫我雷锋]",
                "[停不下来]", "[为人民服务]", "[不开心]",
        };
        mIds = new String[]{
                "image_gif_0000042", "image_gif_0000043", "image_gif_0000044",
                "image_gif_0000045", "image_gif_0000046", "image_gif_0000047",
                "image_gif_0000048", "image_gif_0000049", "image_gif_0000050",
                "image_gif_0000051", "image_gif_0000052", "image_gif_0000053",
                "image_gif_0000054", "image_gif_0000055", "image_gif_0000056",
                "image_gif_0000001", "image_gif_0000002", "image_gif_0000041",
                "image_gif_0000004", "image_gif_0000005", "image_gif_0000006",
                "image_gif_0000007", "image_gif_0000008", "image_gif_0000009",
                "image_gif_0000010", "image_gif_0000011", "image_gif_0000012",
                "image_gif_0000013", "image_gif_0000014", "image_gif_0000015",
                "image_gif_0000016",
        };
    }
}
