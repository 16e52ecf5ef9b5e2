package com.tellevo.ads.unity.ad.nativead;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;

import com.tellevo.ads.common.log.AdsLog;

/**
 * 原生样式
 */
public class UnityNativeStyle {
    /**
     * Each text slot (headline, call to action, body, other) has a typeface, size, color and
     * background. The fields are public, so they can be written without the builder. Object fields
     * stay null until assigned, and null means "not set".
     */
    public Typeface headlineTypeface;
    /**
     * Text sizes are primitive floats, so an unset size reads as 0f and cannot be told apart from
     * an explicit size of 0.
     */
    public float headlineTextSize;
    /**
     * Colors are boxed so that null can mean "not set". The builder takes an int, so once a color
     * is set there, it never returns to null through the builder.
     */
    public Integer headlineTextColor;
    public ColorDrawable headlineBackgroundColor;
    public Typeface callToActionTypeface;
    public float callToActionTextSize;
    public Integer callToActionTextColor;
    public ColorDrawable callToActionBackgroundColor;
    public Typeface bodyTypeface;
    public float bodyTextSize;
    public Integer bodyTextColor;
    public ColorDrawable bodyBackgroundColor;
    public Typeface otherTypeface;
    public float otherTextSize;
    public Integer otherTextColor;
    public ColorDrawable otherBackgroundColor;
    /**
     * Applies to the whole native view rather than to one text slot.
     */
    public ColorDrawable mainBackgroundColor;

    /**
     * Returns the background color drawable of the advertisement body copy asset view.
     *
     * @return the background color drawable of the advertisement body copy asset view.
     */
    public ColorDrawable getBodyBackgroundColor() {
        return bodyBackgroundColor;
    }

    /**
     * Returns the text color of the advertisement body copy asset view.
     *
     * @return the text color of the advertisement body copy asset view.
     */
    public Integer getBodyTextColor() {
        // Null when no body text color was set.
        return bodyTextColor;
    }

    /**
     * Returns the text size of the advertisement body copy asset view.
     *
     * @return the text size of the advertisement body copy asset view.
     */
    public float getBodyTextSize() {
        // Returns 0f when no body text size was set.
        return bodyTextSize;
    }

    /**
     * Returns the typeface of the advertisement body copy asset view.
     *
     * @return the typeface of the advertisement body copy asset view.
     */
    public Typeface getBodyTypeface() {
        return bodyTypeface;
    }

    /**
     * Returns the background color drawable of the advertisement call to action asset view.
     *
     * @return the background color drawable of the advertisement call to action asset view.
     */
    public ColorDrawable getCallToActionBackgroundColor() {
        return callToActionBackgroundColor;
    }

    /**
     * Returns the text color of the advertisement call to action asset view.
     *
     * @return the text color of the advertisement call to action asset view.
     */
    public Integer getCallToActionTextColor() {
        // Null when no call to action text color was set.
        return callToActionTextColor;
    }

    /**
     * Returns the text size of the advertisement call to action asset view.
     *
     * @return the text size of the advertisement call to action asset view.
     */
    public float getCallToActionTextSize() {
        // Returns 0f when no call to action text size was set.
        return callToActionTextSize;
    }

    /**
     * Returns the typeface of the advertisement call to action asset view.
     *
     * @return the typeface of the advertisement call to action asset view.
     */
    public Typeface getCallToActionTypeface() {
        return callToActionTypeface;
    }

    /**
     * Returns the background color drawable of the advertisement headline asset view.
     *
     * @return the background color drawable of the advertisement headline asset view.
     */
    public ColorDrawable getHeadlineBackgroundColor() {
        return headlineBackgroundColor;
    }

    /**
     * Returns the text color of the advertisement headline asset view or null if no text color has been applied.
     *
     * @return the text color of the advertisement headline asset view.
     */
    public Integer getHeadlineTextColor() {
        return headlineTextColor;
    }

