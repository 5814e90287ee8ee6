/*
 * Shows one image full screen from the url intent extra, loaded by Glide into a zoomable
 * PhotoView, and closes when the image is tapped.
 */
package com.norvevo.tms.rs.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.norvevo.tms.rs.R;

public class ImageViewActivity extends BaseActivity {
    @Override
    protected boolean checkNetworkAvailable(Context context) {
        // Connectivity broadcasts from the base class end here and are ignored.
        return false;
    }

    @Override
    protected void click(View v) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base setContentView runs ButterKnife binding and initView, which does nothing here,
        // before the url is read.
        setContentView(R.layout.activity_image_view);

        String url = getIntent().getStringExtra("url");

        PhotoView photoView = findViewById(R.id.photo_view);
        // A missing or empty url leaves the view blank, and a tap still closes the screen.
        if (!TextUtils.isEmpty(url)) {
            // The application context is used, so the load is not tied to this activity's
            // lifecycle; all cache strategy stores both source and resized images on disk.
            Glide.with(getApplicationContext())
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(photoView);
        }

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
