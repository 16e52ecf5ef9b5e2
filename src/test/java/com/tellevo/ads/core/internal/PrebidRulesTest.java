/*
 * Tests two things: how AdResponse parses a raw bid response body into hasError, bids, getBestBid
 * and an ext map, and how ModuleManager.getService resolves IPrebidService by class or by class
 * name plus a variant.
 */
package com.tellevo.ads.core.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tellevo.ads.common.module.ModuleManager;
import com.tellevo.ads.common.service.IPrebidService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrebidRulesTest {

    @Test
    public void bestBidIsTheHighestPriceAndTheEarliestOnTies() {
        // Five entries: the null one is dropped, leaving four bids, and d is kept despite its
        // non-numeric price. b and c tie at 3.5, and b, the earlier, wins.
        AdResponse response = new AdResponse("{\"id\":\"r\",\"bids\":["
                + "{\"response\":\"a\",\"price\":2.0},null,{\"response\":\"b\",\"price\":3.5},"
                + "{\"response\":\"c\",\"price\":3.5},{\"response\":\"d\",\"price\":\"n/a\"}],\"ext\":{\"k\":1}}");
        assertFalse(response.hasError);
        assertEquals(4, response.bids.size());
        assertEquals("b", response.getBestBid().response);
        assertEquals(1, response.ext.values.get("k"));

        // A null ext still yields an empty map, while a missing ext leaves the field itself null.
        AdResponse empty = new AdResponse("{\"ext\":null}");
        assertNull(empty.getBestBid());
        assertTrue(empty.ext.values.isEmpty());
        assertNull(new AdResponse("{}").ext);
    }

    @Test
    public void unparsableResponsesAreErrors() {
        // Invalid JSON, a top-level array and an empty body each count as an error with no best
        // bid and no ext.
        for (String body : new String[]{"not json", "[1,2]", ""}) {
            AdResponse response = new AdResponse(body);
            assertTrue(body, response.hasError);
            assertNull(response.getBestBid());
            assertNull(response.ext);
        }
    }

    @Test
    public void moduleManagerFindsTheDefaultVariantOnly() {
        ModuleManager modules = ModuleManager.getInstance();
        IPrebidService prebid = modules.getService(IPrebidService.class);
        assertTrue(prebid instanceof PrebidServiceImpl);
        // A null and an empty variant both select the default, and lookup by class name returns
        // the same object as lookup by class.
        assertSame(prebid, modules.getService(IPrebidService.class, false, null));
        assertSame(prebid, modules.getService(IPrebidService.class.getName(), false, ""));
        // A variant with nothing registered, or an unknown class name, yields null rather than the
        // default.
        assertNull(modules.getService(IPrebidService.class, false, "video"));
        assertNull(modules.getService("com.tellevo.ads.NoSuchService", false, null));
    }
}
