/*
 * Downloads one image synchronously in the constructor and keeps it as a Drawable, together with
 * the source URL and the display density. The network call runs on whichever thread creates the
 * object, so construction waits until the read completes or fails. Any exception along the way,
 * including a malformed URL, replaces the image with a 100x100 gray rectangle. The getters only
 * return the stored values.
 */
package com.tellevo.ads.core.ad.nativead;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;

import com.tellevo.ads.common.log.AdsLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class NativeImage extends CustomNativeAd.Image {
    public final Drawable drawable;
    public final String url;
    public final double scale;


    public NativeImage(Context context, String imageUrl) {
        this.url = imageUrl;
        Drawable drawable = null;
        AdsLog.iTag("NativeAd", "NativeImage url: " + imageUrl);
        if (context != null) {
            // Density is the screen scale factor, for example 2.0 on a 320 dpi screen; without a
            // context the scale is 0.
            this.scale = context.getResources().getDisplayMetrics().density;
        } else {
            this.scale = 0.0D;
        }

        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) (new URL(imageUrl)).openConnection();
            con.setUseCaches(false);
            con.setDoInput(true);
            con.setInstanceFollowRedirects(false);
            con.connect();
            InputStream in = con.getInputStream();
            byte[] output = null;
            if (in != null) {
                try {
                    ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();
                    // Reads in 8 KiB chunks until the end of the stream. A read error partway
                    // through leaves output null, which leads to the placeholder.
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf, 0, buf.length)) != -1) {
                        responseBuffer.write(buf, 0, n);
                    }

                    output = responseBuffer.toByteArray();
                } catch (IOException ignored) {
                } finally {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }


                }
            }

            // A missing or unreadable stream falls back to the placeholder below
            if (output == null) {
                throw new IOException();
            }

            Bitmap bitmap = null;
            // An empty body, or bytes that BitmapFactory cannot decode, leave drawable null rather
            // than giving the placeholder, because no exception is raised on that path.
            if (output.length != 0) {
                bitmap = BitmapFactory.decodeByteArray(output, 0, output.length);
            }

            if (bitmap != null) {
                // Resources.getSystem() supplies the density used by the BitmapDrawable, not the
                // caller's context.
                drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
            }
        } catch (Exception e) {
            drawable = new ShapeDrawable(new RectShape());
            ((ShapeDrawable) drawable).getPaint().setColor(Color.GRAY);
            ((ShapeDrawable) drawable).setIntrinsicWidth(100);
            ((ShapeDrawable) drawable).setIntrinsicHeight(100);
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }

        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        return this.drawable;
    }

    @Override
    public double getScale() {
        return this.scale;
    }

    @Override
    public Uri getUri() {
        return Uri.parse(this.url);
    }
}