    /**
     * Returns the text size of the advertisement headline asset view.
     *
     * @return the text size of the advertisement headline asset view.
     */
    public float getHeadlineTextSize() {
        // Returns 0f when no headline text size was set.
        return headlineTextSize;
    }

    /**
     * Returns the typeface of the advertisement headline asset view.
     *
     * @return the typeface of the advertisement headline asset view.
     */
    public Typeface getHeadlineTypeface() {
        return headlineTypeface;
    }

    /**
     * Returns the background color drawable of the main background color.
     *
     * @return the background color drawable of the main background color.
     */
    public ColorDrawable getMainBackgroundColor() {
        return mainBackgroundColor;
    }

    /**
     * Returns the background color drawable of the advertisement other ad asset view.
     *
     * @return the background color drawable of the advertisement other ad asset view.
     */
    public ColorDrawable getOtherBackgroundColor() {
        return otherBackgroundColor;
    }

    /**
     * Returns the text color of the advertisement other ad asset view.
     *
     * @return the text color of the advertisement other ad asset view.
     */
    public Integer getOtherTextColor() {
        // Null when no other text color was set.
        return otherTextColor;
    }

    /**
     * Returns the text size of the advertisement other ad asset view.
     *
     * @return the text size of the advertisement other ad asset view.
     */
    public float getOtherTextSize() {
        // Returns 0f when no other text size was set.
        return otherTextSize;
    }

    /**
     * Returns the typeface of the advertisement other ad asset view.
     *
     * @return the typeface of the advertisement other ad asset view.
     */
    public Typeface getOtherTypeface() {
        return otherTypeface;
    }

    @Override
    public String toString() {
        // Labels carry an "m" prefix that the field names lack, so the log shows mHeadlineTypeface
        // for the field headlineTypeface.
        return "UnityNativeStyle{" +
                "mHeadlineTypeface=" + headlineTypeface +
                ", mHeadlineTextSize=" + headlineTextSize +
                ", mHeadlineTextColor=" + headlineTextColor +
                ", mHeadlineBackgroundColor=" + headlineBackgroundColor +
                ", mCallToActionTypeface=" + callToActionTypeface +
                ", mCallToActionTextSize=" + callToActionTextSize +
                ", mCallToActionTextColor=" + callToActionTextColor +
                ", mCallToActionBackgroundColor=" + callToActionBackgroundColor +
                ", mBodyTypeface=" + bodyTypeface +
                ", mBodyTextSize=" + bodyTextSize +
                ", mBodyTextColor=" + bodyTextColor +
                ", mBodyBackgroundColor=" + bodyBackgroundColor +
                ", mOtherTypeface=" + otherTypeface +
                ", mOtherTextSize=" + otherTextSize +
                ", mOtherTextColor=" + otherTextColor +
                ", mOtherBackgroundColor=" + otherBackgroundColor +
                ", mMainBackgroundColor=" + mainBackgroundColor +
                '}';
    }

    /**
     * This class provides a convenient way to build advertisement native styles.
     */
    public static final class Builder {
        /**
         * The builder owns exactly one style, created with the builder. Every with* call writes
         * straight into it, and because the field is public it can be reached without build().
         */
        public final UnityNativeStyle style = new UnityNativeStyle();

        /**
         * Returns the same instance on every call, not a copy, so with* calls made after build()
         * still change a style that was already handed out.
         */
        public UnityNativeStyle build() {
            // Logs every field on each build. The toString argument is built before AdsLog is
            // called, even when verbose output is later filtered.
            AdsLog.vTag("UnityNativeStyle", style.toString());
            return style;
        }

        /**
         * Sets the background color of the advertisement body copy asset view.
         *
         * @param backgroundColor body copy asset view background color drawable.
         */
        public void withBodyBackgroundColor(ColorDrawable backgroundColor) {
            // Setters return void and cannot be chained. Passing null clears a drawable set
            // earlier.
            style.bodyBackgroundColor = backgroundColor;
        }

        /**
         * Sets the text color of the advertisement body copy asset view.
         *
         * @param textColor body copy asset view text color.
         */
        public void withBodyTextColor(int textColor) {
            // The int is autoboxed into the Integer field, so this cannot reset the color to null.
            style.bodyTextColor = textColor;
        }

