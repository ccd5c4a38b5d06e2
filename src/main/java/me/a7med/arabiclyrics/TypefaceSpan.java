/*
 * Sets one cached Typeface on the paint both when text is measured and when it is drawn, so line
 * widths match the glyphs drawn. The static map is shared by every span and keyed by font file
 * name.
 */
package me.a7med.arabiclyrics;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws and measures text in a font from assets/fonts/, given by its file name. Each font is
 * loaded once.
 */
public class TypefaceSpan extends MetricAffectingSpan {
    /**
     * Keyed by the bare file name, not the asset path; entries are never removed, so they last for
     * the life of the process.
     */
    private static final Map<String, Typeface> sTypefaceCache = new HashMap<String, Typeface>();
    private final Typeface mTypeface;

    public TypefaceSpan(Context context, String typefaceName) {
        Typeface typeface = sTypefaceCache.get(typefaceName);
        if (typeface == null) {
            // createFromAsset throws when the font file is not found, so a bad name fails here and
            // nothing is cached for it.
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
            sTypefaceCache.put(typefaceName, typeface);
        }
        mTypeface = typeface;
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(mTypeface);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(mTypeface);
    }
}
