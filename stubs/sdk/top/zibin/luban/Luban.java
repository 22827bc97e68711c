/*
 * Stand-in for Luban (top.zibin.luban, image compression), served by no registry: the synchronous
 * builder the app calls. Images above 100 KB are scaled down by a power of two until their long
 * side is at most 1280 px and stored as JPEG (quality 60) in the target folder; smaller ones are
 * returned as they are.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private static final long IGNORE_BELOW = 100 * 1024;
    private static final int MAX_SIDE = 1280;

    private final Context context;
    private final List<File> sources = new ArrayList<>();
    private String targetDir;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    /** Files or paths (Strings) to compress. */
    public Luban load(List<?> items) {
        for (Object item : items) {
            sources.add(item instanceof File ? (File) item : new File(String.valueOf(item)));
        }
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    /** Compresses every source on the calling thread, in order. */
    public List<File> get() throws IOException {
        List<File> results = new ArrayList<>();
        File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        for (File source : sources) {
            results.add(compress(source, dir));
        }
        return results;
    }

    private File compress(File source, File dir) throws IOException {
        if (!source.exists()) {
            throw new IOException("no such image " + source);
        }
        if (source.length() <= IGNORE_BELOW) {
            return source;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        int side = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            return source;
        }
        File target = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        } finally {
            bitmap.recycle();
        }
        return target;
    }
}
