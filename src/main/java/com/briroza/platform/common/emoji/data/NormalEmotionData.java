/*
 * Builds a built-in emoticon set whose Chinese and English text tokens both resolve to the same
 * drawable resources. Each public constructor stores grid values and an optional bounds rectangle,
 * then initData fills the two key arrays and builds three maps by position: Chinese key to
 * resource id, Chinese key to Drawable, and English key to Drawable. getSpanEmotionMap merges the
 * two Drawable maps into a new map, so a caller can look up a token in either language.
 */
package com.briroza.platform.common.emoji.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public class NormalEmotionData extends BaseData<Integer> {

    /**
     * Chinese token to bounded Drawable, filled in setAllEmotionMap alongside mEmotionMap.
     */
    private Map<String, Drawable> mSpanMap;
    /**
     * English tokens parallel to mKeys: index i names the same emoticon in both arrays, so both
     * must keep the same length (69 entries each) and order.
     */
    private String[] mEnKeys;
    private Map<String, Drawable> mEnSpanMap;
    /**
     * When non-null, every drawable gets these bounds instead of its intrinsic size.
     */
    private Rect mRect;

    public NormalEmotionData(Context mContext, int mPageViewNum, int mRow, int mColumns, String mGroupIconPath) {
        this(mContext, mPageViewNum, mRow, mColumns, mGroupIconPath, null);
    }

    /**
     * mContext and mRect must be set before initData, because setAllEmotionMap reads both.
     */
    public NormalEmotionData(Context mContext, int mPageViewNum, int mRow, int mColumns, String mGroupIconPath, Rect rect) {
        this(mContext);
        this.mColumns = mColumns;
        this.mRow = mRow;
        this.mRect = rect;
        this.mPageViewNum = mPageViewNum;
        this.mGroupIconPath = mGroupIconPath;

        initData();
    }

    public NormalEmotionData(Context mContext, int mPageViewNum, int mRow, int mColumns, int mGroupIconRes) {
        this(mContext, mPageViewNum, mRow, mColumns, mGroupIconRes, null);
    }

    public NormalEmotionData(Context mContext, int mPageViewNum, int mRow, int mColumns, int mGroupIconRes, Rect rect) {
        this(mContext);
        this.mRow = mRow;
        this.mColumns = mColumns;
        this.mRect = rect;
        this.mPageViewNum = mPageViewNum;
        this.mGroupIconRes = mGroupIconRes;

        initData();
    }

    /**
     * Only stores the context; each public constructor chains here and then assigns the rest.
     */
    private NormalEmotionData(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * setAllKeys must run first: setAllEmotionMap sizes its maps from mKeys and indexes mEnKeys at
     * the same positions.
     */
    private void initData() {

        setAllKeys();
        setAllEmotionMap();

    }

    @Override
    public void setAllKeys() {
        mKeys = new String[]{"[甜笑]", "[眨眼]", "[咧嘴]",
                "[破涕为笑]", "[哭笑]", "[飞吻]",
                "[亲]", "[发烧]", "[生病]",
                "[调皮]", "[尖叫]", "[大哭]",
                "[花痴]", "[墨镜]", "[闭嘴]",
                "[嘘]", "[睡着]", "[担心]",
                "[发火]", "[骂人]", "[笑]",
                "[不高兴]", "[星星眼]", "[美味]",
                "[捂嘴]", "[鄙视]", "[累]",
                "[思考]", "[翻过来]", "[钱]",
                "[冒烟]", "[发呆]", "[白眼]",
                "[闭眼笑]", "[大小眼]", "[检查]",
                "[撒谎]", "[光环]", "[书呆子]",
                "[牛仔]", "[抱抱]", "[小丑]",
                "[幽灵]", "[猪猪]", "[恶魔]",
                "[面具]", "[骷髅]", "[同意]",
                "[赞]", "[反对]", "[鼓掌]",
                "[拳]", "[合掌]", "[握手]",
                "[厉害]", "[摇滚]", "[耶]",
                "[医院]", "[洗澡]", "[便便]",
                "[睡觉]", "[车]", "[红包]",
                "[月亮]", "[太阳]", "[热狗]",
                "[米]", "[面条]", "[啤酒]"};
        mEnKeys = new String[]{
                "[smiling]","[wink]","[grinning]",
                "[Laugh_and_cry]", "[laughing_and_cry]", "[throwing_kiss]",
                "[kissing]", "[thermometer]", "[medical_mask]",
                "[naughty]", "[screaming]", "[crying]",
                "[anthomaniac]", "[sunglasses]", "[zipper_mouth]",
                "[hush]", "[sleeping]", "[coldsweat]",
                "[ignition]", "[serious]", "[smiling_eyes]",
                "[frowning]", "[star_eyes]", "[delicious]",
                "[hand_covering]", "[unamused]", "[tired]",
                "[thinking]", "[upside]", "[money_mouth]",
                "[look_of_triumph]", "[flushed]", "[rolling_eyes]",
                "[winking_eye]", "[one_small_eye]", "[monocle]",
                "[lying]", "[halo]", "[nerd]",
                "[cowboy]", "[hugging]", "[clown]",
                "[ghost]", "[pig]", "[horns]",
                "[japanese]", "[skull]", "[ok]",
                "[praise]", "[nay]", "[clap]",
                "[fist]", "[palm]", "[handshake]",
                "[intensely]", "[rock]", "[yes]",
                "[hospital]", "[shower]", "[shit]",
                "[ZZZ]", "[car]", "[redbag]",
                "[moon]", "[sun]", "[hotdog]",
                "[rice]", "[noodles]", "[beer]"
        };
    }

    @Override
    protected void setAllEmotionMap() {
        int length = mKeys.length;
        mEmotionMap = new HashMap<>(length);
        mSpanMap = new HashMap<>(length);
        mEnSpanMap = new HashMap<>(length);

        Resources res = mContext.getResources();
        String pkgName = mContext.getPackageName();

        for (int i = 0; i < length; i++) {
            // The drawable name comes from the position: i = 0 looks up "em100" and i = 68 looks
            // up "em168". The key order therefore fixes which image each token shows, and an em1xx
            // drawable must exist for every key, since getIdentifier returns 0 for an unknown
            // name.
            int resId = res.getIdentifier("em" + (100+i), "drawable", pkgName);

            Drawable d = res.getDrawable(resId);

            // setBounds sets the size the drawable is drawn at; with no rect it uses the
            // drawable's intrinsic pixel size.
            if (mRect == null)
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            else
                d.setBounds(mRect);

            mEmotionMap.put(mKeys[i], resId);
            mSpanMap.put(mKeys[i], d);
            // Both token forms share the same Drawable object, so its bounds apply to both.
            mEnSpanMap.put(mEnKeys[i],d);
        }
    }

    @Override
    public Map<String, Drawable> getSpanEmotionMap() {
        // A new map is built on each call, so changes a caller makes to it leave the internal maps
        // untouched; if the maps were never built, the null checks yield an empty map.
        Map<String, Drawable> now = new HashMap<>();
        if (mSpanMap != null) {
            now.putAll(mSpanMap);
        }
        if (mEnSpanMap != null) {
            now.putAll(mEnSpanMap);
        }
        return now;
    }

}
