/*
 * Static helpers that read, rotate, scale, crop, round and save Android bitmaps and image files.
 * saveImage2sd chains several of them: it reads the EXIF rotation, copies the source bytes under
 * an MD5-derived name into the image directory from FileAccessor, rewrites the copy upright when
 * it is rotated, clears its orientation tag, and asks MessageUtil for a compressed thumbnail name.
 * extractThumbNail first does a bounds-only decode to choose a sample size, then decodes, scales
 * and optionally center-crops. The saveBitmapTo* methods write JPEG at quality 100 under a
 * timestamp name and may announce the file to the media scanner through scanFile. The only mutable
 * shared state is a flag that stops repeated reflection in setInNativeAlloc.
 */
package com.jallaza.im.common.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.utils.aes.MD5;
import com.briroza.platform.framework.utils.FileUtils;
import com.briroza.platform.framework.utils.XLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import junit.framework.Assert;

public class BitmapUtil {
    private static final String TAG = "BitmapUtil";
    /**
     * Pixel budget that extractThumbNail compares against: 2048 * 1350 = 2,764,800 pixels.
     */
    private static final int MAX_DECODE_PICTURE_SIZE = 2048 * 1350;

    /**
     * 对外接口,使用接口中的其它方法参考此方法
     */
    public static Pair<String, String> saveImage2sd(String filePath, Context context) {
        // Returns the pair (name of the copy, name returned by MessageUtil.getCompressMD5), both
        // relative to the image directory. Returns null when FileUtils.checkFile rejects the path
        // or no image directory is available.
        XLog.d(TAG, "[createImgInfo]filePath= " + filePath);
        if (FileUtils.checkFile(filePath) && FileAccessor.getImagePathName() != null) {
            int degrees = BitmapUtil.getBitmapDegrees(filePath);
            // The copy's name hashes the current time in milliseconds together with the source
            // path, so copying the same file twice gives two different names.
            String fileNameMD5 = MD5.md5(System.currentTimeMillis() + filePath);
            XLog.d(TAG, "[createImgInfo]original img path = " + filePath);
            XLog.d("===========fileNameMD5=====" + fileNameMD5);
            BitmapFactory.Options options = BitmapUtil.getBitmapOptions(filePath);
            String destDirPath = FileAccessor.getImagePathName().getAbsolutePath();
            int originalWidth = 0;
            int originalHeight = 0;
            if (options != null) {
                originalHeight = options.outHeight;
                originalWidth = options.outWidth;
            }

            if (originalHeight <= 960) {
                originalWidth = options.outWidth;
            }

            // Reads the whole source as one array. A zero length yields an empty array, which
            // copyFile still writes out as an empty file.
            int fileLength = BitmapUtil.decodeFileLength(filePath);
            byte[] orig = BitmapUtil.readFileToByte(filePath, 0, fileLength);
            BitmapUtil.copyFile(destDirPath, fileNameMD5, orig);
            // Rotation is applied to the copy, not the source. The copy is decoded, rotated and
            // written back over itself as JPEG, and then its orientation tag is set to 0 so
            // viewers do not rotate it a second time.
            if (degrees != 0) {
                BitmapUtil.rotateCreateBitmap(destDirPath + File.separator + fileNameMD5, degrees, Bitmap.CompressFormat.JPEG, destDirPath, fileNameMD5);
                BitmapUtil.resetDegrees(destDirPath + File.separator + fileNameMD5);
            }

            // Runs after the rotation step, so the thumbnail is made from the upright pixels of
            // the copy.
            String thumbFileMD5 = MessageUtil.getCompressMD5(destDirPath + File.separator + fileNameMD5, context, destDirPath + File.separator);
            XLog.d("===========compressMD5=====" + thumbFileMD5);
            return new Pair<String, String>(fileNameMD5, thumbFileMD5);
        }
        return null;
    }

