/*
 * Decides at start-up whether a channel SDK's own anti-addiction system replaces the built-in
 * rules, and then forwards certification, timer start and purchase checks to that channel's
 * adapter. callInitChannelSdkAntiAddictionSystem must run first, because it stores the channel
 * code and the notifier that every later call and the timer callback use. Timer notifications from
 * the channel become time-limit events pushed through the notifier, or a web page shown in a
 * popup. Certification results are written into the shared user data from UserDataManager and
 * reported to Yodo1AntiAddictionHelper as a resume or end-game action.
 */
package com.drateno.anti.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.drateno.anti.callback.Yodo1AntiAddictionListener;
import com.drateno.anti.callback.Yodo1VerifyPurchaseCallback;
import com.drateno.anti.entity.AntiUserData;
import com.drateno.anti.exception.MissingAntiAddictionRulesException;
import com.drateno.anti.manager.NotifierPostman;
import com.drateno.anti.manager.RulesManager;
import com.drateno.anti.manager.UserDataManager;
import com.drateno.anti.utils.AssetsFileUtils;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKImpubicProtectTimerCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKIndentifyUserCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelAntiAddictionHelper {

	private final static String TAG = "[Yodo1AntiAddiction] [ChannelAntiAddictionHelper]";
	/**
	 * Lazily created singleton: getInstance builds it on the first call and returns the same
	 * object afterwards.
	 */
	private static ChannelAntiAddictionHelper instance = null;

	private NotifierPostman mNotifier;

	private String mChannelCode;

	/**
	 * True while the type-3 web popup is on screen, so further type-3 notifications are ignored
	 * instead of stacking popups; the close button clears it.
	 */
	private boolean mAntiAddictExecuteState = false;
	/**
	 * Outcome of the last init decision, returned by hasChannelAntiAddictionSystem and by the init
	 * call itself.
	 */
	private boolean hasAntiAddictionSystem = false;
	private boolean isInit = false;

	/**
	 * Asset file whose "channels" array lists the channel codes that fall back to the channel SDK
	 * when rules or network are unavailable.
	 */
	private static final String FILE_NAME = "anti_channels.json";

	private ChannelAntiAddictionHelper() {

	}

	public static ChannelAntiAddictionHelper getInstance() {
		if (instance == null) {
			instance = new ChannelAntiAddictionHelper();
		}

		return instance;
	}

	/**
	 * init the channelSDK Anti addiction system
	 *
	 * @param activity
	 */
	public boolean callInitChannelSdkAntiAddictionSystem(final Activity activity, String channelCode, Yodo1AntiAddictionListener listener) {

		this.mChannelCode = channelCode;

		mNotifier = new NotifierPostman(activity, listener);

		// May be null when the factory knows no adapter for the code; the timer callback is then
		// never registered.
		ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(mChannelCode);
		ChannelSDKImpubicProtectTimerCallback timerCallback = new ChannelSDKImpubicProtectTimerCallback() {
			@Override
			public void onTimeLimitNotify(final AnitRet ret) {


				if  (ret != null) {
					YLog.d(TAG + ", callInitChannelSdkAntiAddictionSystem, callback onTimeLimitNotify, type = " + ret.type);
					// Type 1 becomes a ResumeGame event, type 2 an EndGame event, and type 3 opens
					// ret.url in a popup; other types are only logged.
					switch (ret.type) {
						case 1:
						case 2:
							pushTimerEvent(ret.type, ret.title, ret.content);

							break;

						case 3:
							YLog.d(TAG + ", callInitChannelSdkAntiAddictionSystem, callback onTimeLimitNotify, ret.type = TYPE_WEBVIEW, need open webView,");

							if (!mAntiAddictExecuteState) {
								mAntiAddictExecuteState = true;
								View popwindowView = View.inflate(activity, RR.layout(activity, "drateno_anti_window_web_layout"), null);
								final WebView webView = (WebView) popwindowView.findViewById(RR.id(activity, "anti_pop_window_webview"));
								Button closeBtn = (Button) popwindowView.findViewById(RR.id(activity, "anti_pop_window_close"));

								WebSettings settings = webView.getSettings();
								settings.setJavaScriptEnabled(true);

								webView.setWebViewClient(new WebViewClient());

								webView.loadUrl(ret.url);

								// The popup has a fixed size of 1000 by 1000 pixels and is centred
								// on the activity's window.
								final PopupWindow popupWindow = new PopupWindow(popwindowView, 1000, 1000);
								popupWindow.setTouchable(true);
								popupWindow.setOutsideTouchable(false);
								popupWindow.setBackgroundDrawable(new BitmapDrawable());

								closeBtn.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// For a modal notice (modal 1), closing the page also
										// pushes an EndGame event with the notice's title and
										// content.
										if ((ret.modal == 1)) {
											pushTimerEvent(2, ret.title, ret.content);
										}
										popupWindow.dismiss();

										// Cleared after dismissal so the next type-3 notification
										// can open a new popup.
										mAntiAddictExecuteState = false;
									}
								});

								popupWindow.showAtLocation(popwindowView, Gravity.CENTER, 0, 0);
							}

							break;

						default:
							YLog.e(TAG + ", callInitChannelSdkAntiAddictionSystem, callback onTimeLimitNotify error, type = " + ret.type);
							break;
					}
				} else {
					YLog.e(TAG + ", ChannelSDKImpubicProtectTimerCallback , callback error, AnitRet = null");
				}
			}
		};

		// The channel SDK is used when the rules switch is off, or when it is on but there is no
		// network and the channel is listed in the asset file; with the switch on and a network,
		// the built-in rules apply. If no rules are loaded at all, only the asset list decides.
		boolean needCallChannelSdk;
		try {
			if (!RulesManager.getInstance().getRules().isSwitchStatus()) {
				needCallChannelSdk = true;
			} else if (!RulesManager.getInstance().isConnectNets()) {
				needCallChannelSdk = existChannel(activity, channelCode);
			} else {
				needCallChannelSdk = false;
			}
		} catch (MissingAntiAddictionRulesException e) {
			YLog.e(TAG, e);
			needCallChannelSdk = existChannel(activity, channelCode);
		}

		if (needCallChannelSdk) {
			if (channelAdapter != null) {
				channelAdapter.getAccountAdapter().initImpubicProtectSystem(activity, timerCallback, new Yodo1ResultCallback() {
					@Override
					public void onResult(Yodo1ResultCallback.ResultCode resultCode, String msg) {
						YLog.d(TAG + ", callInitChannelSdkAntiAddictionSystem init successful");
						if (resultCode == ResultCode.Success) {
							isInit = true;
						} else {
							isInit = false;
							YLog.e(TAG + ", callInitChannelSdkAntiAddictionSystem init error!");
						}
					}
				});
			}
			// Set even when no adapter exists, so callers still treat the channel system as
			// active.
			hasAntiAddictionSystem = true;
			YLog.i(TAG + ", initChannelSdkAntiAddictionSystem need call channelSDK, used [" + mChannelCode + "]SDK AntiAddiction system");

			// The listener hears success at once, before the adapter reports its own init result
			// asynchronously.
			if (listener != null) {
				listener.onInitFinish(true, "");
			}
		} else {
			// False tells the caller to run its own anti-addiction handling; the listener is not
			// notified on this path.
			hasAntiAddictionSystem = false;
		}

		return hasAntiAddictionSystem;
	}

	public void callChannelSdkCertification(final Activity activity) {

		YLog.i(TAG + ", callChannelSdkCertification exist, used [" + mChannelCode + "]SDK certification");

		ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(mChannelCode);

		ChannelSDKIndentifyUserCallback callback = new ChannelSDKIndentifyUserCallback() {
			@Override
			public void onResult(int errorCode, int failType, ChannelSDKIndentifyUserCallback.IndentifyUserInfo userInfo) {

				// Code 1 stores the age and marks certification 1 for age 18 or over, 0 below (age
				// 17 gives 0), then records the time and a formal player before resuming. Code 2
				// makes a guest and resumes. Any other code resumes as guest only when failType is
				// 1, otherwise ends the game.
				if (errorCode == 1) {
					UserDataManager.getInstance().getUserData().setAge(userInfo.age);
					if (userInfo.age >= 18) {
						UserDataManager.getInstance().getUserData().setCertificationStatus(1);
					} else {
						UserDataManager.getInstance().getUserData().setCertificationStatus(0);
					}
					UserDataManager.getInstance().getUserData().setCertificationTime(System.currentTimeMillis());
					UserDataManager.getInstance().getUserData().setPlayerType(AntiUserData.PlayerType.Formal);

					Yodo1AntiAddictionHelper.getInstance().callbackCertification(Yodo1AntiAddictionEvent.EventAction.ResumeGame);

				} else if (errorCode == 2) {
					UserDataManager.getInstance().getUserData().setPlayerType(AntiUserData.PlayerType.Guest);
					Yodo1AntiAddictionHelper.getInstance().callbackCertification(Yodo1AntiAddictionEvent.EventAction.ResumeGame);
				} else {
					if (failType == 1) {
						UserDataManager.getInstance().getUserData().setPlayerType(AntiUserData.PlayerType.Guest);
						Yodo1AntiAddictionHelper.getInstance().callbackCertification(Yodo1AntiAddictionEvent.EventAction.ResumeGame);
					} else {
						Yodo1AntiAddictionHelper.getInstance().callbackCertification(Yodo1AntiAddictionEvent.EventAction.EndGame);
					}
				}
			}
		};

		// If there is no adapter or indentifyUser returns false, the game resumes at once without
		// any certification data being stored.
		boolean isExist = false;

		if (channelAdapter != null) {
			isExist = channelAdapter.getAccountAdapter().indentifyUser(activity, "", callback);
		}

		if (!isExist) {
			Yodo1AntiAddictionHelper.getInstance().callbackCertification(Yodo1AntiAddictionEvent.EventAction.ResumeGame);
		}
	}

	/**
	 * Left empty: going online or offline needs no channel call here.
	 */
	public void callChannelSdkOnline(Activity activity) {
	}

	public void callChannelSdkOffline(Activity activity) {
	}

	/**
	 * Starts the channel's playtime keeper; does nothing when no adapter exists for the stored
	 * code.
	 */
	public void callChannelSdkStartAntiAddictionTimer(Activity activity) {
		YLog.i(TAG + ", callChannelSdkStartAntiAddictionTimer exist, used [" + mChannelCode + "]SDK start AntiAddiction");
		ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(mChannelCode);
		if (channelAdapter != null) {
			channelAdapter.getAccountAdapter().startImpubicProtectKeeper(activity);
		}
	} 

	/**
	 * The channel is not contacted: any non-null callback is told the purchase is allowed, with an
	 * empty message.
	 */
	public void callChannelSdkVerifyPurchase(Activity activity, Yodo1VerifyPurchaseCallback callback) {
		YLog.i(TAG + ", callChannelSdkVerifyPurchase exist, used [" + mChannelCode + "]SDK verify purchase");

		if (callback != null) {
			callback.onResult(true, "");
		}
	}

	/**
	 * push the timer event
	 */
	private void pushTimerEvent(final int type, String title, String content) {

		Yodo1AntiAddictionEvent event = new Yodo1AntiAddictionEvent();

		event.setEventCode(50005);

		if (type == 1) {
			event.setAction(Yodo1AntiAddictionEvent.EventAction.ResumeGame);
		} else {
			event.setAction(Yodo1AntiAddictionEvent.EventAction.EndGame);
		}

		String _title = title;
		String _content = content;

		if (TextUtils.isEmpty(_title)) {
			_title = "提示";
			YLog.w(TAG + ", pushTimerEvent, channel title is null, used default text = " + _title);
		}
		if (TextUtils.isEmpty(_content)) {
			_content = "根据未成年人防沉迷条例，您今日的游戏时间已达到上限，请按时休息。";
			YLog.w(TAG + ", pushTimerEvent, channel content is null, used default text = " + _content);
		}

		event.setTitle(_title);
		event.setContent(_content);

		if (mNotifier != null) {
			YLog.d(TAG + ", pushTimerEvent, event = " + event.getAction().toString() + ", title = " + event.getTitle() + ", content = " + event.getContent());
			mNotifier.push(NotifierPostman.MSG_TIME_LIMIT, event);
		}
	}

	/**
	 * Exact string match against the "channels" array, e.g. {"channels":["a","b"]} with code "b"
	 * gives true. A missing or empty file, bad JSON or a null code gives false; parse errors are
	 * only logged.
	 */
	private boolean existChannel(Context context, String channelCode) {
		String rules = AssetsFileUtils.readFile(context, FILE_NAME);

		boolean exist = false;

		if (TextUtils.isEmpty(rules)) {
			YLog.e(TAG + ",existChannel read File error, file not-exist or content is null");
			return false;
		}

		try {
			JSONObject object = new JSONObject(rules);
			JSONArray channelsArray = object.optJSONArray("channels");
			if (channelsArray != null && channelsArray.length() > 0) {
				for (int i = 0; i < channelsArray.length(); i++) {
					String channel = channelsArray.optString(i);
					if (!TextUtils.isEmpty(channel) && channel.equals(channelCode)) {
						exist = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			YLog.e(TAG, e);
		}

		return exist;
	}

	/**
	 * Reflects the most recent init call and is false if init has never run.
	 */
	public boolean hasChannelAntiAddictionSystem() {
		return hasAntiAddictionSystem;
	}
}
