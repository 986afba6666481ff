/*
 * Walks a view hierarchy recursively and multiplies padding, margins, checkbox scale and text size
 * by the application's scaleFactor. It also applies one asset font to every TextView, EditText
 * included. A child view group has its padding and margins scaled and is then descended into,
 * while other children are scaled in place. The changes stack, so running it twice on the same
 * tree applies the factor twice.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import de.VelbeNor.mclang.variablen.GlobalClass;

/** Skaliert Padding, Margins, Checkboxen und Textgrößen einer View-Hierarchie */
public final class TextScaler {

    public final Context context;
    /**
     * Read once from the application object, which must be a GlobalClass; a value of 1 leaves all
     * sizes unchanged.
     */
    public final float scale;

    public TextScaler(Context context) {
        this.context = context;
        GlobalClass globalClass = (GlobalClass) context.getApplicationContext();
        this.scale = globalClass.scaleFactor;
    }

    public void scaleViews(View view) {

        // Density turns the pixel text size back into dp: 42 px at density 3 is 14 dp, and a scale
        // of 1.2 then sets 16.8 dp.
        float externDensity = context.getResources().getDisplayMetrics().density;
        // The root is cast to ViewGroup, so callers must pass a container. The root's own padding
        // and margins stay as they are; only its descendants change.
        ViewGroup viewGroup = (ViewGroup) view;

        // The font asset is loaded again on every call, recursive calls included.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Chalet-ParisNineteenEighty.ttf");

        for (int x = 0; x < viewGroup.getChildCount(); x++) {

            View child = viewGroup.getChildAt(x);

            //Wenn wir ein Viewgroup haben, rekursiv mit diesem skalieren
            if (child instanceof ViewGroup) {

                //Padding + margin skalieren
                child.setPadding((int) (child.getPaddingLeft()*scale), (int) (child.getPaddingTop()*scale), (int) (child.getPaddingRight()*scale), (int) (child.getPaddingBottom()*scale));

                // Only params that carry margins are changed, and requestLayout makes the new
                // values take effect. The int casts truncate, e.g. a 15 px margin at scale 1.5
                // becomes 22.
                if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                    p.setMargins((int) (p.leftMargin*scale), (int) (p.topMargin*scale), (int) (p.rightMargin*scale), (int) (p.bottomMargin*scale));
                    child.requestLayout();
                }

                scaleViews(child);
                continue;
            }

            //Padding skalieren
            child.setPadding((int) (child.getPaddingLeft()*scale), (int) (child.getPaddingTop()*scale), (int) (child.getPaddingRight()*scale), (int) (child.getPaddingBottom()*scale));

            //Checkboxes skalieren
            if ((child instanceof CheckBox)) {
                // The checkbox box is not covered by its padding, so it is enlarged through view
                // scale, which leaves its layout bounds unchanged.
                child.setScaleX(child.getScaleX()*scale);
                child.setScaleY(child.getScaleY()*scale);
            }

            //margin skalieren
            if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                p.setMargins((int) (p.leftMargin*scale), (int) (p.topMargin*scale), (int) (p.rightMargin*scale), (int) (p.bottomMargin*scale));
                child.requestLayout();
            }

            TextView textView;
            // EditText extends TextView, so both branches do the same. Views that are neither skip
            // the text-size step.
            if (child instanceof EditText) {
                textView = (EditText) child;
                textView.setTypeface(tf);
            } else if (child instanceof TextView) {
                textView = (TextView) child;
                textView.setTypeface(tf);
            } else {
                continue;
            }
            float scaledTextSizeDp = (textView.getTextSize() / externDensity) * scale;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaledTextSizeDp);
        }
    }
}
