/*
 * Shares an image or text to a chosen social app by handing an explicit package and activity class
 * to the system share builder. shareTo first stores the caller's callback in a field. It then
 * dispatches on the platform type to a per-app method, which checks that the app's package is
 * installed. If the app is missing, that method reports failure with a localized message and a
 * toast; otherwise it calls share. share builds an image share through getImageContentUri when an
 * image path is given, and a plain-text share otherwise. Because the callback lives in an instance
 * field, a later shareTo replaces the one an earlier call reports to.
 */
package com.drateno.sdk.share;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.ToastUtils;
import com.drateno.sdk.kit.YFileUtils;
import com.drateno.share.ShareAdapterBase;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

import java.io.File;
import java.util.List;

public class ShareAdapterAndroidSystem extends ShareAdapterBase {

	private boolean isShareUri = false;
	/**
	 * Callback of the most recent shareTo call; the private callback method reports through it and
	 * does nothing while it is null.
	 */
	private Yodo1ShareCallback callback;
	Uri uri;

	// 获取包名
	public static String getPackageName(Context context) {
		// Looks up this app's own package through the package manager and returns the literal
		// "unknown" if the lookup throws NameNotFoundException.
		try {
			PackageInfo pinfo = context.getApplicationContext().getPackageManager()
					.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
			return pinfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "unknown";
		}

	}

