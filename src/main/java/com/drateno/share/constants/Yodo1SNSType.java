package com.drateno.share.constants;

/**
 * The platforms a share can go to. Each has its own bit, so a set of platforms is one int
 * (ChannelShareInfo's shareplatform); All holds every platform's bit and None holds none.
 */
public enum Yodo1SNSType {
    /**
     * None is 0, so masking any set with it gives 0.
     */
    Yodo1SNSTypeNone(0),
    Yodo1SNSTypeWeixinMoments(1),
    Yodo1SNSTypeWeixinContacts(1 << 1),
    Yodo1SNSTypeTencentQQ(1 << 2),
    Yodo1SNSTypeSinaWeibo(1 << 3),
    Yodo1SNSTypeFacebook(1 << 4),
    Yodo1SNSTypeInstagram(1 << 5),
    Yodo1SNSTypeTwitter(1 << 6),
    /**
     * (1 << 7) - 1 = 127 sets the seven bits above; a new platform needs its own bit and a wider
     * All.
     */
    Yodo1SNSTypeAll((1 << 7) - 1);

    private final int value;

    Yodo1SNSType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
