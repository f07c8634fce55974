package com.drateno.anti.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;

/** A short notice at the bottom of the certification page. */
public class Yodo1CertificationTipsDialog {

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
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public void show() {
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.show();
    }
}
