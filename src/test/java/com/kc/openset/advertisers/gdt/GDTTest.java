package com.kc.openset.advertisers.gdt;

import static org.junit.Assert.assertEquals;

import com.kc.openset.AdRun;
import com.kc.openset.ad.config.AdapterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GDTTest {
    @Test
    public void all() {
        for (AdapterType t : new AdapterType[]{AdapterType.ADAPTER_TYPE_SPLASH, AdapterType.ADAPTER_TYPE_BANNER,
                AdapterType.ADAPTER_TYPE_INTERSTITIAL, AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL,
                AdapterType.ADAPTER_TYPE_REWARD, AdapterType.ADAPTER_TYPE_FULL_VIDEO, AdapterType.ADAPTER_TYPE_NATIVE,
                AdapterType.ADAPTER_TYPE_NATIVE_VIEW, AdapterType.ADAPTER_TYPE_DRAW_NATIVE}) {
            System.out.println("OUT " + t + " " + AdRun.run("guangdiantong", t, "gdt_video_" + t));
        }
    }
}
