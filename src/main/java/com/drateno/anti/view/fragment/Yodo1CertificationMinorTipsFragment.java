/*
 * Shows the minor-player tips page: a text built from the anti-addiction rules that match the
 * current user's age, plus an enter-game button. The text is filled once, when the view is
 * created, from the forbidden-hours, playtime and spending conditions in RulesManager, formatted
 * into one string resource. The button reports ResumeGame through the host activity's callback,
 * which closes the certification screen.
 */
package com.drateno.anti.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drateno.anti.entity.Yodo1AntiAddictionRules;
import com.drateno.anti.exception.MissingAntiAddictionRulesException;
import com.drateno.anti.helper.Yodo1AntiAddictionEvent;
import com.drateno.anti.manager.RulesManager;
import com.drateno.anti.manager.UserDataManager;
import com.drateno.anti.utils.StringUtils;
import com.drateno.anti.view.Yodo1CertificationBasicFragment;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;

public class Yodo1CertificationMinorTipsFragment extends Yodo1CertificationBasicFragment {
    /**
     * Same value as the minor-tips case in the activity's selectView.
     */
    public static final int FLAG = 1;

    private Button btnEnterGame;
    private TextView tvTips;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Relies on mActivity, which the activity sets through setActivity before committing this
        // fragment.
        View view = inflater.inflate(RR.layout(mActivity, "drateno_anti_certification_minor"), null);
        this.initView(view);
        return view;
    }

    private void initView(View v) {
        btnEnterGame = (Button) v.findViewById(RR.id(mActivity, "drateno_realname_minor_btn_enter"));
        tvTips = (TextView) v.findViewById(RR.id(mActivity, "drateno_realname_minor_tv_tips"));
        btnEnterGame.setOnClickListener(listenerEnterGame);

        //设置实名提示 根据用户的条件显示.
        setTextForTips();
    }

    private void setTextForTips() {
        // Each part stays an empty string when its condition is missing, so the format below
        // always receives six arguments.
        String _workday_forbidden = "";
        String _holiday_forbidden = "";
        String _workday_playtime = "";
        String _holiday_playtime = "";
        String _amount_per = "";
        String _amount_totle = "";

        try {
            int age = UserDataManager.getInstance().getUserData().getAge();
            Yodo1AntiAddictionRules.Conditions.ForbiddenPlayCondition cForbidden = RulesManager.getInstance().getRules().forbiddenPlayRule.getCondition(age);
            Yodo1AntiAddictionRules.Conditions.PlaytimeCondition cPlaytime = RulesManager.getInstance().getRules().playtimeRule.getCondition(age);
            Yodo1AntiAddictionRules.Conditions.SpendingCondition cSpend = RulesManager.getInstance().getRules().spendingRule.getCondition(age);

            //禁止游戏
            if (cForbidden != null) {
                // Only the first time range is shown, and the workday and holiday texts are built
                // from it identically.
                if (cForbidden.timeRanges != null && cForbidden.timeRanges.size() >= 1) {
                    StringBuffer _startTime = new StringBuffer(cForbidden.timeRanges.get(0).startTime + "");
                    StringBuffer _endTime = new StringBuffer(cForbidden.timeRanges.get(0).endTime + "");
                    // Each time is an int read as HHMM digits. 830 becomes "830", is padded to
                    // "0830", and the colon inserted two from the end gives "08:30"; 2200 gives
                    // "22:00".
                    while (_startTime.length() < 4) {
                        _startTime.insert(0, "0");
                    }
                    while (_endTime.length() < 4) {
                        _endTime.insert(0, "0");
                    }
                    _startTime.insert(_startTime.length() - 2, ":");
                    _endTime.insert(_endTime.length() - 2, ":");
                    _workday_forbidden = _startTime.toString() + "-" + _endTime.toString();
                    _holiday_forbidden = _startTime.toString() + "-" + _endTime.toString();
                }
            }

            //时间控制
            if (cPlaytime != null) {
                // Dividing by 60 twice turns 5400 into 1.5 before StringUtils formats it; the
                // float cast keeps the fraction that integer division would drop.
                _workday_playtime = StringUtils.getDoubleString(((float) cPlaytime.workdayTime / 60 / 60));
                _holiday_playtime = StringUtils.getDoubleString(((float) cPlaytime.holidayTime / 60 / 60));
            }
            //金额控制
            if (cSpend != null) {
                try {
                    // Dividing by 100f produces float text, so a limit of 5000 becomes "50.0".
                    _amount_per = cSpend.dayLimit / (float) 100 + "";
                    _amount_totle = cSpend.mouthLimit / (float) 100 + "";
                } catch (Exception e) {
                    YLog.e("[Yodo1AntiAddiction]", e);
                }

            }
            YLog.d("[Yodo1AntiAddiction] test, _amount_totle = " + _amount_totle);
            YLog.d("[Yodo1AntiAddiction] test, _amount_per = " + _amount_per);

            String tipsFormat = RR.stringTo(mActivity, "drateno_minors_view_realname_text_tips_content_minor");
            // The arguments go in this order: workday forbidden, workday playtime, holiday
            // forbidden, holiday playtime, per-day amount, monthly amount. The resource's
            // placeholders must follow that order.
            String text = String.format(tipsFormat, _workday_forbidden, _workday_playtime, _holiday_forbidden, _holiday_playtime, _amount_per, _amount_totle);
            if (tvTips != null) {
                tvTips.setText(text);
            }
        } catch (MissingAntiAddictionRulesException e) {
            YLog.e("[Yodo1AntiAddiction], MinorTipsView setTextForTips error, msg = " + e.getMessage());
        }
    }

    private View.OnClickListener listenerEnterGame = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The message is empty; the activity only logs it.
            mActivity.callback(Yodo1AntiAddictionEvent.EventAction.ResumeGame, "");
        }
    };
}
