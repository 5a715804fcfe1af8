/*
 * Checks that ClickIdUrlRewriter turns a click link with etype=2 and an eurl into the decoded eurl
 * with a clickid first in its query, and that every outcome is logged under the AlimamaUT tag.
 * setUp resets the static TrackIds values and computes the CRC32 of the device's utdid, which each
 * expected clickid carries after "A22_" and the eads value or CPS. lastReport reads the newest log
 * line, so each check looks at the call just before it.
 */
package com.taobao.alimama.cps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taobao.alimama.cps.util.TrackIds;
import com.ut.device.UTDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.zip.CRC32;

@RunWith(RobolectricTestRunner.class)
public class ClickIdUrlRewriterTest {
    private String crc;

    @Before
    public void setUp() {
        // Resetting these static values keeps one test's values from carrying into the next, so
        // the rewriter's clickid should match the crc computed below.
        TrackIds.utdid = null;
        TrackIds.crcValue = null;
        // The CRC32 of the utdid bytes is written as its unsigned decimal value, e.g. "A22_AD1_"
        // followed by those digits.
        CRC32 c = new CRC32();
        c.update(UTDevice.getUtdid(RuntimeEnvironment.getApplication()).getBytes());
        crc = String.valueOf(c.getValue());
    }

    private static String lastReport() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AlimamaUT");
        // Gives null when nothing has been logged under the tag, which the mailto and empty-string
        // checks rely on.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void appendClickIdTagsTaobaoLink() {
        String url = "https://s.click.taobao.com?etype=2&eurl=https%3A%2F%2Fitem.taobao.com&eads=AD1&epid=p9";
        String out = ClickIdUrlRewriter.appendClickId(url);
        assertTrue(out, out.startsWith("https://item.taobao.com/?clickid=A22_AD1_" + crc));
        assertTrue(lastReport().startsWith("cps_click_success aurl=" + url + ",clickid=A22_AD1_" + crc));
        assertTrue(lastReport().endsWith(",eurl=" + out));
        // An old clickid inside the eurl is replaced rather than kept, id=1 follows it, and with
        // no eads the middle part is CPS with a run of digits after the crc.
        out = ClickIdUrlRewriter.appendClickId("https://s.click.taobao.com/t?etype=2&eurl=https%3A%2F%2Fitem.taobao.com%2Fi.htm%3Fclickid%3Dold%26id%3D1");
        assertTrue(out, out.matches("https://item.taobao.com/i.htm\\?clickid=A22_CPS_" + crc + "\\d+&id=1"));
    }

    @Test
    public void getClickIdGivesTheIdWithDefaultAds() {
        String id = ClickIdUrlRewriter.getClickId("https://s.click.taobao.com/t?etype=2&eurl=x");
        // getClickId alone still logs a success report, and its id ends in 14 to 17 digits after
        // the crc.
        assertTrue(id, id.matches("A22_CPS_" + crc + "\\d{14,17}"));
        assertTrue(lastReport().startsWith("cps_click_success aurl=https://s.click.taobao.com/t?etype=2&eurl=x"));
    }

    @Test
    public void otherLinksAreLeftAloneAndReported() {
        String base = "https://s.click.taobao.com/t?";
        // Each pair is a link and the report it should log: a link already holding clickid or
        // ali_trackid gives handle_url_error, and etype other than 2 or a missing eurl gives
        // cps_eurl_error.
        String[][] cases = {
                {base + "etype=2&eurl=x&clickid=c1", "handle_url_error clickid=c1,ali_trackid=null,url="},
                {base + "etype=2&eurl=x&ali_trackid=t1", "handle_url_error clickid=null,ali_trackid=t1,url="},
                {base + "etype=1&eurl=x", "cps_eurl_error url="},
                {base + "etype=2", "cps_eurl_error url="},
        };
        for (String[] c : cases) {
            // Both calls leave the link alone, appendClickId returning it unchanged and getClickId
            // returning null, and both log the same report line.
            assertEquals(c[0], ClickIdUrlRewriter.appendClickId(c[0]));
            assertEquals(c[1] + c[0], lastReport());
            assertNull(ClickIdUrlRewriter.getClickId(c[0]));
            assertEquals(c[1] + c[0], lastReport());
        }
        // Clearing the log first lets the final null prove that mailto and empty links log
        // nothing.
        ShadowLog.clear();
        assertEquals("mailto:a@b.c", ClickIdUrlRewriter.appendClickId("mailto:a@b.c"));
        assertNull(ClickIdUrlRewriter.getClickId("mailto:a@b.c"));
        assertEquals("", ClickIdUrlRewriter.appendClickId(""));
        assertNull(lastReport());
    }
}
