/*
 * Robolectric tests that drive the real-name certification page for a minor and for an adult. Each
 * test uses inherited helpers to open the page, tap its views and submit a name and ID number.
 * They then check the page's titles, dialogs and result pages, and the results list the game heard
 * from the first entry on.
 */
package com.drateno.anti.view;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drateno.anti.helper.AntiTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static com.drateno.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Yodo1CertificationActivityTest extends AntiTestBase {

    @Test
    public void aMinorCertifiesOnTheInputPageAndIsKnownNextTime() throws Exception {
        init();
        // verify returns the page opened for this player, or null once the player is already known
        // (see the second call below).
        Yodo1CertificationActivity page = verify("minor");
        assertEquals("实名认证", title(page));
        click(view(page, "drateno_realname_input_tv_help"));
        assertEquals("帮助", title(page));
        assertEquals(View.VISIBLE, view(page, "realname_btn_back").getVisibility());
        // On the help page, back returns to the input page rather than closing the activity, and
        // the back button hides again.
        page.onBackPressed();
        idle();
        assertEquals("实名认证", title(page));
        assertEquals(View.INVISIBLE, view(page, "realname_btn_back").getVisibility());
        submit(page, "李四", idNumber(12));
        // The wait message is read straight after submit, before the result page replaces it.
        assertEquals("正在验证身份信息，请稍候", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        String tips = ((TextView) view(page, "drateno_realname_minor_tv_tips")).getText().toString();
        // The minor page's tips must carry the play window and both limit figures; the message
        // names the actual text if any part is missing.
        assertTrue(tips, tips.contains("08:00-22:00") && tips.contains("1.5") && tips.contains("50.0"));
        click(view(page, "drateno_realname_minor_btn_enter"));
        assertTrue(page.isFinishing());
        // A second verify for the same player opens no page, because the certification was kept.
        assertNull(verify("minor"));
        // Entry 0 is skipped; the two ResumeGame entries come from the enter button and from the
        // second verify that found the player known.
        assertEquals(Arrays.asList("cert ResumeGame", "cert ResumeGame"), results.subList(1, results.size()));
    }

    @Test
    public void aWrongIdNumberIsRefusedAndAnAdultPlaysUnlimited() throws Exception {
        init();
        Yodo1CertificationActivity page = verify("adult");
        String idNumber = idNumber(30);
        // Only the last (18th) character changes, to 1 if it was 0 and to 0 otherwise. The number
        // always differs from the valid one, so the form refuses it.
        submit(page, "王五", idNumber.substring(0, 17) + (idNumber.endsWith("0") ? "1" : "0"));
        assertEquals("请输入正确的姓名和身份证号码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNotNull(view(page, "drateno_realname_input_et_name"));
        submit(page, "王五", idNumber);
        // Advancing the looper by the tips dialog's show time lets every timed notice close by
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Yodo1CertificationTipsDialog.SHOW_MILLIS, TimeUnit.MILLISECONDS);
        assertTrue(ShadowDialog.getShownDialogs().size() >= 2);
        for (Dialog notice : ShadowDialog.getShownDialogs()) {
            assertFalse(notice.isShowing());
        }
        click(view(page, "drateno_realname_adult_btn_enter"));
        // After the adult enters, time moves on, yet results gain just one ResumeGame and no event
        // is recorded, so an adult's play is never limited.
        jump(null, 2300);
        assertEquals(Arrays.asList("cert ResumeGame"), results.subList(1, results.size()));
        assertEquals(0, events.size());
    }

    private static String title(Yodo1CertificationActivity page) {
        return ((TextView) view(page, "realname_tv_title")).getText().toString();
    }
}
