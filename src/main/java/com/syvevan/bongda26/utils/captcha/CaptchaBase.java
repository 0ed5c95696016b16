/*
 * Holds the state every captcha shares: the expected answer string, the image that a subclass
 * builds in createImage, the size and a text drawing position. randomColor picks colors from a
 * static list of used indices, so each color is different until that list is reset. A subclass
 * must create usedColors before its first randomColor call and store its image in bitmap.
 */
package com.syvevan.bongda26.utils.captcha;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.List;
import java.util.Random;

public abstract class CaptchaBase {
    protected String answer = "";
    protected Bitmap bitmap;
    protected int width;

    protected int height;


    protected int textX = 0;
    protected int textY = 0;

    public void setWidth(int value) {
        // Any width outside 1..9999 falls back to 300. For example, 0 or 10000 gives 300, and 450
        // is kept.
        if (value <= 0 || value >= 10000) width = 300;
        else width = value;
    }

    /**
     * returns true if answer is correct
     */
    public boolean checkAnswer(String answer) {
        // The comparison is exact and case-sensitive, so " 4" does not match "4". A null argument
        // throws NullPointerException.
        return (answer.equals(this.answer));
    }

    protected abstract Bitmap createImage();

    public int getWidth() {
        return width;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }


    /**
     * Static, so every instance shares it. It must be non-null before randomColor runs. Each call
     * adds one index, so the next calls skip that color.
     */
    protected static List<Integer> usedColors;


    public static int randomColor() {
        Random rand = new Random();
        int val;
        // The loop redraws from 0..8 until it finds an index not yet in usedColors.
        do
            val = rand.nextInt(9);
        while (usedColors.contains(val));
        usedColors.add(val);
        switch (val) {
            case 0:		//black
                return Color.BLACK;
            case 1:		//blue
                return Color.BLUE;
            case 2:		//cyan
                return Color.CYAN;
            case 3:		//dark gray
                return Color.DKGRAY;
            case 4:		//gray
                return Color.GRAY;
            case 5:		//green
                return Color.GREEN;
            case 6:		//magenta
                return Color.MAGENTA;
            case 7:		//red
                return Color.RED;
            case 8:		//yellow
                return Color.YELLOW;
            // nextInt(9) only yields 0..8, so each case above covers every index the loop can
            // produce.
            default:
                return Color.WHITE;
        }
    }


}
