/*
 * Static helpers that start Glide loads into ImageViews with various placeholders, crops, rounded
 * or circular corners, cache signatures and cookie headers, plus helpers that measure and clear
 * on-disk picture folders. Each loader binds to the view's own context, so the request follows
 * that context's lifecycle. The adjust loaders first set the view to MessagePicConfig's default
 * square through adaptiveView. They then load into an AdjustImageTarget, which resizes the view
 * once the bitmap size is known. getCacheSize sums several folders through getFolderSize and
 * formats the total with getFormatSize.
 */
package com.briroza.platform.framework.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.briroza.platform.common.constants.FileConfig;
import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.picker.loader.RotateTransformation;
import com.briroza.platform.framework.utils.FileUtils;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.widget.glide.GlideCustomRoundTransform;

import java.io.File;
import java.math.BigDecimal;

import com.briroza.platform.framework.utils.ScreenUtils;

public class MFImageHelper {

    public static final String TAG = "MFImageHelper";

    /**
     * The same drawable is shown while loading and when the load fails.
     */
    public static void setImageView(String url, ImageView icon, int placeholder) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder);
        Glide.with(icon.getContext())
                .load(url)
                .apply(options)
                .into(icon);
    }

    public static void setImageWithoutDefaultIcon(Object url, ImageView icon) {
        RequestOptions options = new RequestOptions();
        Glide.with(icon.getContext())
                .load(url)
                .apply(options)
                .into(icon);
    }

    /**
     * Same as setAdjustImage, except the corners use 4dp converted to pixels instead of
     * MessagePicConfig.radius().
     */
    public static void setAdjustImage2(String url, ImageView icon, int placeholder) {
        adaptiveView(icon);
        int round = ScreenUtils.dp2px(icon.getContext(), 4);
        GlideCustomRoundTransform glideCustomRoundTransform = new GlideCustomRoundTransform(icon.getContext(), round, round, round, round);
        // override bounds the decoded size to the configured maximum box; CenterInside fits the
        // picture inside it without cropping before the corners are rounded.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)
                .centerInside()
                .transform(new MultiTransformation<Bitmap>(new CenterInside(), glideCustomRoundTransform))
                .override(MessagePicConfig.maxWidth(), MessagePicConfig.maxHeight());
        Glide.with(icon.getContext())
                .asBitmap()
                .apply(options)
                .load(url)
                .into(new AdjustImageTarget(icon));
    }

    /**
     * The bitmap is centre-cropped, given rounded corners of radius pixels, then rotated per
     * rotateOri, in that order; DiskCacheStrategy.ALL keeps both the source and the transformed
     * result on disk.
     */
    public static void display(String url, String rotateOri, ImageView imageView, int placeholder, int radius) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(radius),
                        new RotateTransformation(imageView.getContext(), rotateOri)));
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void setImageView(Uri url, ImageView icon, int placeholder) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder);
        Glide.with(icon.getContext())
                .load(url)
                .apply(options)
                .into(icon);
    }

    public static void setImageView(Uri url, ImageView icon) {
        Glide.with(icon.getContext())
                .asBitmap()
                .load(url)
                .into(icon);
    }

    /**
     * Needs MessagePicConfig.init first; the radius is that class's fixed 10, passed unchanged to
     * GlideCustomRoundTransform.
     */
    public static void setAdjustImage(String url, ImageView icon, int placeholder) {
        // The view gets the default square size before the request starts, so the placeholder
        // shows in that box until AdjustImageTarget applies the real ratio.
        adaptiveView(icon);
        int round = MessagePicConfig.radius();
        GlideCustomRoundTransform glideCustomRoundTransform = new GlideCustomRoundTransform(icon.getContext(), round, round, round, round);
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)
                .centerInside()
                .transform(new MultiTransformation<Bitmap>(new CenterInside
                        (), glideCustomRoundTransform))
                .override(MessagePicConfig.maxWidth(), MessagePicConfig.maxHeight());
        Glide.with(icon.getContext())
                .asBitmap()
                .apply(options)
                .load(url)
                .into(new AdjustImageTarget(icon));
    }

    /**
     * Skips the load when the context is null, or when it is a FragmentActivity that is finishing
     * or destroyed; asBitmap shows only the first frame of an animated image.
     */
    public static void setImageView(String url, ImageView icon) {
        if (isValidContextForGlide(icon.getContext())) {
            Glide.with(icon.getContext())
                    .asBitmap()
                    .load(url)
                    .into(icon);
        }
    }

    public static void setImageView(int resId, ImageView icon) {
        if (isValidContextForGlide(icon.getContext())) {
            Glide.with(icon.getContext())
                    .asBitmap()
                    .load(resId)
                    .into(icon);
        }
    }

    /**
     * Without asBitmap, Glide picks the decoder itself, so animated GIFs play.
     */
    public static void setGifImageView(String url, ImageView icon) {
        if (isValidContextForGlide(icon.getContext())) {
            Glide.with(icon.getContext())
                    .load(url)
                    .into(icon);
        }
    }

    public static void setGifImageView(int resId, ImageView icon) {
        if (isValidContextForGlide(icon.getContext())) {
            Glide.with(icon.getContext())
                    .load(resId)
                    .into(icon);
        }
    }

    /**
     * Sizes the view to the default square only; unlike setAdjustImage, it does not resize the
     * view to the picture's ratio afterwards.
     */
    public static void setAdjustGif(Uri uri, ImageView imageView, int defaultImage) {
        adaptiveView(imageView);
        RequestOptions options = new RequestOptions()
                .placeholder(defaultImage)
                .error(defaultImage);
        Glide.with(imageView.getContext())
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    public static void setGif(Uri uri, ImageView imageView, int defaultImage) {
        RequestOptions options = new RequestOptions()
                .placeholder(defaultImage)
                .error(defaultImage);
        Glide.with(imageView.getContext())
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    public static void setGif(String url, ImageView imageView, int defaultImage) {
        RequestOptions options = new RequestOptions()
                .placeholder(defaultImage)
                .error(defaultImage);
        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void setGif(ImageView imageView, int defaultImage) {
        Glide.with(imageView.getContext())
                .load(defaultImage)
                .into(imageView);
    }

    /**
     * Needs a FrameLayout parent because of the cast; callers run it before loading, so the view
     * has a fixed box from the start.
     */
    private static void adaptiveView(ImageView imageView) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        lp.width = MessagePicConfig.width();
        lp.height = MessagePicConfig.height();
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(lp);
    }

    //圆角图片
    public static void setRoundImageView(String url, final ImageView icon, int dp, int
            placeholder) {
        // RoundedCorners takes a radius in pixels, so dp is used as a pixel value here and the
        // caller must convert it.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(dp)))
                .error(placeholder);
        Glide.with(icon.getContext())
                .load(url)
                .apply(options)
                .into(icon);
    }

    public static void setRoundImageView(String url, final ImageView icon, int dp, Drawable placeholder) {
        if (isValidContextForGlide(icon.getContext())) {
            RequestOptions options = new RequestOptions()
                    .placeholder(placeholder)
                    .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(dp)))
                    .error(placeholder);
            Glide.with(icon.getContext())
                    .load(url)
                    .apply(options)
                    .into(icon);
        }
    }

    /**
     * Loads from a byte array and keeps nothing in the disk cache.
     */
    public static void setRoundImageView(byte[] url, final ImageView icon, int dp, int
            placeholder) {
        if (isValidContextForGlide(icon.getContext())) {
            RequestOptions options = new RequestOptions()
                    .placeholder(placeholder)
                    .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(dp)))
                    .error(placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(icon.getContext())
                    .load(url)
                    .apply(options)
                    .into(icon);
        }
    }

    //缩放图片
    public static void setCenterCropImageView(final String imgUrl, ImageView imgIcon, int placeholder) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .transform(new CenterCrop())
                .error(placeholder);
        Glide.with(imgIcon.getContext())
                .load(imgUrl)
                .apply(options)
                .into(imgIcon);
    }

    //加载圆形图片
    public static void setCircleCropImageView(String url, ImageView imageView, int placeHolder) {
        RequestOptions options = new RequestOptions().placeholder(placeHolder)
                .transform(new CircleCrop())
                .error(placeHolder);
        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    //加载头像，以时间戳作为缓存签名
    public static void setAvatar(String url, ImageView imageView, int placeHolder, String jidTimeStamp) {
        if (TextUtils.isEmpty(jidTimeStamp)) {
            setCircleCropImageView(url, imageView, placeHolder);
        } else {
            // The timestamp becomes part of the cache key, so a new timestamp forces a fresh load
            // while the same one reuses the cached avatar; an empty timestamp falls back to the
            // unsigned circle load above.
            RequestOptions options = new RequestOptions().placeholder(placeHolder)
                    .signature(new ObjectKey(jidTimeStamp))
                    .transform(new CircleCrop())
                    .error(placeHolder);

            Glide.with(imageView.getContext())
                    .load(url)
                    .apply(options)
                    .into(imageView);
        }
    }


    /**
     * CenterCrop runs first, then the per-corner radii lt, rt, rb, lb are applied; there is no
     * placeholder or error image.
     */
    public static void setCustomRoundImageView(String url, ImageView iconId, int lt, int rt, int rb, int lb) {
        RequestOptions options = new RequestOptions()
                .transform(new MultiTransformation(new CenterCrop(), new GlideCustomRoundTransform(iconId.getContext(), lt, rt, rb, lb)));
        Glide.with(iconId.getContext())
                .load(url)
                .apply(options)
                .into(iconId);
    }

    /**
     * 用于需要cookie加载图片的地方
     */
    public static void setImageWithCookie(ImageView imageView, String url, int errResId) {
        // Without a cookie, no request is made and the error image is shown directly.
        if (!TextUtils.isEmpty(Global.getNewsCookie())) {
            GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                    .addHeader("Cookie", Global.getNewsCookie())//加入cookie
                    .build());
            RequestOptions options = new RequestOptions()
                    .placeholder(errResId)
                    .error(errResId);
            Glide.with(imageView.getContext())
                    .load(glideUrl)
                    .apply(options)
                    .into(imageView);
        } else {
            imageView.setImageResource(errResId);
        }
    }

    /**
     * Only FragmentActivity contexts are checked against their lifecycle; any other non-null
     * context, including a plain Activity, passes.
     */
    private static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof FragmentActivity) {
            final Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    /**
     * Only the disk cache is skipped; the memory cache still applies.
     */
    public static void setGifWithoutCache(ImageView imgGerAvatar, int avatarDefault) {
        Glide.with(imgGerAvatar.getContext())
                .load(avatarDefault)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .into(imgGerAvatar);
    }

    public static void setAdjustGif(ImageView imgContent, int defaultImage) {
        adaptiveView(imgContent);
        Glide.with(imgContent.getContext())
                .load(defaultImage)
                .into(imgContent);
    }

    /**
     * Recursively adds file lengths under path. If listFiles returns null, as for a missing folder
     * or a plain file, the loop throws; the exception is logged and the sum so far, 0, is
     * returned. So the declared exception never reaches callers from this body.
     */
    public static long getFolderSize(File path) throws Exception {
        long fileSize = 0;
        try {
            File[] fileList = path.listFiles();
            for (File aFileList : fileList) {
                if (aFileList.isDirectory()) {
                    fileSize += getFolderSize(aFileList);
                } else {
                    fileSize += aFileList.length();
                }
            }
        } catch (Exception e) {
            XLog.e(e);
        }
        return fileSize;
    }

    /**
     * Anything under 1 MB, including under 1 KB, reads as 0.0MB. Larger sizes keep two decimals,
     * rounded half up: 5,242,880 bytes gives 5120 KB, then 5 MB, then "5.00MB".
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0.0MB";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return "0.0MB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "TB";
    }

    /**
     * Adds Glide's default disk cache folder to three app picture folders; any exception yields an
     * empty string.
     */
    public static String getCacheSize(final Context context) {

        try {
            // Glide's default internal disk cache directory
            File glideDir = new File(context.getCacheDir() + "/image_manager_disk_cache");
            long fileSize = 0;
            fileSize += getFolderSize(glideDir);
            fileSize += getFolderSize(new File(FileConfig.getFilePicturePath()));
            fileSize += getFolderSize(new File(FileConfig.getCachePicturePath()));
            fileSize += getFolderSize(new File(FileConfig.SD_CARD_IMPICTURES));
            return getFormatSize(fileSize);
        } catch (Exception e) {
            XLog.e(TAG, e);
        }
        return "";
    }

    /**
     * Clears the three app picture folders; the Glide disk cache folder counted by getCacheSize is
     * left as is.
     */
    public static void clearCachePic() {
        //对于特定文件路径下的缓存图片进行删除
        FileUtils.clearCachePicDir(new File(FileConfig.getCachePicturePath()));
        FileUtils.clearCachePicDir(new File(FileConfig.getFilePicturePath()));
        FileUtils.clearCachePicDir(new File(FileConfig.SD_CARD_IMPICTURES));
    }
}
