/*
 * Holds the product IDs as constants and two lists that the static block fills once at class load.
 * INAPP gets the four item IDs and SUBS gets the single subscription ID. Both lists stay mutable.
 * PayConsumer switches on these item constants to decide what a successful purchase grants.
 */
package org.cyrovan.payment.play;

import java.util.ArrayList;
import java.util.List;

public final class Goods {
    public final static String ITEM_MONEY = "money_1w";//增添1万金钱
    public final static String ITEM_FLY = "mod_fly";
    public final static String ITEM_NO_AD = "no_ad";//去除广告功能
    public final static String ITEM_LEVEL_UP = "level_up";//人物升级

    public static final List<String> INAPP = new ArrayList<>();
    public static final List<String> SUBS = new ArrayList<>();

    static {
        INAPP.add(ITEM_MONEY);
        INAPP.add(ITEM_FLY);
        INAPP.add(ITEM_NO_AD);
        INAPP.add(ITEM_LEVEL_UP);
        SUBS.add("vip");
    }
}
