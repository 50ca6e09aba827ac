package com.oblemex.gw.member.activity;

import app.common.util.ApiFacade;
import app.common.util.FileUtils;
import app.config.AvatarPaths;

import com.oblemex.gw.view.TImageView;

import java.io.File;

/**
 * Runs off the UI thread to copy the uploaded avatar to the cache path keyed by ApiFacade.getPicUrl,
 * the same key updateViews loads.
 */
class AvatarSaveThread extends Thread {

    final MemberActivity activity;

    AvatarSaveThread(MemberActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        File avatar = new File(AvatarPaths.getAvatarPath(activity));
        File avatarCopy = new File(TImageView.getCacheFilePath(activity, ApiFacade.getPicUrl()));

        try {
            // A failed copy is ignored, and the refresh below still runs.
            FileUtils.copyFile(avatar, avatarCopy);
        } catch (Exception ex) {

        }

        activity.runOnUiThread(new RefreshRunnable(AvatarSaveThread.this));
    }

}
