package com.syvevan.bongda26.utils.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class VignetteTransformation extends BitmapTransformation {

    public VignetteTransformation(Context context) {

    }

    /**
     * Treats the input as a square the size of its width and returns a new bitmap of that size. An
     * innerRadius of 0 returns the input itself. Offsets are divided by (1 - outerRadius), so
     * outerRadius must not be 1.
     */
    private Bitmap applyVignette(Bitmap inputBitmap, float innerRadius, float outerRadius, Float centerOffsetX, Float centerOffsetY) {
        if (innerRadius == 0f)
            return inputBitmap;

        // 128 cells per side give 129 by 129 vertices, the count drawBitmapMesh expects; verts
        // holds 33282 floats.
        int mSize = 128;
        int imgSize = inputBitmap.getWidth();
        int imgCenter = imgSize / 2;
        // For width 200, the center is 100 and the radius 75. With an outer radius of 0.1 and
        // offsets of 0.1, as used below, the shifted center lands near 116.7.
        float radius = imgCenter * 0.75f;
        float cxN = imgCenter;
        float cyN = imgCenter;
        if (centerOffsetX != null) {
            cxN += (2 * radius * centerOffsetX / (1 - outerRadius));
        }
        if (centerOffsetY != null) {
            cyN += (2 * radius * centerOffsetY / (1 - outerRadius));
        }
        float p = (outerRadius - innerRadius) / (1 - innerRadius);
        // p and slope make scale exactly 1 at r = radius, so the warped disc meets the untouched
        // outside without a seam.
        float slope = (1 - outerRadius) / ((1 - innerRadius) * radius);
        float inflection = (innerRadius) * radius;
        final float alpha = 1.5f; // affects the generated Vignette effect.

        float scaleXN, scaleYN;
        Bitmap outputBitmap;
        // Set up destination bitmap and canvas
        outputBitmap = Bitmap.createBitmap(imgSize, imgSize, inputBitmap.getConfig());
        Canvas canvas = new Canvas(outputBitmap);

        // Create the vignette effect by creating a mesh of triangles, and scaling the points to achieve
        // the necessary vignette-like appearance.
        float[] verts = new float[(mSize + 1) * (mSize + 1) * 2];
        int index = 0;
        for (int y = 0; y <= mSize; ++y) {
            for (int x = 0; x <= mSize; ++x) {
                float vX = (float) x * imgSize / mSize - imgCenter;
                float vY = (float) y * imgSize / mSize - imgCenter;
                float scale;
                float r = (float) Math.sqrt(vX * vX + vY * vY);
                // Points on or outside the radius keep their original position.
                if (r >= radius) {
                    verts[index++] = vX + imgCenter;
                    verts[index++] = vY + imgCenter;
                } else {
                    // The exact center has no direction, so it maps to the shifted center instead
                    // of dividing by zero.
                    if (r == 0) {
                        verts[index++] = cxN;
                        verts[index++] = cyN;
                    } else {
                        // Each point is projected onto the circle edge, then pulled toward the
                        // shifted center by scale.
                        float x1 = imgCenter + (vX / r) * radius;
                        float y1 = imgCenter + (vY / r) * radius;
                        scale = slope * r + p;
                        if (r < inflection)
                            scale = (float) (scale - p * Math.pow((1f - (r / inflection)), alpha));
                        scaleXN = (x1 - cxN) * scale + cxN;
                        scaleYN = (y1 - cyN) * scale + cyN;
                        verts[index++] = scaleXN;
                        verts[index++] = scaleYN;
                    }
                }
            }
        }

        // Use a simple Paint object to hold the mesh. We also ensure bilinear interpolation using the
        // 'filterBitmap' param, as we wish to create as smooth a filter as possible.
        Paint paint = new Paint();

        paint.setFilterBitmap(true);

        // this does the actual work of drawing the bitmap to the canvas.
        canvas.drawBitmapMesh(inputBitmap, mSize, mSize, verts, 0, null, 0, paint);
        return outputBitmap;
    }


    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return applyVignette(toTransform, 0.15f, 0.1f, 0.1f, 0.1f);
    }


}
