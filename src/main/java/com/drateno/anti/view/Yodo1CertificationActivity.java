/*
 * Full-screen activity that hosts the real-name certification pages as fragments in one content
 * container, under a shared header with game icon, title and back button. onCreate prepares the
 * window and opens the input page. selectView then swaps pages by an int flag, and changeFragment
 * hands each new page this activity so that its buttons can call selectView, showBottomTipsDialog
 * or callback. mFragment tracks the page on screen and receives system back presses. callback
 * forwards the outcome to the helper singleton and closes the activity.
 */
package com.drateno.anti.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drateno.anti.helper.Yodo1AntiAddictionEvent;
import com.drateno.anti.helper.Yodo1AntiAddictionHelper;
import com.drateno.anti.utils.ImageUtils;
import com.drateno.anti.view.basic.CircleIconView;
import com.drateno.anti.view.fragment.Yodo1CertificationAdultTipsFragment;
import com.drateno.anti.view.fragment.Yodo1CertificationHelpFragment;
import com.drateno.anti.view.fragment.Yodo1CertificationInputFragment;
import com.drateno.anti.view.fragment.Yodo1CertificationMinorTipsFragment;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;

public class Yodo1CertificationActivity extends Activity {
    private static final String TAG = "[Yodo1AntiAddiction] [Yodo1CertificationActivity] ";

    public static final String PARAM_CALLBACK = "cert_callback";

    private FragmentManager mFragmentManager;
    /**
     * The page last shown; onBackPressed and the header back button both rely on it pointing at
     * the visible fragment.
     */
    private Yodo1CertificationBasicFragment mFragment;

    private LinearLayout btnBack;
    private CircleIconView ivIcon;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied only on API 26, and before super.onCreate so that the theme is in force when the
        // window is set up.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setTheme(RR.style(Yodo1CertificationActivity.this, "Yodo1CertificationActivityTheme_Oreo"));
        }
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws when the
        // feature is requested after content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A tap outside the window does not finish the activity.
        setFinishOnTouchOutside(false);

        setContentView(RR.layout(Yodo1CertificationActivity.this, "drateno_anti_certification_main"));
        // Sizes the window to fill the screen after the content view is in place.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mFragmentManager = getFragmentManager();
        initView();
        // Flag 0 falls to the default branch and shows the input page.
        this.selectView(0);
    }

    private void initView() {
        btnBack = (LinearLayout) findViewById(RR.id(Yodo1CertificationActivity.this, "realname_btn_back"));
        ivIcon = (CircleIconView) findViewById(RR.id(Yodo1CertificationActivity.this, "realname_iv_gameicon"));
        tvTitle = (TextView) findViewById(RR.id(Yodo1CertificationActivity.this, "realname_tv_title"));

        btnBack.setOnClickListener(_btnBackListener);

        // When no icon drawable is found, only an error is logged and the icon view keeps what the
        // layout gives it.
        Drawable drawable = ImageUtils.getAppIcon(Yodo1CertificationActivity.this);
        if (drawable != null) {
            ivIcon.setImageBitmap(ImageUtils.drawableToBitmap(drawable));
        } else {
            YLog.e(TAG + ", setIconDrawable error, image is null");
        }
    }

    /*
     * 切换布局
     */
    public void selectView(final int flag) {
        // Runs the switch on the UI thread, as fragment transactions and view changes require;
        // when called from the UI thread itself, runOnUiThread runs it at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Flag 1 shows minor tips, 2 adult tips, 3 help, and any other value the input
                // page. Only help goes on the back stack, so the header back button can pop it to
                // reveal the page beneath.
                switch (flag) {
                    case 1: {
                        Yodo1CertificationMinorTipsFragment fragMinor = new Yodo1CertificationMinorTipsFragment();
                        changeFragment(fragMinor, false);
                    }
                    break;
                    case 2: {
                        Yodo1CertificationAdultTipsFragment fragCert = new Yodo1CertificationAdultTipsFragment();
                        changeFragment(fragCert, false);
                    }
                    break;
                    case 3: {
                        Yodo1CertificationHelpFragment fragHelp = new Yodo1CertificationHelpFragment();
                        changeFragment(fragHelp, true);
                    }
                    break;
                    default: {
                        Yodo1CertificationInputFragment fragInput = new Yodo1CertificationInputFragment();
                        changeFragment(fragInput, false);
                    }
                    break;
                }
                // Runs after changeFragment so the header matches the flag just shown.
                setHomeLayout(flag);
            }

        });
    }

    /**
     * Only flag 3 gives the help title and a visible back button. Every other flag uses the normal
     * title and hides the button with INVISIBLE, which keeps its space in the layout.
     */
    private void setHomeLayout(int flag) {
        YLog.d(TAG + "setHomeLayout Yodo1CertificationMainLayout flag = " + flag);
        if (tvTitle != null) {
            YLog.d(TAG + "setHomeLayout Yodo1CertificationMainLayout setTitle.");
            if (flag == 3) {
                tvTitle.setText(RR.string(Yodo1CertificationActivity.this, "drateno_minors_view_realname_title_help"));
            } else {
                tvTitle.setText(RR.string(Yodo1CertificationActivity.this, "drateno_minors_view_realname_title"));
            }
        }
        if (btnBack != null) {
            YLog.d(TAG + "setHomeLayout Yodo1CertificationMainLayout setBackButton.");
            if (flag == 3) {
                btnBack.setVisibility(View.VISIBLE);
            } else {
                btnBack.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void changeFragment(Yodo1CertificationBasicFragment fragment, boolean addToBackStack) {
        // mFragment is set before the transaction, so back presses go to the new page even though
        // commit completes later.
        mFragment = fragment;
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(RR.id(Yodo1CertificationActivity.this, "realname_layout_content"), mFragment);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        // setActivity is called on the object before commit, and the transaction runs later, so
        // mActivity is already set when the fragment builds its view.
        mFragment.setActivity(Yodo1CertificationActivity.this);
        ft.commit();
    }

    /*
     * 显示Bottom弹窗：提示用户稍等待
     */
    public void showBottomTipsDialog(final Yodo1CertificationTipsDialog.TipsDialogType dialogType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Yodo1CertificationTipsDialog dialog = new Yodo1CertificationTipsDialog(Yodo1CertificationActivity.this, dialogType);
                dialog.show();
            }
        });
    }

    /*
     * 认证系统会用到的返回方法
     */
    public void callback(Yodo1AntiAddictionEvent.EventAction action, String msg) {
        // msg is only logged; the helper receives the action alone.
        YLog.d(TAG + "callback, action = " + action.name() + ", msg = " + msg);
        Yodo1AntiAddictionHelper.getInstance().callbackCertification(action);
        // The activity closes right after the helper is told the result, whatever the action.
        Yodo1CertificationActivity.this.finish();
    }

    @Override
    public void onBackPressed() {
        // When a page exists, that page decides what back does. super.onBackPressed, which would
        // pop the back stack or finish, runs only while mFragment is null.
        if (mFragment != null) {
            mFragment.onBack(Yodo1CertificationActivity.this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pops the help page, points mFragment at the page beneath it and resets the header to the
     * non-help look.
     */
    private View.OnClickListener _btnBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The immediate pop completes synchronously, so the lookup on the next line already
            // sees the restored page; the asynchronous popBackStack would still find the help
            // fragment there.
            Yodo1CertificationActivity.this.getFragmentManager().popBackStackImmediate();
            mFragment = (Yodo1CertificationBasicFragment) mFragmentManager.findFragmentById(RR.id(Yodo1CertificationActivity.this, "realname_layout_content"));
            setHomeLayout(0);
        }
    };
}
