/*
 * Checks the time limits that the anti-addiction looper enforces on a 12-year-old and on a guest,
 * using AntiTestBase to initialise, certify, move the clock with jump and run play time with play.
 * Each listener callback adds an event, and assertEvent compares its action, code and text by
 * position. The verify calls between steps ask for the account's certification again, and the
 * limits still apply after them.
 */
package com.drateno.anti.helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.drateno.anti.helper.Yodo1AntiAddictionEvent.EventAction.EndGame;
import static com.drateno.anti.helper.Yodo1AntiAddictionEvent.EventAction.ResumeGame;
import static org.junit.Assert.assertEquals;

/** The looper's limits for a 12-year-old and a guest, as the backend stand-in's rules set them. */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionLimitsTest extends AntiTestBase {
    /**
     * Compared verbatim with the content of the events.
     */
    private static final String FORBIDDEN_SOON = "22:00至次日8:00不能游戏，请注意休息。";
    private static final String FORBIDDEN_NOW = "现在是禁止游戏的时间，请8:00以后再来。";

    @Test
    public void forbiddenHoursWarnAtTheEarlyMinutesAndEndPlayOutsideTheRange() throws Exception {
        init();
        certify("forbidden", idNumber(12));
        // 21:49 gives nothing. 21:50 gives the early warning as a ResumeGame event, and 22:01 ends
        // play.
        jump(null, 2149);
        assertEquals(0, events.size());
        jump(null, 2150);
        assertEvent(0, ResumeGame, 12001, FORBIDDEN_SOON);
        jump(null, 2201);
        assertEvent(1, EndGame, 12001, FORBIDDEN_NOW);
        verify("forbidden");
        // jump moves to the next 7:59, which falls on the following morning and is still
        // forbidden. At 8:00 the count stays at three.
        jump(null, 759);
        assertEvent(2, EndGame, 12001, FORBIDDEN_NOW);
        verify("forbidden");
        jump(null, 800);
        assertEquals(3, events.size());
    }

    @Test
    public void playedTimeKeptAcrossReloadsWarnsThenEndsPlayOnAWorkday() throws Exception {
        // On a workday, the warning comes after 4800 seconds (80 minutes). Play ends 600 seconds
        // later, with 5400 seconds played, and a further 60 seconds adds no event.
        playsUntilTheWarning("03-10", "workday", 4800);
        play(600);
        assertEquals(3, events.size());
        assertEvent(2, EndGame, 11001, "您今日的游戏时间已用完，请明天再来。");
        play(60);
        assertEquals(3, events.size());
    }

    @Test
    public void aHolidayAllowsTheHolidayTime() throws Exception {
        // On the holiday, the warning waits until 10200 seconds (170 minutes).
        playsUntilTheWarning("10-01", "holiday", 10200);
    }

    /** A 12-year-old plays from 10:00 on the month-day, reloaded on the way; the early warning comes after the seconds. */
    private void playsUntilTheWarning(String monthDay, String account, int seconds) throws Exception {
        init();
        // The clock is moved to 10:00 on that month-day before certification, so all play is
        // counted on that day.
        jump(monthDay, 1000);
        certify(account, idNumber(12));
        // One second short of the limit: for 4800 that is 4799 seconds with no event. The single
        // second after verify brings the warning.
        play(seconds - 1);
        assertEquals(0, events.size());
        verify(account);
        play(1);
        assertEvent(0, ResumeGame, 11001, "您今日的游戏时间即将用完，请注意休息。");
    }

    @Test
    public void aGuestPlaysOnlyTheGuestTimeButAtAnyHourWhileTheTimerRuns() throws Exception {
        init();
        // The guest starts at 21:50, yet no forbidden-hours notice arrives even as play runs past
        // 22:00.
        jump(null, 2150);
        click(view(verify("guest"), "drateno_realname_input_btn_guest"));
        assertEquals("cert ResumeGame", last());
        // While the timer is off, the 3600 seconds of play are not counted.
        Yodo1AntiAddictionHelper.getInstance().setTimerStatus(false);
        play(3600);
        Yodo1AntiAddictionHelper.getInstance().setTimerStatus(true);
        play(2999);
        assertEquals(0, events.size());
        // 2999 plus 601 gives 3600 counted seconds. The first event is the guest warning and the
        // last one ends play.
        play(601);
        assertEvent(0, ResumeGame, 11011, "游客体验时间即将结束，请完成实名认证。");
        assertEvent(events.size() - 1, EndGame, 11011, "游客体验时间已结束，请完成实名认证后继续游戏。");
    }
}
