/*
 * Checks a Unity banner's life cycle on a real Activity: load into the content view, show, move by
 * offsets, hide, reposition while hidden, and destroy. Each step is verified on the
 * AdManagerAdView's visibility and its FrameLayout parameters. The test relies on the banner being
 * the last child added to android.R.id.content.
 */
package com.brinerix.sdk.unity.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.tellevo.ads.TestSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {

    @Test
    public void bannerLoadsThenShowsMovesHidesAndIsDestroyed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestSdk.initialize(activity);
        Events events = new Events();
        BannerAd banner = new BannerAd(activity, events);
        // Position 1 is expected to place the banner bottom-centre once shown. After loading, the
        // banner stays GONE until show() is called.
        banner.load("unity-banner", new AdSize(320, 50), 1);
        TestSdk.idleUntil(() -> events.has("loaded") && events.has("impression"));

        ViewGroup content = activity.findViewById(android.R.id.content);
        // Finds the banner view as the newest child of the content frame.
        AdManagerAdView view = (AdManagerAdView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("unity-banner", banner.getAdUnitId());
        assertEquals(View.GONE, view.getVisibility());

        banner.show();
        assertEquals(View.VISIBLE, view.getVisibility());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, lp.gravity);

        banner.setPosition(10, 20);
        // Offsets are scaled by screen density and truncated by the int cast. With density 2.0,
        // for example, (10, 20) becomes a left margin of 20 and a top margin of 40.
        float density = Resources.getSystem().getDisplayMetrics().density;
        lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.LEFT, lp.gravity);
        assertEquals((int) (10 * density), lp.leftMargin);
        assertEquals((int) (20 * density), lp.topMargin);

        banner.hide();
        assertEquals(View.GONE, view.getVisibility());
        // A hidden banner keeps its place: a move is applied on the next show.
        banner.setPosition(5);
        assertEquals(Gravity.TOP | Gravity.LEFT, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
        banner.show();
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);

        banner.destroy();
        // destroy() detaches the view asynchronously, so the test idles until the view has no
        // parent. Only then does it check that the unit id and the layout listener were cleared.
        TestSdk.idleUntil(() -> view.getParent() == null);
        assertNull(banner.getAdUnitId());
        assertNull(banner.layoutChangeListener);
    }
}