        /**
         * Sets the text size of the advertisement body copy asset view.
         *
         * @param textSize body copy asset view text size.
         */
        public void withBodyTextSize(float textSize) {
            // Any float is stored as given, including 0 and negative values.
            style.bodyTextSize = textSize;
        }

        /**
         * Sets the typeface of the advertisement body copy asset view.
         *
         * @param typeface the typeface of the advertisement body copy asset view.
         */
        public void withBodyTextTypeface(Typeface typeface) {
            style.bodyTypeface = typeface;
        }

        /**
         * Sets the background color of the advertisement call to action asset view.
         *
         * @param backgroundColor advertisement call to action asset view background color drawable.
         */
        public void withCallToActionBackgroundColor(ColorDrawable backgroundColor) {
            style.callToActionBackgroundColor = backgroundColor;
        }

        /**
         * Sets the text color of the advertisement call to action asset view.
         *
         * @param textColor advertisement call to action asset view text color.
         */
        public void withCallToActionTextColor(int textColor) {
            style.callToActionTextColor = textColor;
        }

        /**
         * Sets the text size of the advertisement call to action asset view.
         *
         * @param textSize advertisement call to action asset view text size.
         */
        public void withCallToActionTextSize(float textSize) {
            style.callToActionTextSize = textSize;
        }

        /**
         * Sets the typeface of the advertisement call to action asset view.
         *
         * @param typeface the typeface of the advertisement call to action asset view.
         */
        public void withCallToActionTextTypeface(Typeface typeface) {
            style.callToActionTypeface = typeface;
        }

        /**
         * Sets the background color of the advertisement headline asset view.
         *
         * @param backgroundColor advertisement headline asset view background color drawable.
         */
        public void withHeadlineBackgroundColor(ColorDrawable backgroundColor) {
            style.headlineBackgroundColor = backgroundColor;
        }

        /**
         * Sets the text color of the advertisement headline asset view.
         *
         * @param textColor advertisement headline asset view text color.
         */
        public void withHeadlineTextColor(int textColor) {
            style.headlineTextColor = textColor;
        }

        /**
         * Sets the text size of the advertisement headline asset view.
         *
         * @param textSize advertisement headline asset view text size.
         */
        public void withHeadlineTextSize(float textSize) {
            style.headlineTextSize = textSize;
        }

        /**
         * Sets the typeface of the advertisement headline asset view.
         *
         * @param typeface the typeface of the advertisement headline asset view.
         */
        public void withHeadlineTextTypeface(Typeface typeface) {
            style.headlineTypeface = typeface;
        }

        /**
         * Sets the main background color.
         *
         * @param backgroundColor main background color drawable.
         */
        public void withMainBackgroundColor(ColorDrawable backgroundColor) {
            style.mainBackgroundColor = backgroundColor;
        }

        /**
         * Sets the background color of the advertisement other ad asset view.
         *
         * @param backgroundColor advertisement other ad asset view background color drawable.
         */
        public void withOtherBackgroundColor(ColorDrawable backgroundColor) {
            // UnityNativeTemplateStyle fills this "other" slot from its advertiser style.
            style.otherBackgroundColor = backgroundColor;
        }

        /**
         * Sets the text color of the advertisement other ad asset view.
         *
         * @param textColor advertisement other ad asset view text color.
         */
        public void withOtherTextColor(int textColor) {
            style.otherTextColor = textColor;
        }

        /**
         * Sets the text size of the advertisement other ad asset view.
         *
         * @param textSize advertisement other ad asset view text size.
         */
        public void withOtherTextSize(float textSize) {
            style.otherTextSize = textSize;
        }

        /**
         * Sets the typeface of the advertisement other ad asset view.
         *
         * @param typeface the typeface of the advertisement other ad asset view.
         */
        public void withOtherTextTypeface(Typeface typeface) {
            style.otherTypeface = typeface;
        }
    }

}
