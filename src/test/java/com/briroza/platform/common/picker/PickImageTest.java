/*
 * Tests the photo picker against a content provider registered under the media store authority,
 * whose image rows come from the static IMAGES list that a test fills. A PickerPhotoMonitor is
 * subscribed before PickPhotoHelper opens the gallery, and the picked photos reach it only when
 * the test hands the picker's result to PickPhotoHelper.onActivityResult with the recorded request
 * code. Further tests check that an expression pick started later takes that result instead of the
 * monitor, and that previewing an unreadable video sends no error to RxJava's error handler.
 */
package com.briroza.platform.common.picker;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.briroza.platform.common.R;
import com.briroza.platform.common.picker.activity.PickImageActivity;
import com.briroza.platform.common.picker.adapter.PickerPreviewPagerAdapter;
import com.briroza.platform.common.picker.model.MediaInfo;
import com.briroza.platform.common.picker.model.PhotoInfo;
import com.briroza.platform.common.picker.model.PickerContract;
import com.briroza.platform.common.picker.model.VideoInfo;

import io.reactivex.Single;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo picker lists the device's albums, picks photos and hands them to the caller's monitor. */
@RunWith(RobolectricTestRunner.class)
public class PickImageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Static because Robolectric creates the provider instance itself; the test clears and fills
     * it before registering the provider, since the list outlives each test.
     */
    private static final List<Object[]> IMAGES = new ArrayList<>();

    /** The device's media store: the images of IMAGES, no thumbnails, no videos. */
    public static class FakeMediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every other uri gets an empty cursor, so queries for thumbnails or videos return no
            // rows.
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                return new MatrixCursor(new String[]{"_id", "image_id", "video_id", "_data"});
            }
            // The column order must match the arrays built by image(): id, path, size, album,
            // modified time, width, height, mime type, name.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "_size", "bucket_display_name",
                    "date_modified", "width", "height", "mime_type", "_display_name"});
            for (Object[] row : IMAGES) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Object[] image(int id, File file, String album, long modified) {
        // Every row gets the same size, dimensions and jpeg mime type; only the id, path, album
        // and modified time vary.
        return new Object[]{id, file.getAbsolutePath(), 2048L, album, modified, 640L, 480L, "image/jpeg", file.getName()};
    }

    /**
     * Same polling as ContactTestSupport.waitUntil: run the main looper, check the condition,
     * sleep 40 ms, and fail after 30 seconds.
     */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(40);
        }
        throw new AssertionError("condition not met in time");
    }

    @Test
    public void picksTwoPhotosOfAnAlbumAndHandsThemToTheMonitor() throws Exception {
        IMAGES.clear();
        IMAGES.add(image(1, tmp.newFile("a.jpg"), "Camera", 300));
        IMAGES.add(image(2, tmp.newFile("b.jpg"), "Camera", 200));
        IMAGES.add(image(3, tmp.newFile("c.jpg"), "WeiXin", 100));
        // This row's path points to no file, so the picker is expected to drop it, leaving Camera
        // with a.jpg and b.jpg.
        IMAGES.add(new Object[]{4, "/no/such/file.jpg", 10L, "Camera", 50L, 1L, 1L, "image/jpeg", "file.jpg"});
        // Registering under MediaStore.AUTHORITY makes the picker's media queries reach
        // FakeMediaProvider.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PickerPhotoMonitor monitor = new PickerPhotoMonitor();
        List<Pair<List<MediaInfo>, Boolean>> received = new ArrayList<>();
        // Subscribing before the gallery opens catches the single emission that onActivityResult
        // triggers later.
        monitor.getConnectableObservable().subscribe(received::add);
        PickPhotoHelper.openGallery(host, monitor, true);

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PickImageActivity.class.getName(), started.intent.getComponent().getClassName());
        // The gallery is started for result with request code 4, and onActivityResult must be
        // given that same code back.
        assertEquals(4, started.requestCode);

        ActivityController<PickImageActivity> controller =
                Robolectric.buildActivity(PickImageActivity.class, started.intent).setup();
        PickImageActivity picker = controller.get();
        ListView albums = picker.findViewById(R.id.picker_image_folder_listView);
        // Albums load in the background; a count of two means the rows were grouped by bucket name
        // into Camera and WeiXin.
        waitUntil(() -> albums.getAdapter() != null && albums.getAdapter().getCount() == 2);
        // newest album first; the row whose file is missing is left out
        assertEquals(2, ((com.briroza.platform.common.picker.model.AlbumInfo) albums.getAdapter().getItem(0)).getList().size());

        // Clicking the first album, Camera, shows its photos in the grid, which needs an explicit
        // measure and layout before its child views exist.
        albums.performItemClick(albums.getAdapter().getView(0, null, albums), 0, 0);
        GridView grid = picker.findViewById(R.id.picker_images_gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        for (int i = 0; i < 2; i++) {
            // Each tap goes to the item's select hotspot view, which marks that photo as picked.
            grid.getChildAt(i).findViewById(R.id.picker_photo_grid_item_select_hotpot).performClick();
        }
        picker.findViewById(R.id.picker_bottombar_select).performClick();

        assertTrue(picker.isFinishing());
        ShadowActivity shadowPicker = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadowPicker.getResultCode());
        // Robolectric does not deliver the result to the host, so the test passes the picker's
        // result code and intent to onActivityResult itself.
        PickPhotoHelper.onActivityResult(host, started.requestCode, shadowPicker.getResultCode(), shadowPicker.getResultIntent());

        assertEquals(1, received.size());
        // One emission holds both photos, a.jpg then b.jpg, each a PhotoInfo, with its flag set to
        // true.
        List<MediaInfo> photos = received.get(0).first;
        assertEquals(2, photos.size());
        assertTrue(received.get(0).second);
        assertTrue(photos.get(0) instanceof PhotoInfo);
        assertTrue(photos.get(0).getAbsolutePath().endsWith("a.jpg"));
        assertTrue(photos.get(1).getAbsolutePath().endsWith("b.jpg"));
    }

    @Test
    public void expressionPickGoesOnlyToTheExpressionScreen() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PickerPhotoMonitor monitor = new PickerPhotoMonitor();
        List<Pair<List<MediaInfo>, Boolean>> received = new ArrayList<>();
        monitor.getConnectableObservable().subscribe(received::add);
        // The chat's gallery is opened first, so its monitor is already registered when the
        // expression request follows.
        PickPhotoHelper.openGallery(host, monitor, true);
        // later the expression screen asks for one picture: the chat's monitor must not get it
        List<MediaInfo> expressions = new ArrayList<>();
        // openGalleryForExpression receives the Single's emitter; the next result for request code
        // 4 has to complete that emitter instead of reaching the monitor.
        Single.<MediaInfo>create(emitter -> PickPhotoHelper.openGalleryForExpression(host, emitter))
                .subscribe(info -> expressions.add(info));
        PhotoInfo photo = new PhotoInfo();
        photo.setAbsolutePath(tmp.newFile("smile.jpg").getAbsolutePath());
        // The result intent is built with PickerContract.makeDataIntent, as the picker would
        // return it, without starting the picker.
        PickPhotoHelper.onActivityResult(host, 4, Activity.RESULT_OK,
                PickerContract.makeDataIntent(Collections.singletonList(photo), false));

        assertEquals(1, expressions.size());
        assertTrue(received.isEmpty());
    }

    @Test
    public void previewOfAnUnreadableVideoDoesNotCrash() throws Exception {
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
        // Errors that an Rx stream cannot deliver go to this handler, so a failure on the empty
        // video file lands in crashes instead of being thrown.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            VideoInfo video = new VideoInfo();
            // newFile creates an empty file, so the video exists but holds nothing readable.
            video.setAbsolutePath(tmp.newFile("broken.mp4").getAbsolutePath());
            new PickerPreviewPagerAdapter(host, Collections.singletonList(video), host.getLayoutInflater())
                    .instantiateItem(new FrameLayout(host), 0);
            // About one second of sleeping and idling gives background work time to fail and post
            // back to the main thread.
            for (int i = 0; i < 25; i++) {
                Thread.sleep(40);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            // Restoring the default handler stops this one from catching errors of later tests.
            RxJavaPlugins.reset();
        }
    }
}
