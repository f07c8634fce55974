/*
 * Shows the certification-done page from the drateno_anti_certification_adult layout; its one
 * wired button hands ResumeGame back through the hosting activity's callback.
 */
package com.drateno.anti.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drateno.anti.helper.Yodo1AntiAddictionEvent;
import com.drateno.anti.view.Yodo1CertificationBasicFragment;
import com.drateno.sdk.kit.RR;

/** The adult's page (flag 2): tells the player the certification is done; its button resumes the game. */
public class Yodo1CertificationAdultTipsFragment extends Yodo1CertificationBasicFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not applied here.
        View view = inflater.inflate(RR.layout(mActivity, "drateno_anti_certification_adult"), null);
        view.findViewById(RR.id(mActivity, "drateno_realname_adult_btn_enter")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends an empty message, unlike the input page's guest button, which sends
                // "guest".
                mActivity.callback(Yodo1AntiAddictionEvent.EventAction.ResumeGame, "");
            }
        });
        return view;
    }
}
