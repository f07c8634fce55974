package com.drateno.anti.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drateno.anti.view.Yodo1CertificationActivity;
import com.drateno.anti.view.Yodo1CertificationBasicFragment;
import com.drateno.sdk.kit.RR;

/** The help page (flag 3), shown over the input page; the back key returns as the back button does. */
public class Yodo1CertificationHelpFragment extends Yodo1CertificationBasicFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(RR.layout(mActivity, "drateno_anti_certification_help"), null);
    }

    @Override
    public void onBack(Yodo1CertificationActivity activity) {
        // The back key clicks the back button, so both run one listener. That button must be in
        // the activity's current layout, or findViewById answers null.
        activity.findViewById(RR.id(activity, "realname_btn_back")).performClick();
    }
}
