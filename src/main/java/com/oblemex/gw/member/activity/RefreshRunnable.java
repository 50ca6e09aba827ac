/*
 * Posted by AvatarSaveThread so that updateViews runs on the UI thread after the avatar copy.
 */
package com.oblemex.gw.member.activity;

class RefreshRunnable implements Runnable {

    final AvatarSaveThread thread;

    RefreshRunnable(AvatarSaveThread thread) {
        super();
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.updateViews();
    }

}
