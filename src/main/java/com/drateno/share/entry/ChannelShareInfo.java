package com.drateno.share.entry;

/**
 * What the game shares: title, text, link and image, the platforms (a bit mask of
 * Yodo1SNSType values), and what goes on the poster when a composite image is needed.
 */
public class ChannelShareInfo {
    /**
     * Bit mask of Yodo1SNSType values, e.g. WeixinMoments | Facebook = 1 | 16 = 17; 127 (All)
     * selects every platform.
     */
    private int shareplatform;
    private String shareTitle;
    private String shareText;
    private String shareUrl;
    private String imgPath;
    /** Text written beside the link's QR code on the poster. */
    private String qrText;
    /** Path of an image drawn in the middle of the QR code; empty for none. */
    private String qrShareLogo;
    /** Name of a drawable resource (the game's icon) drawn on the poster; empty for none. */
    private String iconName;
    /**
     * When true, a composite image is needed, and qrText, qrShareLogo and iconName describe the
     * poster.
     */
    private boolean needCompositeImg;
    private boolean isShareMoments;

    /**
     * Fields start as null, 0 or false, and the setters neither check nor default anything, so
     * readers must allow for unset values.
     */
    public int getshareplatform() {
        return shareplatform;
    }

    public void setshareplatform(int shareplatform) {
        this.shareplatform = shareplatform;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getQrText() {
        return qrText;
    }

    public void setQrText(String qrText) {
        this.qrText = qrText;
    }

    public String getQrShareLogo() {
        return qrShareLogo;
    }

    public void setQrShareLogo(String qrShareLogo) {
        this.qrShareLogo = qrShareLogo;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public boolean isNeedCompositeImg() {
        return needCompositeImg;
    }

    public void setNeedCompositeImg(boolean needCompositeImg) {
        this.needCompositeImg = needCompositeImg;
    }

    public boolean isShareMoments() {
        return isShareMoments;
    }

    public void setIsShareMoments(boolean isShareMoments) {
        this.isShareMoments = isShareMoments;
    }
}
