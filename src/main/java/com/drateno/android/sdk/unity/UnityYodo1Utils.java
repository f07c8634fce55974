/*
 * Lets Unity scripts call the Android SDK's device, game and consent helpers. Most methods write a
 * log line and return the result of a static call on Yodo1GameUtils, Yodo1Game, Yodo1Verify or
 * Yodo1PropertiesUtils unchanged. The asynchronous methods take a Unity game object name and a
 * method name, turn the SDK callback's values into a JSON string, and deliver it through
 * UnityYodo1SDK.unitySendMessage. Methods that need an activity take it from
 * UnityYodo1SDK.getActivity(), except getTalkingDataDeviceId. showAlert, exit and
 * queryUserAgreementHasUpdate return without any callback when that activity is null.
 */
package com.drateno.android.sdk.unity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ContextThemeWrapper;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1LicenseCallback;
import com.drateno.android.sdk.callback.Yodo1QueryUserAgreementCallback;
import com.drateno.android.sdk.callback.Yodo1VerifyCodeCallback;
import com.drateno.android.sdk.open.Yodo1Game;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.open.Yodo1Verify;
import com.drateno.bridge.interfaces.Yodo1UtilsInterface;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityYodo1Utils implements Yodo1UtilsInterface {
	@Override
	public String getDeviceId() {
		YLog.i("Yodo1SDK, Unity call Android --- getDeviceId ...");
		// Passes the activity held by UnityYodo1SDK straight through; unlike showAlert, exit and
		// queryUserAgreementHasUpdate, there is no null check here.
		return Yodo1GameUtils.getDeviceId(UnityYodo1SDK.getActivity());
	}

	@Override
	public String getTalkingDataDeviceId() {
		YLog.i("Yodo1SDK, Unity call Android --- getTalkingDataDeviceId ...");
		// The activity comes from the Yodo1Builder singleton, not from UnityYodo1SDK.getActivity()
		// as in the other methods that need one.
		Activity activity = Yodo1Builder.getInstance().getActivity();
		return Yodo1GameUtils.getTalkingDataDeviceId(activity);
	}

	@Override
	public String getConfigParameter(String pKey) {
		YLog.i("Yodo1SDK, Unity call Android --- getConfigParameter ...");
		return Yodo1GameUtils.getConfigParameter(pKey);
	}
	
	@Override
	public void moreGame() {
		YLog.i("Yodo1SDK, Unity call Android --- moreGame ...");
		Yodo1Game.moreGame(UnityYodo1SDK.getActivity());
	}
	
	@Override
	public boolean hasMoreGame() {
		YLog.i("Yodo1SDK, Unity call Android --- hasMoreGame ...");
		return Yodo1Game.hasMoreGame();
	}
	
	@Override
	public void openCommunity() {
		YLog.i("Yodo1SDK, Unity call Android --- openCommunity ...");
		Yodo1Game.openCommunity(UnityYodo1SDK.getActivity(), null);
	}
	
	@Override
	public boolean hasCommunity() {
		YLog.i("Yodo1SDK, Unity call Android --- hasCommunity ...");
		return Yodo1Game.hasCommunity();
	}
	
	@Override
	public void openBBS() {
		YLog.i("Yodo1SDK, Unity call Android --- openBBS ...");
		Yodo1Game.openBBS(UnityYodo1SDK.getActivity());
	}
	
	public void openFeedback() {
		YLog.i("Yodo1SDK, Unity call Android --- openFeedback ...");
		Yodo1Game.openFeedback(UnityYodo1SDK.getActivity());
	}

	@Override
	public String getVersion() {
		YLog.i("Yodo1SDK, Unity call Android --- getVersion ...");
	    return Yodo1GameUtils.getVersionName();
	 }

	@Override
	public String getMetaValueForKey(String key) {
		YLog.i("Yodo1SDK, Unity call Android --- getMetaValueForKey ...");
		return Yodo1GameUtils.getMetaValueForKey(key);
	}

	@Override
	public String getPublishChannelCode() {
		YLog.i("Yodo1SDK, Unity call Android --- getPublishChannelCode ...");
		return Yodo1GameUtils.getPublishChannelCode();
	}

   @Override
   public String getSdkcode() {
		YLog.i("Yodo1SDK, Unity call Android --- getSdkcode ...");
		// Reads the sdk_code key from the basic configuration held by Yodo1PropertiesUtils instead
		// of going through Yodo1GameUtils.
		return Yodo1PropertiesUtils.getInstance().getBasicConfigValue("sdk_code");
   }

   @Override
   public void openReviewPage(String pPackageName) {
		YLog.i("Yodo1SDK, Unity call Android --- openReviewPage ...");
	    Yodo1GameUtils.openReviewPage(pPackageName);
   }

   @Override
   public void openWebPage(String pLinkUrl, String jsonString) {
		YLog.i("Yodo1SDK, Unity call Android --- openWebPage ...");
	    Yodo1GameUtils.openWebPage(pLinkUrl, jsonString);
   }

    @Override
    public void showAlert(final String title, final String message, final String positiveStr, final String negativeStr, final String neutralStr, final String objectName, final String methodName) {
    	YLog.i("Yodo1SDK, Unity call Android --- showAlert ...");
    	final Activity activity = UnityYodo1SDK.getActivity();
        if (activity == null) {
            return;
        }
        // Dialogs must be created and shown on the UI thread, so the build is posted there; the
        // method returns before the dialog appears.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder;
                // On API 14 and later the activity is wrapped in the platform's DeviceDefault
                // light theme; older devices use the app's Yodo1Dialog style resource, resolved by
                // name through RR.style.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    ContextThemeWrapper context = new ContextThemeWrapper(activity,android.R.style.Theme_DeviceDefault_Light);
                    builder = new AlertDialog.Builder(context);
                } else {
                    int style = RR.style(activity, "Yodo1Dialog");
                    builder = new AlertDialog.Builder(activity, style);
                }
                // Title and message are skipped only when null; an empty string is still applied,
                // unlike the button labels below.
                if (title != null) {
                    builder.setTitle(title);
                }
                if (message != null) {
                    builder.setMessage(message);
                }
                if (positiveStr != null && !positiveStr.isEmpty()) {
                    builder.setPositiveButton(positiveStr, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                           UnityYodo1SDK.unitySendMessage(objectName, methodName, "1");
                        }
                    });
                }
                if (neutralStr != null && !neutralStr.isEmpty()) {
                    builder.setNeutralButton(neutralStr, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            UnityYodo1SDK.unitySendMessage(objectName, methodName, "2");
                        }
                    });
                }
                if (negativeStr != null && !negativeStr.isEmpty()) {
                    builder.setNegativeButton(negativeStr, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            UnityYodo1SDK.unitySendMessage(objectName, methodName, "0");
                        }
                    });
                }
                // Cancel reports "0", the same as the negative button, so Unity cannot tell the
                // two apart. Because setCancelable(false) turns off back-key and outside-touch
                // dismissal, this listener does not fire for those actions.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(final DialogInterface dialog) {
                        UnityYodo1SDK.unitySendMessage(objectName, methodName, "0");
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
        });
    }

   @Override
   public void exit(final String gameObject, final String callbackName) {
	   YLog.i("Yodo1SDK, Unity call Android --- exit ...");
	   Activity activity = UnityYodo1SDK.getActivity();
       if (activity == null) {
           return;
       }
       activity.runOnUiThread(new Runnable() {
           public void run() {
        	   Yodo1Game.exit(activity, new ChannelSDKCallback() {
					@Override
					public void onResult(int code, int resultCode, String msg) {
						try {
							JSONObject data = new JSONObject();
							data.put("code", code);
							UnityYodo1SDK.unitySendMessage(gameObject, callbackName, data.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
           }
       });
   }

   @Override
   public String getCountryCode() {
		YLog.i("Yodo1SDK, Unity call Android --- getCountryCode ...");
	    return Yodo1GameUtils.getCountryCode();
   }

   @Override
   public void verifyActivationcode(String activationCode, final String gameObject, final String callbackName) {
       YLog.i("Yodo1SDK, Unity call Android --- verifyActivationcode ...");
       // 调用验证接口，获取回调的JSON数据
       Yodo1Verify.verifyActivationcode(activationCode, new Yodo1VerifyCodeCallback() {

			@Override
			public void onResult(Yodo1ResultCallback.ResultCode resultCode, int errCode, String errMsg, JSONObject jsonObject, String rewardDes){
				try {
					JSONObject data = new JSONObject();
					data.put("resulType", 7001);
					data.put("code", resultCode.value());
					// With org.json, putting a null value removes the key, so a null reward,
					// rewardDes or errMsg leaves that field out of the message instead of writing
					// null.
					data.put("reward", jsonObject);
					data.put("rewardDes", rewardDes);
					data.put("errorMsg", errMsg);
					UnityYodo1SDK.unitySendMessage(gameObject, callbackName, data.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
   }

   @Override
   public String getSIM() {
       YLog.i("Yodo1SDK, Unity call Android --- getSIM ...");
       return Yodo1GameUtils.getSIM();
   }

   @Override
   public void setLocalLanguage(String localLanguage) {
       // The log text says saveSelectLanguage rather than setLocalLanguage, which matters when
       // searching logs.
       YLog.i("Yodo1SDK, Unity call Android --- saveSelectLanguage ...");
       Yodo1GameUtils.setLocalLanguage(UnityYodo1SDK.getActivity(), localLanguage);
   }

   @Override
   public void showUserPrivateInfoUI(final String gameObject, final String callbackName, String publishId) {
       YLog.i("Yodo1SDK, Unity call Android --- dialogShowUserConsent ...");
       Yodo1Game.showUserPrivateInfoUI(UnityYodo1SDK.getActivity(), publishId, new Yodo1LicenseCallback() {
           @Override
           public void onResult(int age, boolean isParental, boolean isConsent){
               try {
                   JSONObject data = new JSONObject();
                   data.put("resulType", 8001);
                   data.put("age", age);
                   data.put("isChild", isParental);
                   data.put("accept", isConsent);
                   UnityYodo1SDK.unitySendMessage(gameObject, callbackName, data.toString());
               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }
       });
   }

    @Override
    public String getTermsLink() {
        YLog.i("Yodo1SDK, Unity call Android --- getTermsLink ...");
        return Yodo1GameUtils.getTermsLink();
    }

	@Override
	public String getPolicyLink() {
		YLog.i("Yodo1SDK, Unity call Android --- getPolicyLink ...");
		return Yodo1GameUtils.getPolicyLink();
	}

   @Override
   public void saveToNativeRuntime(String k, String v) {
		YLog.i("Yodo1SDK, Unity call Android --- saveToNativeRuntime ...v:" + v);
	   Yodo1GameUtils.saveToNativeRuntime(k, v);
   }

    @Override
    public boolean IsChineseMainland(String callbackType) {
        YLog.i("Yodo1SDK, Unity call Android --- IsChineseMainland ...v:" + callbackType);

      return Yodo1GameUtils.IsChineseMainland(callbackType);
    }

    @Override
    public String getNativeRuntime(String key) {
        YLog.i("Yodo1SDK, Unity call Android --- getNativeRuntime ...v:" + key);
        return Yodo1GameUtils.getNativeRuntime(key);
    }

    @Override
    public void queryUserAgreementHasUpdate(final String gameObject, final String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- queryUserAgreementHasUpdate ...v:" + gameObject + " c:" + callbackName);

        final Activity activity = UnityYodo1SDK.getActivity();
        if (activity == null) {
            return;
        }

        Yodo1Game.queryUserAgreementHasUpdate(activity, new Yodo1QueryUserAgreementCallback() {
            @Override
            public void onResult(boolean isUpdate, int childAgeLimit, String urlTermsService, String urlPrivacyPolicy){
                try {
                    JSONObject data = new JSONObject();
                    data.put("is_update", isUpdate);
                    data.put("child_age_limit", childAgeLimit);
                    data.put("url_terms", urlTermsService);
                    data.put("url_privacy", urlPrivacyPolicy);

                    JSONObject json = new JSONObject();
                    json.put("resulType", 8002);
                    json.put("data", data);

                    UnityYodo1SDK.unitySendMessage(gameObject, callbackName, json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
