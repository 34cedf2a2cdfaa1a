/*
 * Shows the about screen: the version label gets a fixed text and the back icon closes the
 * activity. Views are looked up through a small per-activity cache.
 */
package com.milavia.sticker.maker.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.base.LoadingActivity;

import java.util.HashMap;

import wasticker.animated.sticker.R;

public final class AboutActivity extends LoadingActivity {
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView textView = (TextView) findCachedViewById(R.id.tvVersion);
        textView.setText("2.3.9.682(682)");
        ((ImageView) findCachedViewById(R.id.ivBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutActivity.this.finish();
            }
        });
    }

    /**
     * Creates the cache on first use, then returns the stored view for the id or calls
     * findViewById and stores that result. A null result reads back as null, so that id is
     * searched again on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(id, findViewById);
        return findViewById;
    }
}