    public static Pair<Float, Float> getImageSizePair(String filePath) {
        // Decodes only the header. If the file exists but cannot be decoded, BitmapFactory reports
        // -1 for both sides, so the pair is (-1, -1) rather than null.
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, opts);
            return new Pair<Float, Float>(Float.valueOf(opts.outWidth), Float.valueOf(opts.outHeight));

        }

        return null;
    }

    /**
     * 根据file，返回文件池长度
     */
    public static int decodeFileLength(String fileName) {
        // Returns 0 for an empty path or a missing file; otherwise returns the byte length
        // narrowed to int, which saveImage2sd passes to readFileToByte as the read size.
        if (TextUtils.isEmpty(fileName)) {
            return 0;
        }
        File file = new File(fileName);
        if (!file.exists()) {
            return 0;
        }
        return (int) file.length();
    }

    public static boolean rotateCreateBitmap(String outputDir, int degree, Bitmap.CompressFormat format, String rotateFullFileName, String outputFileName) {
        // The first parameter is the full path of the image to read. The result is written to the
        // directory and name given by the last two parameters, which saveImage2sd points back at
        // the same file.
        Bitmap sourceBmp = BitmapFactory.decodeFile(outputDir);
        if (sourceBmp == null) {
            XLog.e(TAG, "rotate: create bitmap fialed");
            return false;
        }
        int w = sourceBmp.getWidth();
        int h = sourceBmp.getHeight();

        Matrix matrix = new Matrix();
        // Rotates about the centre with filtering. createBitmap sizes the result to the rotated
        // bounds, so 90 or 270 degrees swaps the sides; for example, 4000x3000 becomes 3000x4000.
        matrix.setRotate(degree, w / 2f, h / 2f);

        Bitmap rotateBmp = Bitmap.createBitmap(sourceBmp, 0, 0, w, h, matrix, true);
        // The source is recycled right after a separate rotated copy exists; only rotateBmp is
        // valid afterwards.
        if (rotateBmp != sourceBmp) {
            sourceBmp.recycle();
        }

        try {
            // Quality is fixed at 60 whatever format is passed. Any failure, including an
            // IOException from saveImageFile, is logged and reported as false.
            BitmapUtil.saveImageFile(rotateBmp, 60, format, rotateFullFileName, outputFileName);
            return true;
        } catch (Exception e) {
            XLog.e(TAG, "create thumbnail from orig failed: " + outputFileName);
            return false;
        }
    }

    /**
     * 将byte数组中的数据存到文件中
     *
     * @param directory            :工程中所建目录,如:FaceFiles
     * @param saveFileName:文件名字，如cache.face
     * @param data                 ：需要存到文件中的byte数组数据
     * @param sufixName            ：文件名的扩展名,如:xxx.jpg
     */
    public static int copyFile(String directory, String saveFileName, String sufixName, byte[] data) {
        // Joins the name and suffix with nothing in between, so the suffix must carry its own dot,
        // e.g. "cache" + ".face".
        return copyFile(directory, saveFileName + sufixName, data);
    }

    public static int copyFile(String directory, String fullFileName, byte[] data) {
        // Return codes are -2 for null data, -1 when any step throws, and 0 once the bytes are
        // flushed. The directory chain is created as needed.
        if (data == null) {
            return -2;
        }
        BufferedOutputStream bufOut = null;
        try {
            File directorysContainer = new File(directory);
            if (!directorysContainer.exists()) {
                directorysContainer.mkdirs();
            }
            File saveFile = new File(directorysContainer, fullFileName);
            if (!saveFile.exists()) {
                saveFile.createNewFile();
            }
            // The stream opens in append mode, so writing to a name that already exists adds the
            // bytes after the old content instead of replacing it.
            bufOut = new BufferedOutputStream(new FileOutputStream(saveFile, true));
            bufOut.write(data);
            bufOut.flush();
            bufOut.close();
            return 0;
        } catch (Exception e) {
            if (bufOut != null) {
                try {
                    bufOut.close();
                } catch (IOException ignored) {
                }
            }
            return -1;
        }
    }

    public static byte[] readFileToByte(String filePath, int offset, int datasize) {
        // Returns null for an empty path, a missing file or any read error.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        byte[] data = null;
        RandomAccessFile random = null;
        try {
            int loaddatasize = datasize;
            // A datasize of -1 stands for the file's full length.
            if (loaddatasize == -1) {
                loaddatasize = (int) file.length();
            }
            random = new RandomAccessFile(file, "r");
            data = new byte[loaddatasize];
            random.seek(offset);
            // readFully throws when fewer than the requested bytes remain after offset; the catch
            // then turns that into a null result.
            random.readFully(data);
            random.close();
        } catch (Exception e) {
            XLog.e("msg:" + e.getMessage());
            XLog.e(TAG, "readFromFile : errMsg = " + e.getMessage());
            data = null;
            if (random != null) {
                try {
                    random.close();
                } catch (IOException ignored) {
                }
            }
        }
        return data;
    }

    /**
     * 从原始文件创建略图
     *
     * @param origFullFilename 原始图片的路径
     * @param width            略图的宽
     * @param height           略图的高
     * @param thumbFormat      输出格式
     * @param quality          输出文件质量
     * @param thumbDirectory   输出的略图的保存路径
     * @param thumbFileName    输出的略图的文件名
     */
    public static boolean createThumbnailFromOrig(String origFullFilename,
                                                  int width,
                                                  int height,
                                                  Bitmap.CompressFormat thumbFormat,
                                                  int quality,
                                                  String thumbDirectory,
                                                  String thumbFileName) {
        // Passes crop=false, so the thumbnail is fitted inside width x height with its aspect
        // ratio kept rather than cut.
        Bitmap thumbBitmap = extractThumbNail(origFullFilename,
                width,
                height,
                false);
        if (thumbBitmap == null) {
            return false;
        }
        try {
            saveImageFile(thumbBitmap, quality, thumbFormat, thumbDirectory, thumbFileName);
            return true;
        } catch (IOException e) {
            XLog.e(TAG, "create thumbnail from orig failed: " + thumbFileName);
            return false;
        }
    }

    public static boolean createThumbnailFromOrig(Bitmap thumbBitmap,
                                                  Bitmap.CompressFormat thumbFormat,
                                                  int quality,
                                                  String thumbDirectory,
                                                  String thumbFileName) {
        // Takes an already prepared bitmap and only writes it out. A null input returns false
        // without touching disk.
        if (thumbBitmap == null) {
            return false;
        }
        try {
            saveImageFile(thumbBitmap, quality, thumbFormat, thumbDirectory, thumbFileName);
            return true;
        } catch (IOException e) {
            XLog.e(TAG, "create thumbnail from orig failed: " + thumbFileName);
            return false;
        }
    }

    /**
     * Does nothing when either name is empty. Compression and write errors are logged and
     * rethrown as IOException.
     */
    public static void saveImageFile(Bitmap bitmap,
                                     int quality,
                                     Bitmap.CompressFormat outputFormat,
                                     String thumbDirectory,
                                     String thumbFile) throws IOException {
        if (!TextUtils.isEmpty(thumbDirectory) && !TextUtils.isEmpty(thumbFile)) {
            XLog.d(TAG, "saving to " + thumbDirectory + thumbFile);
            File directory = new File(thumbDirectory);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            File file = new File(directory, thumbFile);
            // createNewFile leaves an existing file alone, but the FileOutputStream below
            // truncates it, so an old file at this path is overwritten.
            file.createNewFile();


            FileOutputStream ostream = null;
            try {
                ostream = new FileOutputStream(file);
                // A false result from compress is turned into an IOException, so callers such as
                // createThumbnailFromOrig report it as a failure.
                if (!bitmap.compress(outputFormat, quality, ostream)) {
                    throw new IOException("compress returned false");
                }
                ostream.flush();
                ostream.close();
            } catch (Exception e) {
                XLog.e(TAG, "saveImageFile fil=" + e.getMessage());
                if (ostream != null) {
                    try {
                        ostream.close();
                    } catch (IOException ignored) {
                    }
                }
                throw new IOException("saveImageFile: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Extract thumb nail.
     *
     * @param fullFilename 原始文件路径
     * @param roundX       生成的略图的宽
     * @param roundY       生成的略图的高
     * @param crop         是否对图片进行裁剪
     * @return null或者代表略图的Bitmap对象（如果生成略图成功）
     */
    @TargetApi(11)
    public static Bitmap extractThumbNail(String fullFilename,
                                          int roundX, int roundY, boolean crop) {
        // junit Assert throws AssertionFailedError, rather than returning null, when the path is
        // null or empty or either bound is not positive.
        Assert.assertTrue((fullFilename != null) &&
                (!"".equals(fullFilename)) &&
                (roundY > 0) &&
                (roundX > 0));
        Bitmap bitmap = null;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        try {
            // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight. The
            // recycle covers the case where a bitmap is returned anyway.
            bitmapOptions.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(fullFilename, bitmapOptions);
            if (bitmap != null) {
                bitmap.recycle();
            }
            XLog.d(TAG, "extractThumbNail: round=" + roundX + "itemX" + roundY + ", crop=" + crop);
            // beX is the height ratio and beY the width ratio of source to target. Example: a
            // 4000x3000 source (width x height) and a 200x200 target give beX = 15 and beY = 20.
            final double beX = bitmapOptions.outHeight * 1.0 / roundY;
            final double beY = bitmapOptions.outWidth * 1.0 / roundX;
            XLog.d(TAG, "extractThumbNail: extract beX = " + beY + ", beY = " + beX);

            // sample
            bitmapOptions.inSampleSize = (int) (crop ? (beX > beY ? beY : beX) : (beX < beY ? beY : beX));
            if (bitmapOptions.inSampleSize <= 1) {
                bitmapOptions.inSampleSize = 1;
            }
            // Raise sampleSize until the new total pixel count is <= our maximum
            while (bitmapOptions.outHeight * bitmapOptions.outWidth / bitmapOptions.inSampleSize > MAX_DECODE_PICTURE_SIZE) {
                bitmapOptions.inSampleSize++;
            }

            int desWidth;
            int desHeight;
            // scale to max possible inScaled size with integer inSampleSize
            if (crop) {
                if (beX > beY) {
                    desHeight = (int) (roundX * 1.0 * bitmapOptions.outHeight / bitmapOptions.outWidth);
                    desWidth = roundX;
                } else {
                    desHeight = roundY;
                    desWidth = (int) (roundY * 1.0 * bitmapOptions.outWidth / bitmapOptions.outHeight);
                }
            } else {
                // Fit mode sets the side with the larger ratio to its target. The 4000x3000
                // example has beX < beY, so the width becomes 200 and the height 200 * 3000 / 4000
                // = 150.
                if (beX < beY) {
                    final double beXY = roundX * 1.0 * bitmapOptions.outHeight / bitmapOptions.outWidth;
                    final int holderheight = (int) beXY;
                    // For a very thin image the derived side can truncate to 0. It is clamped to 1
                    // and the other side is widened by the same factor: a 10000x20 source into
                    // 200x200 gives beXY = 0.4, so the result is 500x1.
                    if (holderheight < 1) {
                        desHeight = 1;
                        desWidth = (int) (roundX * (1.0 / beXY));
                    } else {
                        desHeight = holderheight;
                        desWidth = roundX;
                    }
                } else {
                    final double beYX = roundY * 1.0 * bitmapOptions.outWidth / bitmapOptions.outHeight;
                    final int holderWidth = (int) beYX;
                    if (holderWidth < 1) {
                        desWidth = 1;
                        desHeight = (int) (roundY * (1.0 / beYX));
                    } else {
                        desWidth = holderWidth;
                        desHeight = roundY;
                    }
                }
            }

            // The second pass decodes real pixels at the chosen inSampleSize into a mutable
            // bitmap.
            bitmapOptions.inJustDecodeBounds = false;
            bitmapOptions.inMutable = true;

            XLog.i("BitmapUtil", "bitmap required size=" + desWidth + "itemX" +
                    desHeight + ", orig=" + bitmapOptions.outWidth + "itemX" + bitmapOptions.outHeight +
                    ", sample=" + bitmapOptions.inSampleSize);
            // generate the bitmap according to the expected width and height
            bitmap = BitmapFactory.decodeFile(fullFilename, bitmapOptions);

            setInNativeAlloc(bitmapOptions);
            if (bitmap == null) {
                Log.e(TAG, "bitmap decode failed");
                return null;
            }
            XLog.i("BitmapUtil", "bitmap decoded size=" + bitmap.getWidth() + "itemX" + bitmap.getHeight());
            // Resizes the sampled bitmap to exactly desWidth x desHeight with filtering.
            Bitmap sacledBitmap = Bitmap.createScaledBitmap(bitmap, desWidth, desHeight, true);
            if (null != sacledBitmap) {
                bitmap.recycle();
                bitmap = sacledBitmap;
            }

            if (crop) {
                // Cuts a roundX x roundY window centred in the scaled bitmap. The shift by one
                // halves the overshoot, e.g. (266 - 200) >> 1 = 33 pixels from the top in the
                // 200x266 case.
                final Bitmap croppedBitmap = Bitmap.createBitmap(bitmap
                        , (bitmap.getWidth() - roundX) >> 1
                        , (bitmap.getHeight() - roundY) >> 1
                        , roundX, roundY);
                if (croppedBitmap == null) {
                    // When no cropped bitmap is produced, the uncropped scaled one is returned
                    // instead.
                    return bitmap;
                }

                bitmap.recycle();
                bitmap = croppedBitmap;
                XLog.i("BitmapUtil", "bitmap croped size=" + bitmap.getWidth() + "itemX" + bitmap.getHeight());
            }
        } catch (OutOfMemoryError e) {
            XLog.e(TAG, "decode bitmap failed: " + e.getMessage());
            return null;
        }

        return bitmap;
    }

    /**
     * Set on the first failed reflection attempt and never reset, so later calls to
     * setInNativeAlloc skip reflection for the life of the process.
     */
    private static boolean inNativeAllocAccessError = false;

    public static void setInNativeAlloc(BitmapFactory.Options options) {
        if (inNativeAllocAccessError) {
            return;
        }
        try {
            // Looks up the public field by name through reflection. When the field is absent or
            // cannot be set, the exception raises the flag above.
            Field nativeAllocField = BitmapFactory.Options.class.getField("inNativeAlloc");
            nativeAllocField.setBoolean(options, true);
        } catch (Exception e) {
            inNativeAllocAccessError = true;
            return;
        }
    }

    public static final BitmapFactory.Options getBitmapOptions(String filePath) {
        // Bounds-only decode: the returned options carry outWidth and outHeight but no pixels, and
        // both sizes are -1 for an undecodable file.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options;
    }

    public static int getBitmapDegrees(String filePath) {
        // Maps the EXIF orientation tag to clockwise degrees of 90, 180 or 270. An empty path, a
        // missing file, an unreadable file, a missing tag and all other orientations, including
        // the flips, give 0.
        int degree = 0;
        if (TextUtils.isEmpty(filePath)) {
            XLog.d(TAG, "[getBitmapDegrees]filePath is null or nil");
            return degree;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            XLog.d(TAG, "[getBitmapDegrees]file not exist:" + filePath);
            return degree;
        }

        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    case ExifInterface.ORIENTATION_NORMAL:
                    case ExifInterface.ORIENTATION_UNDEFINED:
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    default:
                        degree = 0;
                        break;
                }
            }
        } catch (IOException e) {
            XLog.e("BitmapUtil", "[getBitmapDegrees]cannot read exif :" + e.getMessage());
        }
        return degree;
    }

    public static void resetDegrees(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            XLog.d(TAG, "[getBitmapDegrees]filePath is null or nil");
        } else {
            File file = new File(filePath);
            if (!file.exists()) {
                XLog.d(TAG, "[getBitmapDegrees]file not exist:" + filePath);
            } else {
                try {
                    ExifInterface exif = new ExifInterface(filePath);
                    // Writing "0" as the orientation value and saving rewrites the file's EXIF
                    // block; getBitmapDegrees then reads the file as 0 degrees.
                    exif.setAttribute(ExifInterface.TAG_ORIENTATION, "0");
                    exif.saveAttributes();
                } catch (IOException e) {
                    XLog.e("BitmapUtil", "[getBitmapDegrees]cannot read exif :" + e.getMessage());
                }

            }
        }
    }

    /**
     * @param bitmap：圆角的时候传递进来的图片
     * @param pixels:圆角的弧度
     * @return
     */
    public static Bitmap processBitmap(Bitmap bitmap, float pixels) {
        // Fails with AssertionFailedError for a null bitmap. The input is recycled at the end, so
        // callers must use only the returned bitmap.
        Assert.assertNotNull(bitmap);
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xffc0c0c0;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // Starts from a fully transparent canvas and draws an opaque rounded rectangle covering
        // the whole bitmap, with corner radius pixels.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        // SRC_IN keeps source pixels only where the rounded shape was drawn, so the corners stay
        // transparent. Only the grey paint's alpha matters, not its colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        bitmap.recycle();
        return output;
    }

    public static String getExtensionName(String filename) {
        // Returns the text after the last dot, e.g. "a.b.jpg" gives "jpg". A null or empty name, a
        // name with no dot, or a trailing dot as in "photo." gives an empty string.
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return "";
    }

    public static final String DEFAULT_IMAGE_EXT = ".jpg";
    public static final String IMAGE_TYPE_JPG = "jpg";

    public static String saveBitmapToSDCard(Bitmap bitmap, boolean hasExt) {
        // The name is the current local time down to the second plus a zone offset. Two saves
        // within one second get the same name, and the later one overwrites the earlier.
        String fileNmae = new SimpleDateFormat("yyyyMMddHHmmssZ").format(new Date());
        String path = null;
        File f = null;
        // With hasExt false, ".jpg" is appended and the file is announced to the media scanner;
        // with hasExt true, the bare timestamp name is written and the scan is skipped.
        if (!hasExt) {
            path = FileAccessor.getImagePathName() + "/" + fileNmae + DEFAULT_IMAGE_EXT;
            f = new File(FileAccessor.getImagePathName() + "/", fileNmae + DEFAULT_IMAGE_EXT);
        } else {
            path = FileAccessor.getImagePathName() + "/" + fileNmae;
            f = new File(FileAccessor.getImagePathName() + "/", fileNmae);
        }

        try {
            // Always writes JPEG at quality 100, whatever the name. Any exception is logged and
            // gives null instead of the path.
            FileOutputStream fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();

            if (!hasExt) {
                scanFile(f, path);
            }
        } catch (Exception e) {
            XLog.e(TAG, e);
            return null;
        }

        return path;
    }

    public static String saveBitmapToSDCard(Bitmap bitmap, String fileName) {
        String path = null;
        File f = null;
        path = FileAccessor.getImagePathName() + "/" + fileName;
        f = new File(FileAccessor.getImagePathName() + "/", fileName);
        // An existing file with this name is treated as already saved: its path is returned and
        // the bitmap is not written.
        if (f.exists()) {
            return path;
        }
        try {
            FileOutputStream fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();

            // Unlike the timestamp variant, this one scans every file it writes.
            scanFile(f, path);
        } catch (Exception e) {
            XLog.e(TAG, e);
            return null;
        }

        return path;
    }

    /**
     * @param hasExt 有的时候图片不需要扩展名，所以写在图库里面也不能识别
     */
    public static String saveBitmapToSDCard(Bitmap bitmap, int degree, boolean hasExt) {
        Bitmap bm = bitmap;
        // Rotates about the centre, using integer halves of the sides, and leaves the original
        // bitmap in place without recycling it. A null bitmap passes straight to the save, where
        // compress throws and null is returned.
        if (degree != 0 && bitmap != null) {
            Matrix m = new Matrix();
            m.setRotate(degree, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }

        return saveBitmapToSDCard(bm, hasExt);
    }

    public static String saveBitmapToFileDir(Bitmap bitmap, boolean hasExt) {
        String fileNmae = new SimpleDateFormat("yyyyMMddHHmmssZ").format(new Date());

        String path = null;
        File f = null;
        // Same naming, hasExt and scan rules as saveBitmapToSDCard(Bitmap, boolean), but the file
        // goes into the application's internal files directory.
        String filedir = BaseApplication.getInstance().getFilesDir().getAbsolutePath();
        if (!hasExt) {
            path = filedir + "/" + fileNmae + DEFAULT_IMAGE_EXT;
            f = new File(filedir + "/", fileNmae + DEFAULT_IMAGE_EXT);
        } else {
            path = filedir + "/" + fileNmae;
            f = new File(filedir + "/", fileNmae);
        }

        try {
            FileOutputStream fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            if (!hasExt) {
                scanFile(f, path);
            }
        } catch (Exception e) {
            XLog.e(TAG, e);
            return null;
        }
        return path;
    }

    /**
     * 将文件通过广播对外公开可见
     */
    public static void scanFile(File f, String fullPath) {
        // Announces the file twice: once with the scan-file broadcast, and once through
        // MediaScannerConnection with no MIME types and no completion callback.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(f);
        intent.setData(uri);
        BaseApplication.getInstance().sendBroadcast(intent);

        MediaScannerConnection.scanFile(BaseApplication.getInstance(),
                new String[]{fullPath},
                null,
                null);
    }

    /**
     * 按最大宽高等比缩放图片，无需缩放时返回原路径
     */
    public static String resizeImage(String src, int maxWidth, int maxHeight) {
        // Decodes the full image without sampling; an undecodable file gives null.
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        if (bitmap == null) {
            return null;
        }
        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();
        // Only the longer side is checked. Landscape images (width > height) are bounded by
        // maxWidth and the height follows; all others, squares included, are bounded by maxHeight.
        // Example: 4000x3000 with maxWidth 1280 gives height 1280 * 3000 / 4000 = 960 and a scale
        // of 0.32.
        if (imgWidth > imgHeight) {
            if (imgWidth <= maxWidth) {
                return src;
            }
            maxHeight = maxWidth * imgHeight / imgWidth;
        } else {
            if (imgHeight <= maxHeight) {
                return src;
            }
            maxWidth = maxHeight * imgWidth / imgHeight;
        }

        float scaleWidth = (float) maxWidth / imgWidth;
        float scaleHeight = (float) maxHeight / imgHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, imgWidth, imgHeight, matrix, true);
        // The resized copy is saved under a timestamp name without extension (hasExt true), so it
        // is not media-scanned. The return value is that new path.
        return saveBitmapToSDCard(resizeBitmap, true);
    }
}
