/*
 * Reads a name and an id number, checks that both are non-empty, and shows a Verifying tip while
 * UserDataManager certifies them; the answer code picks the next page or an error tip. The guest
 * button resumes the game with the message "guest", and the help link switches the activity to
 * page 3. listenerSubmit reads the two EditText fields that onCreateView sets, and it is only
 * attached there, so it never runs before they exist.
 */
package com.drateno.anti.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.drateno.anti.callback.AntiNetCallback;
import com.drateno.anti.helper.Yodo1AntiAddictionEvent;
import com.drateno.anti.manager.UserDataManager;
import com.drateno.anti.view.Yodo1CertificationBasicFragment;
import com.drateno.anti.view.Yodo1CertificationTipsDialog;
import com.drateno.sdk.kit.RR;

import java.util.Locale;

/**
 * The input page (flag 0): sends the player's name and id number to the backend, then shows the
 * minor (flag 1) or adult (flag 2) tips page; the player may also go on as a guest, or open help.
 */
public class Yodo1CertificationInputFragment extends Yodo1CertificationBasicFragment {
    private EditText etName;
    private EditText etIdNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(RR.layout(mActivity, "drateno_anti_certification_input"), null);
        etName = (EditText) view.findViewById(RR.id(mActivity, "drateno_realname_input_et_name"));
        etIdNumber = (EditText) view.findViewById(RR.id(mActivity, "drateno_realname_input_et_idnumber"));
        view.findViewById(RR.id(mActivity, "drateno_realname_input_btn_submit")).setOnClickListener(listenerSubmit);
        view.findViewById(RR.id(mActivity, "drateno_realname_input_btn_guest")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account stays a guest, as UserDataManager.reloadUser left it.
                mActivity.callback(Yodo1AntiAddictionEvent.EventAction.ResumeGame, "guest");
            }
        });
        view.findViewById(RR.id(mActivity, "drateno_realname_input_tv_help")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.selectView(3);
            }
        });
        return view;
    }

    private View.OnClickListener listenerSubmit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String name = etName.getText().toString().trim();
            // Trimmed and upper-cased with Locale.US, so "12ab " is sent as "12AB" whatever the
            // device's locale.
            String idNumber = etIdNumber.getText().toString().trim().toUpperCase(Locale.US);
            // Either field blank after trimming shows InputError and sends no request.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber)) {
                mActivity.showBottomTipsDialog(Yodo1CertificationTipsDialog.TipsDialogType.InputError);
                return;
            }
            mActivity.showBottomTipsDialog(Yodo1CertificationTipsDialog.TipsDialogType.Verifying);
            UserDataManager.getInstance().certify(name, idNumber, new AntiNetCallback() {
                @Override
                public void onResult(int code, String content) {
                    if (code == 200) {
                        // On 200, a certification status of 1 in the user data opens page 2
                        // (adult); any other status opens page 1 (minor).
                        mActivity.selectView(UserDataManager.getInstance().getUserData().getCertificationStatus() == 1 ? 2 : 1);
                    } else {
                        // Code -2 shows InputError; any other non-200 code, such as -1 or 500,
                        // shows NetworkError.
                        mActivity.showBottomTipsDialog(code == -2 ? Yodo1CertificationTipsDialog.TipsDialogType.InputError
                                : Yodo1CertificationTipsDialog.TipsDialogType.NetworkError);
                    }
                }
            });
        }
    };
}
