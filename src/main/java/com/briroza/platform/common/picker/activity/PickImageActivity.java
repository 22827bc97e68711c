/*
 * Lets a caller pick media from the device albums or capture one photo, and returns the choice
 * through setResult. The static start methods pack every option into extras and differ only in the
 * media-type flag. In album mode onCreate shows PickerAlbumFragment, showAlbum swaps in the grid,
 * and grid taps and tick changes update the shared selected list. finishWithSelected then answers
 * with that list and the state of the original box. In camera mode no layout is set: takePhoto
 * hands off to a camera app that writes into the caller's path, and onActivityResult answers and
 * closes.
 */
package com.briroza.platform.common.picker.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.briroza.platform.common.R;
import com.briroza.platform.common.picker.adapter.PickerPhotoAdapter;
import com.briroza.platform.common.picker.fragment.PickerAlbumFragment;
import com.briroza.platform.common.picker.loader.PickerImageLoader;
import com.briroza.platform.common.picker.model.AlbumInfo;
import com.briroza.platform.common.picker.model.MediaInfo;
import com.briroza.platform.common.picker.model.PickerContract;
import com.briroza.platform.common.picker.util.MediaLoaderUtil;
import com.briroza.platform.framework.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures and/or videos from the device's albums (from = 1), or takes a photo with the
 * camera (from = 2). An album pick answers with {@link PickerContract#makeDataIntent}; a photo
 * answers with its "file_path" and from_local false.
 */
public class PickImageActivity extends AppCompatActivity {
    /**
     * Values of the from extra. Only FROM_CAMERA is tested, so any other value means album mode.
     */
    public static final int FROM_LOCAL = 1;
    public static final int FROM_CAMERA = 2;
    /**
     * Request code of the camera hand-off; onActivityResult ignores any other code.
     */
    private static final int REQUEST_CAMERA = 1;

    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_FILE_PATH = "file_path";
    public static final String EXTRA_MULTI_SELECT_MODE = "multi_select_mode";
    public static final String EXTRA_MULTI_SELECT_SIZE_LIMIT = "multi_select_size_limit";
    public static final String EXTRA_SUPPORT_ORIGINAL = "support_original";
    public static final String EXTRA_NEED_CROP = "need-crop";
    public static final String EXTRA_OUTPUTX = "outputX";
    public static final String EXTRA_OUTPUTY = "outputY";
    public static final String EXTRA_IS_ORIGINAL = "is_original";
    public static final String EXTRA_FOR_EXPRESSION = "for_expression";
    public static final String EXTRA_MEDIA_TYPE = "media_type";
    public static final String EXTRA_MAX_SIZE = "max_size";

    private GridView gridView;
    private View albumContainer;
    private TextView titleView;
    private TextView sendView;
    private CheckBox originalView;
    private PickerPhotoAdapter photoAdapter;
    private final List<MediaInfo> selected = new ArrayList<>();
    private boolean multiSelect;
    private int maxCount;
    private int maxSize;

    /**
     * Uses the default query flag and never the expression mode; see startWithType for the extras.
     */
    public static void start(Activity activity, int requestCode, int from, String outPath, boolean multiSelect,
                             int maxCount, boolean supportOriginal, boolean crop, int outputX, int outputY,
                             boolean isOriginal, int maxSize) {
        startWithType(activity, requestCode, from, outPath, multiSelect, maxCount, supportOriginal, crop,
                outputX, outputY, isOriginal, false, maxSize, MediaLoaderUtil.FLAG_QUERY_DEFAULT);
    }

    public static void startForImage(Activity activity, int requestCode, int from, String outPath, boolean multiSelect,
                                     int maxCount, boolean supportOriginal, boolean crop, int outputX, int outputY,
                                     boolean isOriginal, boolean forExpression, int maxSize) {
        startWithType(activity, requestCode, from, outPath, multiSelect, maxCount, supportOriginal, crop,
                outputX, outputY, isOriginal, forExpression, maxSize, MediaLoaderUtil.FLAG_QUERY_IMAGE);
    }

    public static void startForVedio(Activity activity, int requestCode, int from, String outPath, boolean multiSelect,
                                     int maxCount, boolean supportOriginal, boolean crop, int outputX, int outputY,
                                     boolean isOriginal, boolean forExpression, int maxSize) {
        startWithType(activity, requestCode, from, outPath, multiSelect, maxCount, supportOriginal, crop,
                outputX, outputY, isOriginal, forExpression, maxSize, MediaLoaderUtil.FLAG_QUERY_VEDIO);
    }

    /**
     * Each argument becomes one extra, and the caller receives the answer in onActivityResult
     * under requestCode.
     */
    private static void startWithType(Activity activity, int requestCode, int from, String outPath, boolean multiSelect,
                                      int maxCount, boolean supportOriginal, boolean crop, int outputX, int outputY,
                                      boolean isOriginal, boolean forExpression, int maxSize, int mediaType) {
        Intent intent = new Intent(activity, PickImageActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_FILE_PATH, outPath);
        intent.putExtra(EXTRA_MULTI_SELECT_MODE, multiSelect);
        intent.putExtra(EXTRA_MULTI_SELECT_SIZE_LIMIT, maxCount);
        intent.putExtra(EXTRA_SUPPORT_ORIGINAL, supportOriginal);
        intent.putExtra(EXTRA_NEED_CROP, crop);
        intent.putExtra(EXTRA_OUTPUTX, outputX);
        intent.putExtra(EXTRA_OUTPUTY, outputY);
        intent.putExtra(EXTRA_IS_ORIGINAL, isOriginal);
        intent.putExtra(EXTRA_FOR_EXPRESSION, forExpression);
        intent.putExtra(EXTRA_MAX_SIZE, maxSize);
        intent.putExtra(EXTRA_MEDIA_TYPE, mediaType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PickerImageLoader.init(getApplicationContext());
        Intent intent = getIntent();
        // Camera mode ends here without a layout, so findViews never runs and gridView stays null.
        if (intent.getIntExtra(EXTRA_FROM, FROM_LOCAL) == FROM_CAMERA) {
            // Launches only on a fresh start. If the activity is recreated while the camera is
            // open, the pending result still arrives in onActivityResult, and launching again
            // would open a second camera.
            if (savedInstanceState == null) {
                takePhoto();
            }
            return;
        }
        // Defaults when the extras are missing: multi-select on, at most 9 items, and no size
        // limit (Integer.MAX_VALUE).
        multiSelect = intent.getBooleanExtra(EXTRA_MULTI_SELECT_MODE, true);
        maxCount = intent.getIntExtra(EXTRA_MULTI_SELECT_SIZE_LIMIT, 9);
        maxSize = intent.getIntExtra(EXTRA_MAX_SIZE, Integer.MAX_VALUE);
        setContentView(R.layout.picker_image_activity);
        findViews();
        PickerAlbumFragment albumFragment = new PickerAlbumFragment();
        Bundle args = new Bundle();
        // Only the media-type flag is passed to the album list, which decides which kinds of media
        // are queried.
        args.putInt(EXTRA_MEDIA_TYPE, intent.getIntExtra(EXTRA_MEDIA_TYPE, MediaLoaderUtil.FLAG_QUERY_DEFAULT));
        albumFragment.setArguments(args);
        albumFragment.setOnAlbumItemClickListener(this::showAlbum);
        getSupportFragmentManager().beginTransaction()
                .replace(albumFragment.getContainerId(), albumFragment).commit();
    }

    private void findViews() {
        gridView = findViewById(R.id.picker_images_gridview);
        albumContainer = findViewById(R.id.picker_album_fragment);
        titleView = findViewById(R.id.picker_image_title);
        sendView = findViewById(R.id.picker_bottombar_select);
        originalView = findViewById(R.id.picker_bottombar_original);
        // The original box is shown only when the caller allows it, and it starts in the state the
        // caller passed.
        originalView.setVisibility(getIntent().getBooleanExtra(EXTRA_SUPPORT_ORIGINAL, false) ? View.VISIBLE : View.GONE);
        originalView.setChecked(getIntent().getBooleanExtra(EXTRA_IS_ORIGINAL, false));
        findViewById(R.id.picker_image_back).setOnClickListener(v -> onBackPressed());
        sendView.setOnClickListener(v -> finishWithSelected());
        // The send button is shown only in multi-select; a single pick answers from onPhotoClick.
        sendView.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        gridView.setOnItemClickListener(this::onPhotoClick);
    }

    /** Shows the items of one album in the grid. */
    private void showAlbum(AlbumInfo album) {
        titleView.setText(album.getAlbumName());
        // selected.size() is passed so that the adapter counts items already picked in other
        // albums against maxCount. The selected list itself is kept when switching albums.
        photoAdapter = new PickerPhotoAdapter(this, album.getList(), gridView, multiSelect, selected.size(),
                maxCount, this::onSelectChanged, maxSize);
        gridView.setAdapter(photoAdapter);
        gridView.setVisibility(View.VISIBLE);
        albumContainer.setVisibility(View.GONE);
    }

    /** A single pick answers at once; in multi-select a tap on the cell toggles it like its tick. */
    private void onPhotoClick(AdapterView<?> parent, View view, int position, long id) {
        MediaInfo info = (MediaInfo) photoAdapter.getItem(position);
        if (multiSelect) {
            // Clicking the cell's select hotspot runs the adapter's own toggle, which reports back
            // through onSelectChanged, so the limits are checked in one place.
            view.findViewById(R.id.picker_photo_grid_item_select_hotpot).performClick();
            return;
        }
        // Example: with maxSize 1000, an item of size 1500 shows a toast and the picker stays
        // open, while an item of size 800 is returned at once.
        if (info.getSize() > maxSize) {
            ToastUtils.showToast(getString(R.string.attachment_max));
            return;
        }
        // Clearing first makes the answer hold exactly the tapped item.
        selected.clear();
        selected.add(info);
        finishWithSelected();
    }

    private void onSelectChanged(MediaInfo info) {
        if (info.isChoose()) {
            // The contains check keeps an item that is reported again from being listed twice.
            if (!selected.contains(info)) {
                selected.add(info);
            }
        } else {
            selected.remove(info);
        }
        // Send is disabled while nothing is picked. With three picks, for example, the label
        // switches to its count form filled with 3.
        sendView.setEnabled(!selected.isEmpty());
        sendView.setText(selected.isEmpty() ? getString(R.string.picker_image_send)
                : getString(R.string.picker_image_send_count, selected.size()));
    }

    private void finishWithSelected() {
        // An empty selection sets no result and keeps the screen open.
        if (selected.isEmpty()) {
            return;
        }
        // The original-box state is sent even when the box is hidden, in which case it still holds
        // the caller's initial value.
        setResult(RESULT_OK, PickerContract.makeDataIntent(selected, originalView.isChecked()));
        finish();
    }

    @Override
    public void onBackPressed() {
        // From an album's grid, back returns to the album list instead of closing. In camera mode
        // gridView is null, so the activity closes normally.
        if (gridView != null && gridView.getVisibility() == View.VISIBLE) {
            gridView.setVisibility(View.GONE);
            albumContainer.setVisibility(View.VISIBLE);
            titleView.setText(R.string.picker_image_title);
            return;
        }
        super.onBackPressed();
    }

    private void takePhoto() {
        File out = new File(getIntent().getStringExtra(EXTRA_FILE_PATH));
        // Creates the parent folders so the camera app can write the file.
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        // The authority must match a FileProvider entry in the manifest, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", out);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grants the camera app write access to the content URI so it can store the picture there.
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(capture, REQUEST_CAMERA);
        } catch (Exception e) {
            ToastUtils.showToast(getString(R.string.picker_image_error));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            // The caller reads the photo from the path it supplied, and from_local false tells it
            // the source was the camera.
            if (resultCode == RESULT_OK) {
                Intent result = new Intent();
                result.putExtra(EXTRA_FILE_PATH, getIntent().getStringExtra(EXTRA_FILE_PATH));
                result.putExtra(PickerContract.EXTRA_FROM_LOCAL, false);
                setResult(RESULT_OK, result);
            }
            // Closing on cancel as well leaves the default RESULT_CANCELED for the caller.
            finish();
        }
    }
}
