package com.drateno.android.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.drateno.sdk.kit.RR;
import com.drateno.share.constants.Yodo1SNSType;

import java.util.ArrayList;

/**
 * Lets the player pick one of the given platforms. It shows itself once built; a pick calls
 * callShare, and cancelling (the cancel button or back) calls the exit listener.
 */
public abstract class Yodo1ShareDialog {
    private final Activity mActivity;
    private final ArrayList<Yodo1SNSType> mTypes;
    private AlertDialog mDialog;
    private ShareExitListener mExitListener;

    public interface ShareExitListener {
        void onExit();
    }

    public Yodo1ShareDialog(Activity activity, ArrayList<Yodo1SNSType> types) {
        this.mActivity = activity;
        this.mTypes = types;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                show();
            }
        });
    }

    /** Shares to the platform the player picked. */
    public abstract void callShare(Yodo1SNSType snsType);

    public void setExitListener(ShareExitListener listener) {
        this.mExitListener = listener;
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private void show() {
        String[] labels = new String[mTypes.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = RR.stringTo(mActivity, "drateno_share_" + resourceSuffix(mTypes.get(i)));
        }
        mDialog = new AlertDialog.Builder(mActivity)
                .setTitle(RR.stringTo(mActivity, "drateno_share_title"))
                .setItems(labels, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callShare(mTypes.get(which));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        if (mExitListener != null) {
                            mExitListener.onExit();
                        }
                    }
                })
                .create();
        mDialog.show();
    }

    /** The name part shared by the platform's label string and its share icon. */
    private static String resourceSuffix(Yodo1SNSType type) {
        switch (type) {
            case Yodo1SNSTypeWeixinContacts:
                return "wechat";
            case Yodo1SNSTypeWeixinMoments:
                return "wechatmoments";
            case Yodo1SNSTypeTencentQQ:
                return "qq";
            case Yodo1SNSTypeSinaWeibo:
                return "sinaweibo";
            case Yodo1SNSTypeFacebook:
                return "facebook";
            case Yodo1SNSTypeInstagram:
                return "instagram";
            case Yodo1SNSTypeTwitter:
                return "twitter";
            default:
                return type.name();
        }
    }
}
