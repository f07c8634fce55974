package com.drateno.anti.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/** A short notice at the bottom of the certification page: it leaves the page usable and closes by itself. */
public class Yodo1CertificationTipsDialog {
    /** How long a notice shows. */
    static final long SHOW_MILLIS = 3000;

    public enum TipsDialogType {
        Verifying("正在验证身份信息，请稍候"),
        InputError("请输入正确的姓名和身份证号码"),
        NetworkError("网络连接失败，请稍候重试");

        private final String message;

        TipsDialogType(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private final AlertDialog mDialog;

    public Yodo1CertificationTipsDialog(Activity activity, TipsDialogType type) {
        mDialog = new AlertDialog.Builder(activity)
                .setMessage(type.getMessage())
                .create();
    }

    public void show() {
        // The window exists once the dialog is created, so its flags can be set before show().
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Touches outside the notice go to the page and focus stays in its fields, so input
        // carries on under the notice.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // No dimming, so the page behind looks as usual.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.show();
        // Posted to the notice's own view, so nothing runs once the closed page has taken the notice with it.
        window.getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Also runs if the notice was already closed. Dismissing a closed dialog has no
                // effect.
                mDialog.dismiss();
            }
        }, SHOW_MILLIS);
    }
}
