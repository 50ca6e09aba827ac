/*
 * Runs an avatar change from start to end. The member screen's avatar dialog starts a capture, the
 * returned bitmap is saved scaled to the screen's long side, and the clip screen opens. The clip
 * screen's result makes the member screen show the photo and upload it. Images move on the app's
 * own threads, so settleImages() waits for those too. Red pixels tell the new photo from the
 * starting avatar, and the gateway's stored picture is fetched by its URL to check the upload.
 */
package com.oblemex.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.common.util.DeviceInfo;
import app.config.AvatarPaths;

import com.oblemex.gw.activity.PhotoClipActivity;
import com.oblemex.gw.member.activity.MemberActivity;

import java.net.URL;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A photo from the camera is clipped, uploaded, kept by the gateway and shown as the avatar. */
public class PhotoJobTest extends JobTest {

    /** settle(), and also waits for the app's own worker threads (image download, pick, clip, avatar copy). */
    static void settleImages() throws InterruptedException {
        // Twenty seconds in all, then one last settle whether or not the threads finished.
        long end = System.currentTimeMillis() + 20000;
        boolean busy = true;
        while (busy && System.currentTimeMillis() < end) {
            settle();
            busy = false;
            for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                if (t.getKey() == Thread.currentThread()) continue;
                // Any other thread with an app or com.oblemex frame on its stack counts as busy,
                // whatever that frame is doing.
                for (StackTraceElement f : t.getValue()) busy |= f.getClassName().matches("(app|com\\.oblemex)\\..*");
            }
            Thread.sleep(10);
        }
        // Catches requests started by the work that just ended.
        settle();
    }

    static boolean red(Bitmap b) {
        // Only the centre pixel is sampled: a bitmap filled by eraseColor(RED) passes, and the
        // starting avatar must not.
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60;
    }

    static Bitmap avatar(Activity member) {
        // Throws if the avatar's drawable is not a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) member.findViewById(R.id.avatar)).getDrawable()).getBitmap();
    }

    @Test
    public void aPhotoFromTheCameraBecomesTheAvatar() throws Exception {
        logIn("0912345678", "123456");
        MemberActivity member = open(MemberActivity.class);
        settleImages();
        // The avatar must not look red before any change, so a red one later can only be the new
        // photo.
        assertFalse(red(avatar(member)));

        // Granted up front, so the capture starts without permission requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(member, R.id.avatar);
        // The first item of the avatar dialog starts the capture, whose intent is taken below to
        // receive the result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle();
        // Larger than the screen, and wider than the clip view: Robolectric's canvas draws an image view's bitmap only within its unscaled size.
        int longSide = DeviceInfo.getInstance(member).getScreenLongSide();
        // Twice the long side wide and one and a half times high: for a long side of 1920 the
        // photo is 3840 by 2880.
        Bitmap photo = Bitmap.createBitmap(longSide * 2, longSide * 3 / 2, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(member).receiveResult(shadowOf(member).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", photo));
        settleImages();
        // The saved file is scaled to the long side: 3840 wide becomes 1920.
        assertEquals(longSide, BitmapFactory.decodeFile(AvatarPaths.getAvatarPath(member)).getWidth());

        PhotoClipActivity clip = follow(member, PhotoClipActivity.class);
        Drawable fitted = ((ImageView) clip.findViewById(R.id.photoView)).getDrawable();
        clip.findViewById(R.id.photoView).requestLayout();
        settle();
        // The same drawable after a new layout shows that laying out again does not refit the
        // photo.
        assertSame(fitted, ((ImageView) clip.findViewById(R.id.photoView)).getDrawable());
        click(clip, R.id.okButton);
        settleImages();
        // The clip screen has finished with its result; handing that back is what updates the
        // member screen.
        returnTo(clip, member);
        settleImages();
        assertTrue(red(avatar(member)));
        // The subscriber record's PICURL is fetched, which shows that the red photo reached the
        // gateway.
        byte[] kept = new URL(gateway.subscriber("0912345678").get("PICURL")).openStream().readAllBytes();
        assertTrue(red(BitmapFactory.decodeByteArray(kept, 0, kept.length)));
    }

    @Test
    public void theClipCanBeReturnedAsABitmap() throws Exception {
        // Opened alone, with no login; returnBitmap makes the result carry the clip as
        // photoBitmap.
        PhotoClipActivity clip = open(PhotoClipActivity.class, new Intent().putExtra("returnBitmap", true));
        click(clip, R.id.okButton);
        settleImages();
        Bitmap clipped = shadowOf(clip).getResultIntent().getParcelableExtra("photoBitmap");
        // Still usable after the screen finished, so the receiver can draw it.
        assertFalse(clipped.isRecycled());
    }
}
