package com.kc.openset.advertisers.zhangyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kc.openset.AdRun;
import com.kc.openset.ad.config.AdapterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZhangyuTest {
    @Test
    public void splash() {
        List<String> calls = AdRun.run("zhangyu", AdapterType.ADAPTER_TYPE_SPLASH, "zy_splash");
        assertEquals(List.of("zhangyu doAdLoadSuccess", "zhangyu doBidSuccess", "zhangyu doAdImp", "zhangyu doAdClick",
                "zhangyu doAdClose"), calls);
    }
}
