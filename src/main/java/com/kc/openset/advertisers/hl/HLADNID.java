/*
 * Maps bidder names reported by the mediation layer to the bidder codes the ad SDK accepts in a
 * loss notice. It also holds the loss reason codes sent with that notice; HLBannerAdapter.bidFail
 * passes both to lossNotice.
 */
package com.kc.openset.advertisers.hl;

import android.text.TextUtils;

import java.util.Objects;

public class HLADNID {

  public @interface ADV {
    String GDT = "gdt";
    String CSJ = "toutiao";
    String SIGMOB = "sigmob";
    String KUAISHOU = "kuaishou";
    String BAIDU = "baidu";
    String OPPO = "oppo";
    String VIVO = "vivo";
    String XIAOMI = "xiaomi";
    String JINGDONG = "jingdong";
    String ZS = "zs";
    String HAILIANG = "hailiang";
    String OTHER = "other";

  }

  public @interface Reason {
    String PRICE_FILTER = "100"; // 低于比价线
    String BLACKLIST_FILTER = "102"; //命中黑名单
    String COMPETE_FILTER = "103"; // 低于竞价均值
    String TIMEOUT_FILTER = "104"; // 广告过期
    String BID_FAIL = "101"; // 竞价失败
    String CACHE_TIMEOUT = "1001"; //缓存过期
    String EXCEED_UPPER_LIMIT = "1002"; //曝光超限
    String OTHER = "1000";//其他原因
  }

  public static String getWinBidder(String winner) {
    if (TextUtils.isEmpty(winner)) {
      return ADV.OTHER;
    }

    if (Objects.equals(winner, "hailiang")) {
      return ADV.HAILIANG;
    }

    // The empty check above keeps null out of this string switch, which would otherwise throw. For
    // example, "gromore" returns "toutiao", while names not listed, such as "oppo", fall through
    // to "other".
    switch (winner) {
      case "gromore":
        return ADV.CSJ;
      case "guangdiantong":
        return ADV.GDT;
      case "sigmob":
        return ADV.SIGMOB;
      case "kuaishou":
        return ADV.KUAISHOU;
      case "baidu":
        return ADV.BAIDU;

    }

    return ADV.OTHER;
  }
}
