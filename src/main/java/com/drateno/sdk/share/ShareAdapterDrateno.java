/*
 * Decides which platforms a share request targets and either shares at once or lets the user pick.
 * showShare decodes the info's shareplatform bit mask with snsContents. An empty result reports
 * code 2, a single platform is shared directly, and several open a Yodo1ShareDialog whose choice
 * or exit drives the callback. Before sharing, a moments target sets the info's moments flag, and
 * a needed composite image replaces the image path with a poster generated for that platform. The
 * actual share goes through shareTo, which this class does not override.
 */
package com.drateno.sdk.share;

import android.app.Activity;

import com.drateno.android.sdk.local.Yodo1ShareLocal;
import com.drateno.android.sdk.view.Yodo1ShareDialog;
import com.drateno.sdk.kit.YLog;
import com.drateno.share.ShareAdapterBase;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

import java.util.ArrayList;

public class ShareAdapterDrateno extends ShareAdapterBase{
    @Override
    public String getShareCode() {
        return "Drateno";
    }

    @Override
    public void showShare(Activity activity, final ChannelShareInfo info, final Yodo1ShareCallback callback) {
        ArrayList<Yodo1SNSType> sysTypes = snsContents(info.getshareplatform());
        // A null or empty list reports code 2 with a null platform and stops.
        if (sysTypes == null || sysTypes.size() <= 0) {
            YLog.e("ShareAdapterDrateno , 不支持此类型分享，" + " 请正确设置info内shareplatform的值。 info.getshareplatform() = " + info.getshareplatform());
            if(callback != null){
                callback.onResult(2,"没有可以用于分享的客户端平台",null);
            }
            return;
        } else if (sysTypes.size() == 1) {
            Yodo1SNSType type = sysTypes.get(0);
            YLog.i("ShareAdapterDrateno, 跳到指定分享 - " + sysTypes.get(0));
            // This mutates the caller's info, and the flag stays set for later uses of the same
            // object.
            if(type == Yodo1SNSType.Yodo1SNSTypeWeixinMoments){
                info.setIsShareMoments(true);
            }

            // Only when isNeedCompositeImg is true is the image path replaced by the generated
            // poster path.
            if (info.isNeedCompositeImg()) {
                String path = resetShareImagePath(activity, info, type);
                YLog.i("ShareAdapterDrateno, 分享图片的路径：  - " + path);
                info.setImgPath(path);
            }
            shareTo(activity, type, info, callback);
        } else {

            YLog.i("ShareAdapterDrateno, 打开分享对话框" + sysTypes.size() + "22222");
            Yodo1ShareDialog dialog = new Yodo1ShareDialog(activity, sysTypes) {
                @Override
                public void callShare(Yodo1SNSType snsType) {
                    dismiss();
                    // In the dialog branch the poster is generated for every choice, but its path
                    // is written into info only when isNeedCompositeImg is true.
                    String path = resetShareImagePath(activity, info, snsType);
                    YLog.i("ShareAdapterDrateno, 分享图片的路径：  - " + path);
                    if(snsType == Yodo1SNSType.Yodo1SNSTypeWeixinMoments){
                        info.setIsShareMoments(true);
                    }

                    if (info.isNeedCompositeImg()) {
                        info.setImgPath(path);
                    }
                    shareTo(activity, snsType, info, callback);
                }

            };
            // Closing the dialog without a choice reports code 0 with "cancel" and
            // Yodo1SNSTypeNone.
            dialog.setExitListener(new Yodo1ShareDialog.ShareExitListener() {

                @Override
                public void onExit() {
                    if (callback != null){
                        callback.onResult(0,"cancel",Yodo1SNSType.Yodo1SNSTypeNone);
                    }
                }
            });
            dialog.show();
            return;
        }
    }

    /**
     * Builds a poster from the info's image, QR logo, icon name, share URL and QR text for the
     * given platform, and returns its path.
     */
    private String resetShareImagePath(Activity activity, ChannelShareInfo info, Yodo1SNSType snsType) {
        //重新生成图片
        return Yodo1ShareLocal.getYodo1Poster(activity, info.getImgPath(), info.getQrShareLogo(), info.getIconName(), info.getShareUrl(), info.getQrText(), snsType);
    }

    /**
     * Tests each platform's value against the mask and adds the platform, in a fixed order, when
     * all its bits are set. If the mask holds every bit of Yodo1SNSTypeAll, the list is reset to
     * all seven platforms with contacts before moments. For example, OR-ing the moments and QQ
     * values gives a list holding at least those two in that order, so the dialog opens.
     */
    private ArrayList<Yodo1SNSType> snsContents(int snsType) {
        ArrayList<Yodo1SNSType> contents= new ArrayList<>();
        if ((Yodo1SNSType.Yodo1SNSTypeWeixinMoments.getValue() & snsType) == Yodo1SNSType.Yodo1SNSTypeWeixinMoments.getValue()){
            contents.add(Yodo1SNSType.Yodo1SNSTypeWeixinMoments);
        }
        if ((Yodo1SNSType.Yodo1SNSTypeWeixinContacts.getValue() & snsType) == Yodo1SNSType.Yodo1SNSTypeWeixinContacts.getValue()){
            contents.add(Yodo1SNSType.Yodo1SNSTypeWeixinContacts);
        }
        if ((Yodo1SNSType.Yodo1SNSTypeTencentQQ.getValue() & snsType) == Yodo1SNSType.Yodo1SNSTypeTencentQQ.getValue()){
            contents.add(Yodo1SNSType.Yodo1SNSTypeTencentQQ);
        }
        if ((Yodo1SNSType.Yodo1SNSTypeSinaWeibo.getValue() & snsType) == Yodo1SNSType.Yodo1SNSTypeSinaWeibo.getValue()){
            contents.add(Yodo1SNSType.Yodo1SNSTypeSinaWeibo);
        }
        if ((Yodo1SNSType.Yodo1SNSTypeFacebook.getValue() & snsType) == Yodo1SNSType.Yodo1SNSTypeFacebook.getValue()){
            contents.add(Yodo1SNSType.Yodo1SNSTypeFacebook);
        }
        if ((Yodo1SNSType.Yodo1SNSTypeInstagram.getValue() & snsType) == Yodo1SNSType.Yodo1SNSTypeInstagram.getValue()){
            contents.add(Yodo1SNSType.Yodo1SNSTypeInstagram);
        }
        if ((Yodo1SNSType.Yodo1SNSTypeTwitter.getValue() & snsType) == Yodo1SNSType.Yodo1SNSTypeTwitter.getValue()){
            contents.add(Yodo1SNSType.Yodo1SNSTypeTwitter);
        }
        if ((Yodo1SNSType.Yodo1SNSTypeAll.getValue() & snsType) == Yodo1SNSType.Yodo1SNSTypeAll.getValue()){
            contents.clear();
            contents.add(Yodo1SNSType.Yodo1SNSTypeWeixinContacts);
            contents.add(Yodo1SNSType.Yodo1SNSTypeWeixinMoments);
            contents.add(Yodo1SNSType.Yodo1SNSTypeTencentQQ);
            contents.add(Yodo1SNSType.Yodo1SNSTypeSinaWeibo);
            contents.add(Yodo1SNSType.Yodo1SNSTypeFacebook);
            contents.add(Yodo1SNSType.Yodo1SNSTypeInstagram);
            contents.add(Yodo1SNSType.Yodo1SNSTypeTwitter);
        }
        return contents;
    }
}
