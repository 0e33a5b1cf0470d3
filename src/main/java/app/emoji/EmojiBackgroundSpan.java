package app.emoji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

/**
 * Emoji span that can draw a background behind the emoji.
 *
 */
public final class EmojiBackgroundSpan extends EmojiSpan {
	/**
	 * Shares a common paint instance with all EmojiBackgroundSpan instances.
	 */
	private static Paint sharedPaint;

	/**
	 * Returns the shared paint instance to EmojiBackgroundSpan's draw method.
	 *
	 * @return	The paint instance shared between all EmojiBackgroundSpan instances.
	 */
	private static Paint getSharedPaint() {
		if (sharedPaint == null) {
			// Created once and reused by every span. The color is read from EmojiConfig only on
			// first use, so later color changes do not reach this paint.
			sharedPaint = new TextPaint();
			sharedPaint.setColor(EmojiConfig.getInstance().getColor());
			sharedPaint.setStyle(Paint.Style.FILL);
		}

		return sharedPaint;
	}
	/**
	 * Creates a new EmojiBackgroundSpan instance with the specified emoji metadata spec.
	 *
	 * @param	emoji	The {@link EmojiMetadata} instance describing the span content.
	 */
	public EmojiBackgroundSpan(final EmojiMetadata emoji) {
		super(emoji);
	}

	/**
	 * Draws the bound emoji, with a background box behind it when backgrounds are enabled.
	 *
	 * @param	canvas	The canvas instance to which values will be drawn.
	 * @param	text	The text the span is attached to.
	 * @param	start	Start of the span.
	 * @param	end	End of the span.
	 * @param	x	Horizontal position to draw at.
	 * @param	top	Top of the line.
	 * @param	y	Baseline of the line.
	 * @param	bottom	Bottom of the line.
	 * @param	paint	Paint instance for the text.
	 */
	@Override
	public void draw(final Canvas canvas, final CharSequence text,
			final int start, final int end, final float x, final int top,
			final int y, final int bottom, final Paint paint) {
		// Checked on every draw, so toggling backgrounds takes effect on the next redraw. The box
		// covers the full line height from x across the span width.
		if (EmojiConfig.getInstance().isBackgroundEnabled()) {
			canvas.drawRect(x, top, x + getWidth(), bottom, getSharedPaint());
		}
		// Drawn after the box so the emoji stays on top.
		getDrawable().drawAt(canvas, x, y, paint);
	}
}
