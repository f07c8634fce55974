/*
 * Robolectric tests of the share adapter. A single platform shares at once through an intent to
 * the installed app, several platforms show a pick dialog, and each failure path answers the
 * callback. Apps count as installed only after install registers their package with the shadow
 * package manager. Results are collected as code, message and platform strings.
 */
package com.drateno.sdk.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.drateno.sdk.kit.RR;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.drateno.share.constants.Yodo1SNSType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareAdapterDratenoTest {
    private Activity activity;
    private final List<String> results = new ArrayList<>();
    /**
     * Each answer is stored as "code msg platform". An empty message leaves two spaces, as in "1
     * Yodo1SNSTypeWeixinMoments".
     */
    private final Yodo1ShareCallback callback = new Yodo1ShareCallback() {
        public void onResult(int code, String msg, Yodo1SNSType platform) {
            results.add(code + " " + msg + " " + platform);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * Builds share info with fixed text, URL and QR text; platforms is a bitmask of platform
     * values, and imgPath may be null for a text-only share.
     */
    private ChannelShareInfo info(int platforms, String imgPath) {
        ChannelShareInfo info = new ChannelShareInfo();
        info.setshareplatform(platforms);
        info.setShareTitle("Title");
        info.setShareText("Play with me");
        info.setShareUrl("https://example.com/game");
        info.setQrText("Scan to play");
        info.setImgPath(imgPath);
        return info;
    }

    private AlertDialog dialog() {
        // Idling first lets a dialog that the adapter posted actually show.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static List<String> labels(AlertDialog dialog) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            labels.add((String) dialog.getListView().getAdapter().getItem(i));
        }
        return labels;
    }

    private Intent started() {
        // Returns null when no activity was started, and each call takes the next queued intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void onePlatformSharesItsPosterStraightAway() throws Exception {
        install("com.tencent.mm");
        File image = new File(activity.getCacheDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(image);
        // A 200×100 PNG written to the cache is the source image for the composite poster.
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ChannelShareInfo info = info(Yodo1SNSTypeWeixinMoments.getValue(), image.getAbsolutePath());
        info.setNeedCompositeImg(true);
        new ShareAdapterDrateno().showShare(activity, info, callback);

        // The success answer arrives synchronously from showShare, with an empty message.
        assertEquals("[1  Yodo1SNSTypeWeixinMoments]", results.toString());
        assertTrue(info.isShareMoments());
        Intent intent = started();
        assertEquals("com.tencent.mm/.ui.tools.ShareToTimeLineUI", intent.getComponent().flattenToShortString());
        assertEquals("image/*", intent.getType());
        // The poster is served through the file provider from the drateno_cache path, named after
        // the platform.
        assertEquals("content://com.drateno.sdk.game.fileprovider/drateno_cache/drateno_poster_Yodo1SNSTypeWeixinMoments.png",
                intent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // The poster is the image with a band below it for the icon, text and QR code.
        Bitmap poster = BitmapFactory.decodeFile(info.getImgPath());
        // The poster keeps the source width of 200, and the band makes it taller than 100.
        assertEquals(200, poster.getWidth());
        assertTrue(poster.getHeight() > 100);
    }

    // A pick without an image takes the text path: the app opens with the text and nothing answers.
    @Test
    public void severalPlatformsShowTheDialogAndShareThePickedOnesText() {
        install("com.facebook.katana");
        // The bits are OR-ed, yet the dialog lists them in its own fixed order, not in this order.
        int platforms = Yodo1SNSTypeFacebook.getValue() | Yodo1SNSTypeWeixinContacts.getValue() | Yodo1SNSTypeWeixinMoments.getValue();
        new ShareAdapterDrateno().showShare(activity, info(platforms, null), callback);

        AlertDialog dialog = dialog();
        assertEquals(Arrays.asList("微信朋友圈", "微信好友", "Facebook"), labels(dialog));
        ListAdapter items = dialog.getListView().getAdapter();
        // The Facebook row carries an icon as its left compound drawable.
        assertNotNull(((TextView) items.getView(2, null, dialog.getListView())).getCompoundDrawables()[0]);
        shadowOf(dialog).clickOnItem(2);

        Intent intent = started();
        assertEquals("com.facebook.katana/com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias",
                intent.getComponent().flattenToString());
        assertEquals("text/plain", intent.getType());
        assertEquals("Play with me", intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(0, results.size());
    }

    @Test
    public void leavingTheDialogAnswersCancel() {
        // Neither app is installed, but two platforms still bring up the pick dialog.
        new ShareAdapterDrateno().showShare(activity, info(Yodo1SNSTypeTencentQQ.getValue() | Yodo1SNSTypeTwitter.getValue(), null), callback);
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Cancelling answers code 0 with platform None and starts nothing.
        assertEquals("[0 cancel Yodo1SNSTypeNone]", results.toString());
        assertNull(started());
    }

    @Test
    public void noPlatformAnswersTwo() {
        new ShareAdapterDrateno().showShare(activity, info(Yodo1SNSTypeNone.getValue(), null), callback);
        // With no platform the answer carries a null platform.
        assertEquals("[2 没有可以用于分享的客户端平台 null]", results.toString());
    }

    @Test
    public void eachPlatformHasItsOwnBitAndAllHoldsThemAll() {
        // Builds the union bit by bit: each value must share no bit with those before it. For
        // example, if the first two were 1 and 2, then every becomes 3, and a third value of 2
        // would fail.
        int every = 0;
        for (Yodo1SNSType type : Yodo1SNSType.values()) {
            if (type != Yodo1SNSTypeAll) {
                assertEquals(0, every & type.getValue());
                every |= type.getValue();
            }
        }
        assertEquals(every, Yodo1SNSTypeAll.getValue());

        // All lists every platform, WeChat Contacts first.
        new ShareAdapterDrateno().showShare(activity, info(Yodo1SNSTypeAll.getValue(), null), callback);
        // Platforms missing from the device still appear as labels.
        assertEquals(Arrays.asList("微信好友", "微信朋友圈", "QQ", "新浪微博", "Facebook", "Instagram", "Twitter"), labels(dialog()));
    }

    @Test
    public void anUninstalledAppAnswersTwoAndShowsAToast() {
        // Reads the string resource by name, so the test follows the current wording.
        String uninstalled = RR.stringTo(activity, "alert_uninstalled");
        new ShareAdapterDrateno().showShare(activity, info(Yodo1SNSTypeTwitter.getValue(), null), callback);
        assertEquals(uninstalled, ShadowToast.getTextOfLatestToast());

        new ShareAdapterDrateno().showShare(activity, info(Yodo1SNSTypeFacebook.getValue(), null), callback);
        // Facebook shows its own toast, but its callback message is still the uninstalled text, as
        // the check below shows.
        assertEquals(RR.stringTo(activity, "alert_fb"), ShadowToast.getTextOfLatestToast());

        assertEquals("[2 " + uninstalled + " Yodo1SNSTypeTwitter, 2 " + uninstalled + " Yodo1SNSTypeFacebook]", results.toString());
        assertNull(started());
    }
}
