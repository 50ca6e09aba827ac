/*
 * Lets the user zoom and pan a photo and save what is visible. Loading waits for a global layout
 * listener, because it needs the view's size. OK shows a loading message and starts a background
 * save thread, and that thread's result finishes the activity. Cancel finishes without setting a
 * result.
 */
package com.oblemex.gw.activity;

import android.os.Bundle;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.oblemex.gw.R;
import com.oblemex.gw.main.BaseActivity;

public class PhotoClipActivity extends BaseActivity implements View.OnClickListener {
    PhotoView photoView;

    /**
     * Empty means no file is written and no data URI is returned; the layout listener fills it
     * from the intent.
     */
    String savePhotoPath = "";
    boolean returnBitmap = false;

    private void startSave() {
        showLoadingMessage(getString(R.string.waiting));
        new ClipSaveThread(this).start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.cancelButton:
                finish();
                break;
            case R.id.okButton:
                startSave();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableLoginCheck();
        setupLayout();
    }

    public void setupLayout() {
        setContentLayout(R.layout.activity_photo_clip, false, false);
        findViewById(R.id.okButton).setOnClickListener(this);
        findViewById(R.id.cancelButton).setOnClickListener(this);
        photoView = findViewById(R.id.photoView);

        photoView.getViewTreeObserver().addOnGlobalLayoutListener(new PhotoClipLayoutListener(this));
    }
}
