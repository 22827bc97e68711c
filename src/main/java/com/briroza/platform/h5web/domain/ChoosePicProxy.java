/*
 * Opens the gallery picker for a web page and returns the chosen images as JSON items, each with a
 * Base64 thumbnail. handle registers with the Dispatcher, stores the callback, dispatcher and
 * Cordova interface, and opens PickPhotoHelper's gallery with the "max" count. onActivityResult
 * hands PickPhotoHelper's parsed pair to handleChoosePic. handleChoosePic builds the items on an
 * io thread behind a loading dialog and delivers them on the main thread, and each of its ending
 * paths reports to the callback and unregisters. clear dismisses the dialog and disposes pending
 * work.
 */
package com.briroza.platform.h5web.domain;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.Base64;
import android.util.Pair;

import com.briroza.platform.common.picker.PickPhotoHelper;
import com.briroza.platform.common.picker.model.MediaInfo;
import com.briroza.platform.framework.utils.DialogUtils;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoosePicProxy implements WebProxy {
    private static final String TAG = "ChoosePicProxy";

    /**
     * Holds the in-flight thumbnail job so clear can dispose it; a disposed job delivers nothing
     * to either consumer below.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private CallbackContext mCallbackContext;
    private Dispatcher mDispatcher;
    private CordovaInterface mCordova;

    @Override
    public void handle(
            Dispatcher dispatcher,
            CordovaPlugin plugin,
            CordovaInterface cordova,
            String action,
            JSONArray args,
            CallbackContext callbackContext) {
        dispatcher.register(this);
        mCallbackContext = callbackContext;
        mDispatcher = dispatcher;
        mCordova = cordova;
        if (args.length() > 0) {
            // Initial limit; a missing or non-int "max" is reported as an error.
            int max = 9;
            try {
                JSONObject object = args.getJSONObject(0);
                max = object.getInt("max");
            } catch (JSONException e) {
                XLog.e(TAG, e);
                callbackContext.error("");
                mDispatcher.unregister(this);
                return;
            }
            // Sets the plugin as the receiver of the gallery's activity result before the gallery
            // is opened.
            cordova.setActivityResultCallback(plugin);
            PickPhotoHelper.openGallery(cordova.getActivity(), max, false);
        } else {
            callbackContext.error("选择图片错误");
            mDispatcher.unregister(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not filtered here. PickPhotoHelper decides what counts as
        // a pick, and a null pair or null parts end in an error.
        Pair<Boolean, List<MediaInfo>> pair = PickPhotoHelper.onPickImageActivityResult(
                requestCode,
                resultCode,
                data);
        handleChoosePic(pair);
    }

    @Override
    public void clear() {
        DialogUtils.getInstants().dismiss();
        mCompositeDisposable.clear();
    }

    private void handleChoosePic(Pair<Boolean, List<MediaInfo>> pair) {
        if (pair == null || pair.first == null || pair.second == null) {
            mCallbackContext.error("选择照片错误");
            mDispatcher.unregister(this);
            return;
        }
        List<MediaInfo> infoList = pair.second;
        if (infoList != null && infoList.size() > 0) {
            // Decoding each file for its thumbnail is slow, so the work runs in a Single
            // subscribed on the io scheduler rather than on the main thread.
            Single<JSONArray> single = Single.create(emitter -> {
                Iterator<MediaInfo> it = infoList.iterator();
                JSONArray array = new JSONArray();
                while (it.hasNext()) {
                    MediaInfo mediaInfo = it.next();
                    JSONObject item = new JSONObject();
                    String path = mediaInfo.getAbsolutePath();
                    long t = System.currentTimeMillis();
                    String base64Str = createThumb(path);
                    XLog.d(TAG, "time:" + (System.currentTimeMillis() - t));
                    item.put("mime", mediaInfo.getMimeType());
                    item.put("path", mediaInfo.getAbsolutePath());
                    item.put("data", base64Str);
                    // size joins width and height with x, so 1080 and 1920 give "1080x1920".
                    // origin is 1 when the pair's first flag is true, else 0.
                    String size = mediaInfo.getWidth() + "x" + mediaInfo.getHeight();
                    item.put("size", size);
                    item.put("origin", pair.first ? 1 : 0);
                    array.put(item);

                    XLog.i(TAG, mediaInfo.getMimeType());
                    XLog.i(TAG, mediaInfo.getAbsolutePath());
                    XLog.i(TAG, item.getString("size"));
                    XLog.i(TAG, String.valueOf(item.getInt("origin")));
                }

                // An exception thrown by put or createThumb inside this lambda goes to the error
                // consumer below instead of onSuccess.
                emitter.onSuccess(array);
            });

            // Shown before subscribing and dismissed in both consumers, so the dialog covers the
            // whole conversion.
            DialogUtils.getInstants().showLoadingDialog(mCordova.getActivity(), "", true);
            Disposable disposable = single.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            array -> {
                                XLog.d(TAG, "success");
                                DialogUtils.getInstants().dismiss();
                                if (array.length() > 0) {
                                    mCallbackContext.success(array);
                                } else {
                                    mCallbackContext.error("选择照片错误");
                                }
                                mDispatcher.unregister(ChoosePicProxy.this);
                            },
                            e -> {
                                DialogUtils.getInstants().dismiss();
                                XLog.d(TAG, "throwable");
                                mCallbackContext.error(e.getMessage());
                                XLog.e(TAG, e);
                                mDispatcher.unregister(ChoosePicProxy.this);
                            });

            mCompositeDisposable.add(disposable);
        }
        else {
            mCallbackContext.error("选择照片错误");
            mDispatcher.unregister(this);
        }
    }

    /**
     * Returns a 150x150 JPEG thumbnail of the file as Base64 text, or an empty string when no
     * thumbnail could be made.
     */
    private String createThumb(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only reads the dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;

        int thumbWidth = 150;
        int thumbHeight = 150;

        final int minSideLength = Math.min(thumbWidth, thumbHeight);

        // 按较短边计算采样率
        int inSampleSize = 1;
        // The sample size is the shorter side divided by 150. A 4000x3000 image gives 3000 / 150 =
        // 20, which the decoder rounds down to the power of two 16, so it decodes at 250x187. A
        // side under 150 gives 0, which is clamped to 1 so the image decodes at full size.
        if (outWidth > outHeight) {
            inSampleSize = outHeight / minSideLength;
        }
        else {
            inSampleSize = outWidth / minSideLength;
        }
        if (inSampleSize < 1) {
            inSampleSize = 1;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        // 生成一个小的位图
        Bitmap tempSmallBitmap = BitmapFactory.decodeFile(srcPath, options);
        // Because the sample size never exceeds the short side / 150, the decoded short side stays
        // at least 150 before extractThumbnail center-crops and scales it to exactly 150x150.
        Bitmap bitmap = ThumbnailUtils.extractThumbnail(tempSmallBitmap,  thumbWidth, thumbHeight);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out2 = new ByteArrayOutputStream();
        // Encoded at JPEG quality 100; Base64.DEFAULT inserts line breaks into the output string.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out2);
        byte[] bs = out2.toByteArray();
        String base64Str = Base64.encodeToString(bs, Base64.DEFAULT);
        // Both bitmaps are recycled only after encoding, once their bytes have been copied into
        // the output stream.
        if (tempSmallBitmap != null && !tempSmallBitmap.isRecycled()) {
            tempSmallBitmap.recycle();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return base64Str;
    }
}
