/*
 * Each factory method builds a GradientDrawable through shape, with its own fill and border
 * colours.
 */
package com.mt.airad;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** The download dialogs' plain shapes, each from its corner radius, width and height. */
final class DrawableFactory {

	/** The divider: a light grey bar. */
	static Drawable createImageDrawable(int radius, int width, int height) {
		return shape(radius, width, height, 0xFFDDDDDD, 0);
	}

	/** A button: light blue with a darker border, under dark text. */
	static Drawable createButtonDrawable(int radius, int width, int height) {
		return shape(radius, width, height, 0xFFD6E4F5, 0xFF7A9CC6);
	}

	/** The dialog's panel: white with a grey border. */
	static Drawable createBackgroundDrawable(int radius, int width, int height) {
		return shape(radius, width, height, 0xFFFFFFFF, 0xFFBBBBBB);
	}

	private static Drawable shape(int radius, int width, int height, int color, int border) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(radius);
		// Sets only the intrinsic size; a view using the drawable may still stretch it.
		drawable.setSize(width, height);
		drawable.setColor(color);
		// A border colour of 0 means none, so the divider gets no stroke; a fully transparent
		// border can't be asked for.
		if (border != 0) {
			// The stroke is 2 pixels wide whatever the radius or size.
			drawable.setStroke(2, border);
		}
		return drawable;
	}
}
