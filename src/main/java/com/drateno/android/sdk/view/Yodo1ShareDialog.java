/*
 * Subclasses supply callShare, and callers pass the platforms in display order. create() builds
 * each row's label and icon from resource names that share the suffix from resourceSuffix, so a
 * platform needs both resources under that suffix. Each built dialog is kept in mDialog, which is
 * the dialog dismiss() closes.
 */
package com.drateno.android.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drateno.sdk.kit.RR;
import com.drateno.share.constants.Yodo1SNSType;

import java.util.ArrayList;

/**
 * Lets the player pick one of the given platforms, each shown with its label and icon. show() opens
 * it on the UI thread; a pick calls callShare, and cancelling (the cancel button or back) calls the
 * exit listener.
 */
public abstract class Yodo1ShareDialog {
    private final Activity mActivity;
    /**
     * The list's order defines the row positions, and a click maps back to a platform by its index
     * in this list, so the list must not change while a dialog is open.
     */
    private final ArrayList<Yodo1SNSType> mTypes;
    /**
     * Stays null until create() has run on the UI thread. Every show() builds a new dialog and
     * replaces the last one, so dismiss() reaches only the most recent.
     */
    private AlertDialog mDialog;
    /**
     * This may be null, and it is read only when a cancel happens, so it can be set or replaced
     * after show().
     */
    private ShareExitListener mExitListener;

    public interface ShareExitListener {
        void onExit();
    }

    public Yodo1ShareDialog(Activity activity, ArrayList<Yodo1SNSType> types) {
        this.mActivity = activity;
        this.mTypes = types;
    }

    /** Shares to the platform the player picked. */
    public abstract void callShare(Yodo1SNSType snsType);

    public void setExitListener(ShareExitListener listener) {
        this.mExitListener = listener;
    }

    /**
     * Does nothing until a dialog has been created.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void show() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Building and showing the dialog has to happen on the UI thread, so show() can be
                // called from any thread.
                create().show();
            }
        });
    }

    private AlertDialog create() {
        String[] labels = new String[mTypes.size()];
        // The icons array is final so the adapter below can capture it. Index i holds the drawable
        // for mTypes.get(i), matching labels[i].
        final int[] icons = new int[labels.length];
        for (int i = 0; i < labels.length; i++) {
            // For example, Yodo1SNSTypeWeixinMoments looks up "drateno_share_wechatmoments" as its
            // label and "drateno_sdk_share_icon_wechatmoments" as its icon.
            labels[i] = RR.stringTo(mActivity, "drateno_share_" + resourceSuffix(mTypes.get(i)));
            icons[i] = RR.drawable(mActivity, "drateno_sdk_share_icon_" + resourceSuffix(mTypes.get(i)));
        }
        ArrayAdapter<String> items = new ArrayAdapter<String>(mActivity, android.R.layout.select_dialog_item, labels) {
            public View getView(int position, View convertView, ViewGroup parent) {
                // The select_dialog_item layout's root is a TextView, so the cast holds. The icon
                // is set on every call because recycled views may carry another row's icon.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
                // The gap between icon and text is half the row's left padding; for example, a
                // left padding of 24 px gives a 12 px gap.
                view.setCompoundDrawablePadding(view.getPaddingLeft() / 2);
                return view;
            }
        };
        mDialog = new AlertDialog.Builder(mActivity)
                .setTitle(RR.stringTo(mActivity, "drateno_share_title"))
                .setAdapter(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callShare(mTypes.get(which));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is cancelled rather than dismissed so that the
                        // OnCancelListener runs and the exit listener is told. A plain dismiss
                        // would skip the listener.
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
        return mDialog;
    }

    /** The name part shared by the platform's label string and its share icon. */
    private static String resourceSuffix(Yodo1SNSType type) {
        // Any platform not listed falls back to its enum constant's full name as the suffix, so
        // its string and drawable must be named with that exact text.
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
