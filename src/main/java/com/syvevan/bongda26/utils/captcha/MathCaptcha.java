/*
 * Draws an arithmetic captcha: two single-digit operands and an operator over a gradient
 * background, with gradient text. The result is stored as answer for checkAnswer. The constructor
 * sets the size and resets the shared usedColors, then builds the image. The four randomColor
 * calls during the build therefore get four different colors.
 */
package com.syvevan.bongda26.utils.captcha;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.Random;

public class MathCaptcha extends CaptchaBase {

    public enum Operator {
        PLUS_MINUS, PLUS_MINUS_MULTIPLY
    }

    protected Operator operator;

    public MathCaptcha(int width, int height, Operator operator) {
        super();
        // Height is stored as given, while width goes through setWidth's range check.
        this.height = height;
        setWidth(width);
        this.operator = operator;
        // This must come before createImage, which calls randomColor and reads this list.
        usedColors = new ArrayList<Integer>();
        bitmap = createImage();
    }

    /**
     * Indices 0, 1 and 2 match the cases that compute answer in createImage.
     */
    public static char operatorSymbol(Integer operator) {
        switch (operator) {
            case 0:
                return '+';
            case 1:
                return '-';
            case 2:
                return '*';
            default:
                //actually, we never get here
                return '+';
        }
    }

    @Override
    protected Bitmap createImage() {
        LinearGradient lg = new LinearGradient(0f, 0f, width / 2, height / 2, randomColor(), randomColor(), Shader.TileMode.MIRROR);
        Paint p = new Paint();
        p.setDither(true);
        p.setShader(lg);

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas g = new Canvas(bmp);
        g.drawRect(0, 0, width, height, p);

        Paint font = new Paint();
        LinearGradient fontgrad = new LinearGradient(0f, 0f, width / 2, height / 2, randomColor(), randomColor(), Shader.TileMode.CLAMP);
        font.setDither(true);
        font.setShader(fontgrad);
        // This is integer division. For width 300 and height 100, the text size is 3*20 = 60. Any
        // height greater than width gives 0.
        font.setTextSize(width / height * 20);

        Random rand = new Random(System.currentTimeMillis());
        int operand1, operand2, oprInt;
        // Operands are in 1..9, so each is one digit and the first char of its string is the whole
        // number.
        operand1 = rand.nextInt(9) + 1;
        operand2 = rand.nextInt(9) + 1;
        // PLUS_MINUS draws 0 or 1, and PLUS_MINUS_MULTIPLY draws 0..2.
        oprInt = rand.nextInt(operator == Operator.PLUS_MINUS_MULTIPLY ? 3 : 2);

        //we don't need negative answers, so the larger operand always goes first
        if (operand1 < operand2) {
            int tmp = operand1;
            operand1 = operand2;
            operand2 = tmp;
        }

        // For example, 3 and 7 become 7 and 3; with index 1, answer is "4" and the image shows
        // "7-3".
        switch (oprInt) {
            case 0:
                answer = "" + (operand1 + operand2);
                break;
            case 1:
                answer = "" + (operand1 - operand2);
                break;
            case 2:
                answer = "" + operand1 * operand2;
                break;
        }
        char[] c = new char[3];
        c[0] = String.valueOf(operand1).toCharArray()[0];
        c[1] = operatorSymbol(oprInt);
        c[2] = String.valueOf(operand2).toCharArray()[0];

        for (int i = 0; i < c.length; i++) {
            // textX keeps adding, so each char lands 30..94 px right of the one before. textY is
            // drawn fresh in 50..99 for each char.
            textX += (Math.abs(rand.nextInt()) % 65 + 30);
            textY = (Math.abs(rand.nextInt()) % 50 + 50);


            Canvas cg = new Canvas(bmp);
            // Only the two operands get a random skew in about -1..1; the operator is drawn
            // upright. The skew is reset after each draw.
            if (i != 1)
                font.setTextSkewX((float) rand.nextFloat() - rand.nextFloat());
            cg.drawText(c, i, 1, textX, textY, font);
            font.setTextSkewX(0);
        }
        return bmp;
    }
}