	public static Uri getImageContentUri(Context context, String filePath) {
		File imageFile = new File(filePath);
		Uri uri = null;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				uri = YFileUtils.getUriForFile(context,
						SysUtils.getPackageName(context) + ".fileprovider", imageFile);
			} else {
				uri = Uri.fromFile(imageFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (uri != null) {
			return uri;
		}

		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			Uri baseUri = Uri.parse("content://media/external/images/media");
			uri = Uri.withAppendedPath(baseUri, "" + id);
		} else {
			// A missing file with no MediaStore row leaves uri null, and null is returned.
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
		// The cursor is closed whichever branch ran, after the id has been read.
		if (cursor != null) {
			cursor.close();
		}
		return uri;
	}
	@Override
	public String getShareCode() {
		return "AndroidSystem";
	}
	@Override
	public void shareTo(Activity activity, Yodo1SNSType snsContent, ChannelShareInfo info, Yodo1ShareCallback callback) {
		// Stored before dispatch so each per-app method and share can report through
		// callback(...); types with no case below, such as Yodo1SNSTypeNone or Yodo1SNSTypeAll,
		// return without calling it.
		this.callback = callback;
		switch (snsContent) {
			case Yodo1SNSTypeWeixinContacts:
				shareWechatFriends(activity,info, snsContent);
				break;
			case Yodo1SNSTypeWeixinMoments:
				shareWechatMoments(activity,info, snsContent);
				break;
			case Yodo1SNSTypeSinaWeibo:
				shareSinaWeibo(activity,info, snsContent);
				break;
			
			case Yodo1SNSTypeTencentQQ:
				shareQQFriends(activity,info, snsContent);
				break;
			
			case Yodo1SNSTypeFacebook:
				shareToFacebook(activity,info, snsContent);
				break;
			
			case Yodo1SNSTypeInstagram:
				shareToInstagram(activity,info, snsContent);
				break;
			
			case Yodo1SNSTypeTwitter:
				shareToTwitter(activity,info, snsContent);
				break;
			
		}
	}

	/**
	 * Maps the outcome to the callback's numeric code: 1 with an empty message on success, 2 with
	 * errormsg on failure.
	 */
	private void callback(boolean result, Yodo1SNSType platform, String errormsg) {
		if (callback != null){
			if (result){
				callback.onResult(1,"",platform);
			}else{
				callback.onResult(2,errormsg,platform);
			}
		}
	}

	/**
	 * Each per-app method has the same shape: a fixed package and activity class for the target
	 * app, then an install check that reports code 2 and shows a toast. When the app is present,
	 * it calls share with the info's image path, title and text.
	 */
	public void shareSinaWeibo(Activity activity,ChannelShareInfo info, Yodo1SNSType platform) {
		String packname, className;
		packname = "com.sina.weibo";
		className = "com.sina.weibo.composerinde.ComposerDispatchActivity";
		if (!isAvilible(activity, packname)) {
			callback(false,platform,getvalueString(activity,"alert_uninstalled"));
			ToastUtils.showToast(activity, getvalueString(activity,"alert_uninstalled"));
			return;
		}
		isShareUri = true;
		share(activity,info.getImgPath(),info.getShareTitle(),info.getShareText(),packname, className, platform);
	}

	public void shareQQFriends(Activity activity, ChannelShareInfo info, Yodo1SNSType platform) {
		String packname, className;
		packname = "com.tencent.mobileqq";
		className = "com.tencent.mobileqq.activity.JumpActivity";
		if (!isAvilible(activity, packname)) {
			callback(false,platform,getvalueString(activity,"alert_uninstalled"));
			ToastUtils.showToast(activity, getvalueString(activity,"alert_uninstalled"));
			return;
		}
		isShareUri = true;
		share(activity,info.getImgPath(),info.getShareTitle(),info.getShareText(),packname, className, platform);
	}

	public void shareWechatFriends(Activity activity, ChannelShareInfo info, Yodo1SNSType platform) {
		String packname, className;
		packname = "com.tencent.mm";
		className = "com.tencent.mm.ui.tools.ShareImgUI";
		if (!isAvilible(activity, packname)) {
			callback(false,platform,getvalueString(activity,"alert_uninstalled"));
			ToastUtils.showToast(activity, getvalueString(activity,"alert_uninstalled"));
			return;
		}
		share(activity,info.getImgPath(),info.getShareTitle(),info.getShareText(),packname, className, platform);
	}

	/**
	 * Contacts and moments use the same package and differ only in the target activity class.
	 */
	public void shareWechatMoments(Activity activity, ChannelShareInfo info, Yodo1SNSType platform) {
		String packname, className;
		packname = "com.tencent.mm";
		className = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
		if (!isAvilible(activity, packname)) {
			callback(false,platform,getvalueString(activity,"alert_uninstalled"));
			ToastUtils.showToast(activity, getvalueString(activity,"alert_uninstalled"));
			return;
		}
		share(activity,info.getImgPath(),info.getShareTitle(),info.getShareText(),packname, className, platform);
	}

	public void shareToFacebook(Activity activity, ChannelShareInfo info, Yodo1SNSType platform) {
		String packname, className;
		packname = "com.facebook.katana";
		className = "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias";
		if (!isAvilible(activity, packname)) {
			callback(false,platform,getvalueString(activity,"alert_uninstalled"));
			// Here the failure callback carries the alert_uninstalled string while the toast shows
			// alert_fb.
			ToastUtils.showToast(activity, getvalueString(activity,"alert_fb"));
			return;
		}
		share(activity,info.getImgPath(),info.getShareTitle(),info.getShareText(),packname, className, platform);
	}

	public void shareToInstagram(Activity activity, ChannelShareInfo info, Yodo1SNSType platform) {
		String packname, className;
		packname = "com.instagram.android";
		className = "com.instagram.share.handleractivity.ShareHandlerActivity";
		if (!isAvilible(activity, packname)) {
			callback(false,platform,getvalueString(activity,"alert_uninstalled"));
			ToastUtils.showToast(activity, getvalueString(activity,"alert_uninstalled"));
			return;
		}
		share(activity,info.getImgPath(),info.getShareTitle(),info.getShareText(),packname, className, platform);
	}

	public void shareToTwitter(Activity activity, ChannelShareInfo info, Yodo1SNSType platform) {
		String packname, className;
		packname = "com.twitter.android";
		className = "com.twitter.composer.ComposerActivity";
		if (!isAvilible(activity, packname)) {
			callback(false,platform,getvalueString(activity,"alert_uninstalled"));
			ToastUtils.showToast(activity, getvalueString(activity,"alert_uninstalled"));
			return;
		}
		share(activity,info.getImgPath(),info.getShareTitle(),info.getShareText(),packname, className, platform);
	}

	/**
	 * Resolves a string resource by name through RR.stringTo; the names used here match entries in
	 * R.string.
	 */
	private String getvalueString(Activity activity, String str) {
		return RR.stringTo(activity, str);
	}

	/**
	 * Sends the content to the explicit component through Yodo1Share.Builder and shareBySystem. A
	 * non-empty imgPath selects an IMAGE share with a Uri from getImageContentUri and reports
	 * success right after shareBySystem returns. A null or empty path selects a TEXT share of
	 * shareContent.
	 */
	private void share(Activity activity, String imgPath, String shareTitle, String shareContent, String packname, String className,
					   Yodo1SNSType platform) {
		try {
			if(imgPath != null && !imgPath.equals("")){
				new Yodo1Share.Builder(activity)
						.setContentType(ShareContentType.IMAGE)
						.setShareFileUri(getImageContentUri(activity,imgPath))
						.setShareToComponent(packname,className)
						.setTitle(shareTitle)
						.build()
						.shareBySystem();
				callback(true,platform,"");
			}else{
				new Yodo1Share.Builder(activity)
						.setContentType(ShareContentType.TEXT)
						.setTextContent(shareContent)
						.setTitle(shareTitle)
						.setShareToComponent(packname,className)
						.build()
						.shareBySystem();
			}

		} catch (Exception e) {
			// Any Exception, Error or other Throwable from building or launching becomes a code-2
			// callback with the drateno_sharefailure string, so nothing propagates to the caller.
			callback(false,platform,getvalueString(activity,"drateno_sharefailure"));
		} catch (Error error) {
			callback(false,platform,getvalueString(activity,"drateno_sharefailure"));
		} catch (Throwable throwable) {
			callback(false,platform,getvalueString(activity,"drateno_sharefailure"));
		}
	}

	// 判断应用是否安装
	private boolean isAvilible(Context context, String packagename) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		// 获取所有已安装程序的包信息
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		// Scans every installed package and compares names case-insensitively; with no match,
		// including an empty list, the result is false.
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equalsIgnoreCase(packagename))
				return true;
		}
		return false;
	}

}
