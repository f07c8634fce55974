/*
 * Checks UnityYodo1Utils against a game started with UnityYodo1SDKTest.startGame and an SDK
 * initialised with a demo key for "CN". Each test makes a utils call and then idles so that queued
 * work runs. It then checks what reached the app: stored preferences, started intents, dialogs
 * held by Robolectric, or the last message logged under "UnitySendMessage". A reply to the game is
 * a target-and-method prefix, one space, and a JSON body; lastAnswer parses that body. start()
 * must run first because the utils act on the activity the game started, and stop() ends the game
 * again.
 */
package com.drateno.android.sdk.unity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.drateno.sdk.kit.Yodo1SharedPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Locale;

import static com.drateno.TestSupport.idle;
import static com.drateno.TestSupport.logs;
import static com.drateno.android.sdk.unity.UnityYodo1SDKTest.startGame;
import static com.drateno.android.sdk.unity.UnityYodo1SDKTest.stopGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityYodo1UtilsTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own utils
     * object, created before start() has started the game.
     */
    private final UnityYodo1Utils utils = new UnityYodo1Utils();
    /**
     * The activity startGame returned. nextStarted reads intents from it, and deviceAndAppQueries
     * uses it as the preferences context.
     */
    private Activity activity;

    @Before
    public void start() throws Exception {
        UnityYodo1SDK sdk = new UnityYodo1SDK();
        activity = startGame(sdk);
        sdk.initSDK("demo_app_key", "CN");
        // idle() drains whatever initSDK scheduled, so the configuration values read by the link
        // test are in place before any test body runs.
        idle();
    }

    @After
    public void stop() throws Exception {
        stopGame();
    }

    private String lastUnityMessage() {
        List<String> messages = logs("UnitySendMessage");
        // Gives null rather than throwing when nothing was sent; the no-activity exit test depends
        // on that null.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** The JSON that Unity received last. */
    private JSONObject lastAnswer() throws Exception {
        String message = lastUnityMessage();
        // Cuts at the first space. For "GO.OnExit {\"code\":2}" the space is at index 9, so
        // parsing starts at index 10 with {"code":2}. This throws if no message was sent.
        return new JSONObject(message.substring(message.indexOf(' ') + 1));
    }

    private Intent nextStarted() {
        // Robolectric removes each intent it returns, so repeated calls step through the started
        // activities and give null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void deviceAndAppQueries() {
        String id = utils.getDeviceId();
        // The id must be the same on a second call, and it must be the value kept in preferences
        // under "YDEVICEID".
        assertEquals(id, utils.getDeviceId());
        assertEquals(id, Yodo1SharedPreferences.getString(activity, "YDEVICEID"));
        assertEquals("", utils.getTalkingDataDeviceId());
        assertEquals("drateno_sdk", utils.getSdkcode());
        assertEquals("1.0", utils.getVersion());
        // The SIM operator is set on Robolectric's TelephonyManager shadow before getSIM reads it.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
        assertEquals("46000", utils.getSIM());
        Locale before = Locale.getDefault();
        // getCountryCode is expected to follow the default locale, so the locale is switched to
        // China here and restored after the two checks.
        Locale.setDefault(Locale.CHINA);
        assertEquals("CN", utils.getCountryCode());
        assertTrue(utils.IsChineseMainland(""));
        Locale.setDefault(before);
        // A value saved with saveToNativeRuntime must read back unchanged through
        // getNativeRuntime.
        utils.saveToNativeRuntime("level", "3");
        assertEquals("3", utils.getNativeRuntime("level"));
    }

    @Test
    public void linksOfTheOnlineConfigOpenOnlyWhenSet() {
        // The configured "BBS_Url" points at the local server, yet hasCommunity is false and
        // openCommunity starts nothing. moreGame, however, opens its page as an ACTION_VIEW
        // intent.
        assertEquals("http://127.0.0.1:18517/pages/bbs", utils.getConfigParameter("BBS_Url"));
        assertTrue(utils.hasMoreGame());
        utils.moreGame();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1:18517/pages/more_games", intent.getDataString());
        assertFalse(utils.hasCommunity());
        utils.openCommunity();
        assertNull(nextStarted());
        // With an empty argument, the review page is the market details page for the app's own
        // package.
        utils.openReviewPage("");
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted().getDataString());
    }

    @Test
    public void exitAnswersTheChoice() throws Exception {
        utils.exit("GO", "OnExit");
        // The first idle lets the dialog appear. The second lets the reply go out after the
        // negative button is clicked, and that reply is {"code":2}.
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("GO.OnExit {\"code\":2}", lastUnityMessage());
    }

    @Test
    public void exitWithNoActivityAnswersNothing() throws Exception {
        // Ending the game first leaves exit without an activity, so no dialog is shown and no
        // message is sent.
        stop();
        utils.exit("GO", "OnExit");
        idle();
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertNull(lastUnityMessage());
    }

    private JSONObject verify(String code) throws Exception {
        // Sends the code and drains queued work, then returns the JSON of the reply.
        utils.verifyActivationcode(code, "GO", "OnVerify");
        idle();
        return lastAnswer();
    }

    @Test
    public void activationCodeGivesItsRewardOnce() throws Exception {
        JSONObject answer = verify("GIFT-100-COINS");
        assertEquals(7001, answer.getInt("resulType"));
        assertEquals(1, answer.getInt("code"));
        assertEquals(100, answer.getJSONObject("reward").getInt("coin"));
        assertEquals("100 coins", answer.getString("rewardDes"));
        // Verifying the same code a second time yields an error message instead of a second
        // reward.
        assertEquals("activation code already used", verify("GIFT-100-COINS").getString("errorMsg"));
    }

    @Test
    public void unknownActivationCodeFails() throws Exception {
        JSONObject answer = verify("NO-SUCH-CODE");
        // An unknown code answers with code 0 and no "reward" key.
        assertEquals(0, answer.getInt("code"));
        assertFalse(answer.has("reward"));
        assertEquals("unknown activation code", answer.getString("errorMsg"));
    }

    @Test
    public void acceptedAgreementIsNoLongerAnUpdate() throws Exception {
        assertEquals("http://127.0.0.1:18517/pages/terms", utils.getTermsLink());
        assertEquals("http://127.0.0.1:18517/pages/privacy", utils.getPolicyLink());
        utils.queryUserAgreementHasUpdate("GO", "OnAgreement");
        idle();
        // Before acceptance, the query reports is_update true with a child age limit of 13.
        // Android's org.json writes each slash as \/, which is why the links are escaped.
        assertEquals("GO.OnAgreement {\"resulType\":8002,\"data\":{\"is_update\":true,\"child_age_limit\":13,"
                + "\"url_terms\":\"http:\\/\\/127.0.0.1:18517\\/pages\\/terms\",\"url_privacy\":\"http:\\/\\/127.0.0.1:18517\\/pages\\/privacy\"}}",
                lastUnityMessage());
        // The age is typed into the dialog's EditText, the view Robolectric keeps for the dialog,
        // and then confirmed with the positive button.
        utils.showUserPrivateInfoUI("GO", "OnPrivacy", "");
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("12");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Age 12 is below the reported limit of 13, and the reply marks the player as a child who
        // accepted.
        assertEquals("GO.OnPrivacy {\"resulType\":8001,\"age\":12,\"isChild\":true,\"accept\":true}", lastUnityMessage());
        // Once the agreement is accepted, the same query no longer reports an update.
        utils.queryUserAgreementHasUpdate("GO", "OnAgreement");
        idle();
        assertTrue(lastUnityMessage().contains("\"is_update\":false"));
    }
}
