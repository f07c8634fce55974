package com.drateno.anti.view;

import android.app.Fragment;

/** A page of the certification activity; it gets the activity before it is shown. */
public class Yodo1CertificationBasicFragment extends Fragment {
    /**
     * Null until setActivity() has run.
     */
    protected Yodo1CertificationActivity mActivity;

    public void setActivity(Yodo1CertificationActivity activity) {
        mActivity = activity;
    }

    /** The system back key while this page shows; by default the page stays. */
    public void onBack(Yodo1CertificationActivity activity) {
    }
}
