/*
 * Builds letter-avatar drawables that show the first character of a name, uppercased, in bold
 * white default font on a coloured background. The four methods differ only in shape (rounded
 * rectangle, circle, plain rectangle), font size and how the background colour is chosen. Three of
 * them use a random colour from the MATERIAL palette. imageRoundStaticColor uses the app's pink
 * colour resource instead.
 */
package in.mirivex.babyonboard.helper.textDrawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import in.mirivex.babyonboard.R;

public class TextDrawableFirstCharacter {
    /**
     * Rounded rectangle with font size 30 and 10 passed as the shape argument. Because the colour
     * is random, two calls for the same name can give different backgrounds.
     */
    public static Drawable imageRoundRect(String name) {

        // The name must be non-null and non-empty, since charAt(0) throws on an empty string;
        // "riya" yields "r", which the toUpperCase setting draws as "R".
        String firstNameChar = String.valueOf(name.charAt(0));

        int color1 = ColorGenerator.MATERIAL.getRandomColor();
        TextDrawable drawableRoundRect = TextDrawable.builder()
                .beginConfig()
                .textColor(Color.WHITE)
                .useFont(Typeface.DEFAULT)
                .fontSize(30)
                .bold()
                .toUpperCase()
                .endConfig()
                .buildRoundRect(firstNameChar, color1,10);

        return drawableRoundRect;
    }

    /**
     * Circle with a caller-chosen font size and a random palette colour.
     */
    public static Drawable imageRound(String name, int fontSize) {

        String firstNameChar = String.valueOf(name.charAt(0));

        int color1 = ColorGenerator.MATERIAL.getRandomColor();
        TextDrawable drawableRoundRect = TextDrawable.builder()
                .beginConfig()
                .textColor(Color.WHITE)
                .useFont(Typeface.DEFAULT)
                .fontSize(fontSize)
                .bold()
                .toUpperCase()
                .endConfig()
                .buildRound(firstNameChar, color1);

        return drawableRoundRect;
    }

    /**
     * Circle filled with the bobPink resource colour, so every name gets the same background; the
     * Context is needed only to resolve that colour.
     */
    public static Drawable imageRoundStaticColor(Context context, String name, int fontSize) {
        String firstNameChar = String.valueOf(name.charAt(0));

        int color1 = ColorGenerator.MATERIAL.getRandomColor();
        TextDrawable drawableRoundRect = TextDrawable.builder()
                .beginConfig()
                .textColor(Color.WHITE)
                .useFont(Typeface.DEFAULT)
                .fontSize(fontSize)
                .bold()
                .toUpperCase()
                .endConfig()
                .buildRound(firstNameChar, ContextCompat.getColor(context, R.color.bobPink));


        return drawableRoundRect;
    }
    /**
     * Plain rectangle with font size 30 and a random palette colour.
     */
    public static Drawable imageRect(String name) {
            String firstNameChar = String.valueOf(name.charAt(0));

            int color1 = ColorGenerator.MATERIAL.getRandomColor();
            TextDrawable drawableRoundRect = TextDrawable.builder()
                    .beginConfig()
                    .textColor(Color.WHITE)
                    .useFont(Typeface.DEFAULT)
                    .fontSize(30)
                    .bold()
                    .toUpperCase()
                    .endConfig()
                    .buildRect(firstNameChar, color1);

            return drawableRoundRect;

    }
}
