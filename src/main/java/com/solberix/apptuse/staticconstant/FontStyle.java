/*
 * Creating an instance loads seven typefaces from the font folder of the assets into public static
 * fields; the instance itself holds nothing. The fields stay null until the constructor first
 * runs, and each later construction replaces all seven.
 */
package com.solberix.apptuse.staticconstant;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * Loads the app's typefaces from assets/font into static fields that every screen uses.
 */
public class FontStyle {

    public static Typeface lightFont;
    public static Typeface regularFont;
    public static Typeface mediumFont;
    public static Typeface thinFont;
    public static Typeface thinItalicFont;
    public static Typeface blackFont;
    public static Typeface faFont;

    /**
     * Typeface.createFromAsset throws a RuntimeException when a file is missing, so every file
     * named here must ship in assets.
     */
    public FontStyle(Context context) {
        AssetManager assets = context.getAssets();
        lightFont = Typeface.createFromAsset(assets, "font/Roboto-Light.ttf");
        regularFont = Typeface.createFromAsset(assets, "font/Roboto-Regular.ttf");
        mediumFont = Typeface.createFromAsset(assets, "font/Roboto-Medium.ttf");
        thinFont = Typeface.createFromAsset(assets, "font/Roboto-Thin.ttf");
        thinItalicFont = Typeface.createFromAsset(assets, "font/Roboto-ThinItalic.ttf");
        blackFont = Typeface.createFromAsset(assets, "font/Roboto-Black.ttf");
        faFont = Typeface.createFromAsset(assets, "font/fontawesome-webfont.ttf");
    }
}
