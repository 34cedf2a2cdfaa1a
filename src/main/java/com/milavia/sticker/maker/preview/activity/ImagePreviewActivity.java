/*
 * Displays one image full screen from the "image_url" intent extra. A missing or empty extra
 * finishes the activity before any layout is set. Otherwise Glide loads the URL into the preview
 * view, and tapping the root layout closes the screen.
 */
package com.milavia.sticker.maker.preview.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import wasticker.animated.sticker.R;

public final class ImagePreviewActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String stringExtra = getIntent().getStringExtra("image_url");
        if (TextUtils.isEmpty(stringExtra)) {
            finish();
            return;
        }
        setContentView(R.layout.image_preview_activity);
        ImageView imageView = (ImageView) findViewById(R.id.preview_iv);
        Glide.with(this).load(stringExtra).into(imageView);
        findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ImagePreviewActivity.this.finish();
            }
        });
    }
}
