/*
 * Turns an advertiser key into an upper-case front code: null or empty gives OTHER, zhangyu gives
 * OCTOPUS, six known keys have fixed codes, and anything else gives OTHER.
 */
package com.kc.openset.advertisers.zhangyu;

import android.text.TextUtils;

import java.util.Objects;

public class AdvertiserFrontMapper {

    public static String toFrontCode(String advertiser) {
        if (TextUtils.isEmpty(advertiser)) return "OTHER";

        // 章鱼自身映射为 OCTOPUS
        if (Objects.equals(advertiser, "zhangyu")) return "OCTOPUS";

        // String switch matching is case-sensitive, so "Baidu" gives OTHER.
        switch (advertiser) {
            case "baidu":
                return "BAIDU";
            case "guangdiantong":
                return "GDT";
            case "gromore":
                return "CSJ";
            case "kuaishou":
                return "KUAISHOU";
            case "sigmob":
                return "SIGMOB";
            case "hailiang":
                return "QM";
        }

        return "OTHER";
    }
}
