package com.fendarex.instasquare;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Values the screens hand to each other: the picked image and its uri, the edited frame and the
 * saved result, and the id of the button that opened the next screen.
 */
public class CommonUtilities {

    public static int passId;

    public static Bitmap bitmap;
    public static Bitmap BlurBitmap;
    public static Bitmap Original;
    public static Bitmap changed;
    public static Bitmap temp;
    public static Bitmap finalbitmap;

    public static Uri mainUri;
    public static Uri seconduri;

    /**
     * Returns a blurred copy of sentBitmap, scaled by scale; sentBitmap itself is left as it is.
     * Two box blurs of the given radius run over the rows and the columns, so a larger radius
     * gives a stronger blur.
     */
    public static Bitmap fastblur(Bitmap sentBitmap, float scale, int radius) {
        // Rounded to whole pixels: 1000 by 800 at scale 0.25 gives 250 by 200. Both must come out
        // at least 1.
        int width = Math.round(sentBitmap.getWidth() * scale);
        int height = Math.round(sentBitmap.getHeight() * scale);
        // The copy is a mutable ARGB_8888 bitmap, so setPixels works on it and each pixel is
        // packed the way boxBlur reads it.
        Bitmap bitmap = Bitmap.createScaledBitmap(sentBitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true);

        int[] pix = new int[width * height];
        // A second buffer is needed because each box blur writes, transposed, into the other
        // array.
        int[] tmp = new int[width * height];
        bitmap.getPixels(pix, 0, width, 0, 0, width, height);
        for (int i = 0; i < 2; i++) {
            // Each pass blurs along the rows and writes the result turned on its side, so the
            // second call blurs the columns and turns the image back.
            boxBlur(pix, tmp, width, height, radius);
            boxBlur(tmp, pix, height, width, radius);
        }
        bitmap.setPixels(pix, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages every pixel of each row of src (w by h) with the radius pixels on either side,
     * edges repeated, and stores the result transposed in dst (h by w).
     */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int radius) {
        // Window width: radius 2 averages 5 pixels, and radius 0 only transposes.
        int div = radius + radius + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, r = 0, g = 0, b = 0;
            // Indices past either edge are clamped, so edge pixels count several times.
            for (int i = -radius; i <= radius; i++) {
                int p = src[row + Math.min(Math.max(i, 0), w - 1)];
                // The unsigned shift keeps alpha positive; a signed shift would turn alpha above
                // 127 negative.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                // Written before the window slides, so here the sums hold columns x - radius to x
                // + radius.
                dst[x * h + y] = (a / div) << 24 | (r / div) << 16 | (g / div) << 8 | (b / div);
                int in = src[row + Math.min(x + radius + 1, w - 1)];
                int out = src[row + Math.max(x - radius, 0)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }
}
