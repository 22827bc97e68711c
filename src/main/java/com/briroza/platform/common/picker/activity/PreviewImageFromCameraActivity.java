/*
 * Displays the photo whose path arrives in the ImageFilePath extra and lets the user send it or
 * retake it. Send echoes the incoming intent back unchanged, so both path extras reach the caller.
 * Retake deletes the file at that path and answers RESULT_FIRST_USER.
 */
package com.briroza.platform.common.picker.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.briroza.platform.common.R;
import com.briroza.platform.common.utils.storage.AttachmentStore;

/**
 * Shows a photo just taken (extra "ImageFilePath", the compressed copy) before it is sent. Send
 * answers RESULT_OK with the same extras; retake drops the copy and answers RESULT_FIRST_USER.
 */
public class PreviewImageFromCameraActivity extends AppCompatActivity {
    public static final String EXTRA_IMAGE_FILE_PATH = "ImageFilePath";
    public static final String EXTRA_ORIG_IMAGE_FILE_PATH = "OrigImageFilePath";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_preview_image_from_camera_activity);
        String path = getIntent().getStringExtra(EXTRA_IMAGE_FILE_PATH);
        ImageView imageView = findViewById(R.id.picker_camera_preview_image);
        if (path != null) {
            // decodeFile loads the full-size image. If decoding fails it returns null and the view
            // stays empty; a missing path skips decoding altogether.
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
        findViewById(R.id.picker_camera_preview_send).setOnClickListener(v -> {
            // Copying the incoming intent returns every extra the caller sent, including the path
            // of the original image.
            setResult(RESULT_OK, new Intent(getIntent()));
            finish();
        });
        findViewById(R.id.picker_camera_preview_retake).setOnClickListener(v -> {
            // Only the file at ImageFilePath is deleted; the file at OrigImageFilePath is left in
            // place.
            AttachmentStore.delete(path);
            setResult(RESULT_FIRST_USER);
            finish();
        });
    }
}
