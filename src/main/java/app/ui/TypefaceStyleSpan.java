/*
 * Applies a given typeface to text, simulating any bold or italic the previous paint typeface had
 * that the new one lacks. Draw and measure both go through applyTypefaceStyle, so measured widths
 * match the drawn glyphs, fake bold and skew included.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

@SuppressLint("ParcelCreator")
public final class TypefaceStyleSpan extends TypefaceSpan {
    public final Typeface typeface;
    public final Boolean nativeBold;

    public TypefaceStyleSpan(Typeface typeface, boolean nativeBold) {
        super("");
        this.typeface = typeface;
        this.nativeBold = nativeBold;
    }

    /** Sets the typeface, faking bold or italic where the new typeface lacks the old style. */
    public static void applyTypefaceStyle(Paint paint, Typeface typeface, boolean nativeBold) {
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
        // Keeps old style bits the new face lacks, e.g. old BOLD_ITALIC (3) with a BOLD face gives
        // 3 & ~1 = 2, so only the skew is added.
        int fake = oldStyle & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(typeface);
        // With nativeBold false, fake bold is forced on regardless of either style.
        if (!nativeBold) {
            paint.setFakeBoldText(true);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        applyTypefaceStyle(paint, typeface, nativeBold);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypefaceStyle(paint, typeface, nativeBold);
    }
}
