/*
 * Tests the Unity-facing NativeAd. load idles until the shared Events recorder has seen loaded.
 * The render calls then build a UnityNativeView from a template style inside a wrapper added to
 * the activity's content view. The checks cover each asset view's text, colour, size and typeface,
 * placement by position code, by size and by dp offsets, and hide, show and destroy. They also
 * cover the medium template's main image against its media view, and the Google native ad used
 * when no bid is made. Loading and rendering again on the same ad must replace the earlier wrapper
 * and layout listener, not add to them.
 */
package com.tellevo.ads.unity.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinerix.sdk.unity.ad.Events;
import com.brinerix.sdk.unity.ad.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.tellevo.ads.TestSdk;
import com.tellevo.ads.unity.R;
import com.tellevo.ads.unity.ad.nativead.UnityNativeTemplateFontStyle;
import com.tellevo.ads.unity.ad.nativead.UnityNativeTemplateStyle;
import com.tellevo.ads.unity.ad.nativead.UnityNativeTemplateTextStyle;
import com.tellevo.ads.unity.ad.nativead.UnityNativeTemplateType;
import com.tellevo.ads.unity.ad.nativead.UnityNativeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class UnityNativeAdTest {

    private Activity activity;
    /**
     * One Events instance collects callbacks from every ad in a test; names are checked with has
     * or counted through list.
     */
    private final Events events = new Events();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestSdk.initialize(activity);
    }

    private NativeAd load(String unitId) {
        NativeAd ad = new NativeAd(activity, events);
        ad.load(unitId);
        // Waits for loaded to appear; a test that loads twice must count occurrences instead,
        // since has stays true after the first.
        TestSdk.idleUntil(() -> events.has("loaded"));
        return ad;
    }

    private static UnityNativeTemplateTextStyle text(int color, UnityNativeTemplateFontStyle font, double size) {
        // Builds a text style from the colour as a ColorDrawable, a null second argument, the font
        // and a size that assertText treats as sp.
        return new UnityNativeTemplateTextStyle(new ColorDrawable(color), null, font, size);
    }

    private void assertText(UnityNativeView view, int id, String text, int color, float sp) {
        TextView textView = view.findViewById(id);
        assertEquals(text, textView.getText().toString());
        assertEquals(color, textView.getCurrentTextColor());
        // The expected size is converted from sp with the activity's display metrics, allowing
        // 0.01 px of rounding.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                activity.getResources().getDisplayMetrics()), textView.getTextSize(), 0.01f);
    }

    @Test
    public void smallTemplateShowsTheAdInItsStylesAndFollowsHideShowMoveDestroy() {
        NativeAd ad = load("unity-native");
        ColorDrawable main = new ColorDrawable(Color.YELLOW);
        // As asserted below, the four text styles go to cta, primary, body and secondary in that
        // order, and position 1 puts the wrapper at the bottom centre.
        ad.renderDefaultSizeAtPosition(new UnityNativeTemplateStyle(UnityNativeTemplateType.SMALL, main,
                text(Color.WHITE, UnityNativeTemplateFontStyle.BOLD, 15),
                text(Color.RED, UnityNativeTemplateFontStyle.ITALIC, 18),
                text(Color.BLUE, UnityNativeTemplateFontStyle.MONOSPACE, 12),
                text(Color.GREEN, UnityNativeTemplateFontStyle.DEFAULT, 11)), 1);
        UnityNativeView view = ad.nativeView;
        View wrapper = (View) view.getParent();
        // The ad view sits inside a wrapper whose parent is the activity's content view.
        assertSame(activity.findViewById(android.R.id.content), wrapper.getParent());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) wrapper.getLayoutParams()).gravity);

        assertText(view, R.id.primary, "Ad for unity-native", Color.RED, 18);
        assertText(view, R.id.cta, "Open", Color.WHITE, 15);
        assertText(view, R.id.body, "Native ad served for unit unity-native", Color.BLUE, 12);
        assertText(view, R.id.secondary, "Sponsor of unity-native", Color.GREEN, 11);
        assertSame(Typeface.defaultFromStyle(Typeface.ITALIC), ((TextView) view.findViewById(R.id.primary)).getTypeface());
        assertSame(Typeface.DEFAULT_BOLD, ((TextView) view.findViewById(R.id.cta)).getTypeface());
        assertSame(Typeface.MONOSPACE, ((TextView) view.findViewById(R.id.body)).getTypeface());
        assertSame(Typeface.DEFAULT, ((TextView) view.findViewById(R.id.secondary)).getTypeface());
        // The main drawable is set as the background instance itself.
        assertSame(main, view.findViewById(R.id.background).getBackground());
        assertEquals(View.VISIBLE, view.findViewById(R.id.rating_bar).getVisibility());
        assertTrue(((ImageView) view.findViewById(R.id.icon)).getDrawable() != null);

        // The asset views were registered with the ad: a click opens it and is reported.
        view.findViewById(R.id.cta).performClick();
        TestSdk.idleUntil(() -> events.has("opened") && events.has("clicked"));

        ad.hide();
        assertEquals(View.GONE, view.getVisibility());
        ad.show();
        assertEquals(View.VISIBLE, view.getVisibility());
        // setPosition switches to top-left gravity with dp margins, multiplied by the system
        // density and truncated to int.
        ad.setPosition(5, 7);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        float density = Resources.getSystem().getDisplayMetrics().density;
        assertEquals(Gravity.TOP | Gravity.LEFT, lp.gravity);
        assertEquals((int) (5 * density), lp.leftMargin);
        assertEquals((int) (7 * density), lp.topMargin);
        // The wrapper is only as tall as the ad, so it moves to the top with it.
        assertEquals(Gravity.TOP | Gravity.LEFT, ((FrameLayout.LayoutParams) wrapper.getLayoutParams()).gravity);
        // destroy detaches the view from its wrapper.
        ad.destroy();
        assertNull(view.getParent());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void mediumTemplateAtCustomSizeShowsMainImage() {
        NativeAd ad = load("unity-native-medium");
        // A medium template accepts null for the background and all four text styles; position 6
        // centres the view.
        ad.renderCustomSizeAtPosition(new UnityNativeTemplateStyle(UnityNativeTemplateType.MEDIUM, null,
                null, null, null, null), new AdSize(300, 250), 6);
        UnityNativeView view = ad.nativeView;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        // The size is in dp: 300 x 250 at density 2.
        assertEquals(600, lp.width);
        assertEquals(500, lp.height);
        assertEquals(Gravity.CENTER, lp.gravity);
        // With a bid, the medium template shows the downloaded main image and hides the media
        // view.
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_main).getVisibility());
        assertTrue(((ImageView) view.findViewById(R.id.iv_main)).getDrawable() != null);
        assertEquals(View.GONE, view.findViewById(R.id.media_view).getVisibility());
    }

    @Test
    public void mediumTemplateShowsGoogleNativeAdWhenThereIsNoBid() {
        AtomicReference<NativeAd> loaded = new AtomicReference<>();
        // The bid server is off only during this first load.
        TestSdk.withoutBidServer(() -> loaded.set(load("unity-google")));
        NativeAd ad = loaded.get();
        ad.renderDefaultSizeAtPosition(new UnityNativeTemplateStyle(UnityNativeTemplateType.MEDIUM, null,
                null, null, null, null), 1);
        UnityNativeView view = ad.nativeView;
        // The Google ad fills the same text views. It has no rating or main image, and its media
        // is placed in media_view as one child.
        assertEquals("Ad for unity-google", ((TextView) view.findViewById(R.id.primary)).getText().toString());
        assertEquals("Advertiser of unity-google", ((TextView) view.findViewById(R.id.secondary)).getText().toString());
        assertEquals("Learn more", ((TextView) view.findViewById(R.id.cta)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.rating_bar).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.iv_main).getVisibility());
        assertTrue(((ImageView) view.findViewById(R.id.icon)).getDrawable() != null);
        assertEquals(1, ((ViewGroup) view.findViewById(R.id.media_view)).getChildCount());

        // Loaded again with a bid, the same ad shows the new custom ad in place of the first one.
        ad.load("unity-google");
        // has would already be true from the first load, so the loaded events are counted until
        // there are two.
        TestSdk.idleUntil(() -> events.list.stream().filter("loaded"::equals).count() == 2);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The listener count before the second render is compared with the count after it.
        int listeners = layoutListeners();
        ad.renderDefaultSizeAtPosition(new UnityNativeTemplateStyle(UnityNativeTemplateType.MEDIUM, null,
                null, null, null, null), 1);
        assertEquals("Sponsor of unity-google", ((TextView) ad.nativeView.findViewById(R.id.secondary)).getText().toString());
        // The earlier render's wrapper and layout listener are gone.
        assertEquals(1, content.getChildCount());
        assertEquals(listeners, layoutListeners());
    }

    private int layoutListeners() {
        // Reads the root view's private listener info by reflection; a null info or list means no
        // layout listeners are registered.
        Object info = ReflectionHelpers.getField(activity.getWindow().getDecorView().getRootView(), "mListenerInfo");
        List<?> listeners = info == null ? null : ReflectionHelpers.getField(info, "mOnLayoutChangeListeners");
        return listeners == null ? 0 : listeners.size();
    }
}
