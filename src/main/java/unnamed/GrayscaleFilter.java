/*
 * An RGB filter that turns each pixel into a gray of the same alpha by averaging its three colour
 * channels, except one exact ARGB value, which is kept or replaced by white depending on the
 * theme's background.
 */
package unnamed;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * This class implements an RGB filter that converts an image to grayscale by averaging its red,
 * green and blue values. The default gray background color is kept, or turned white when the
 * theme's background is white.
 */
class GrayscaleFilter extends RGBImageFilter
{

	private final DisabledIcon theme;

	public GrayscaleFilter(DisabledIcon theme)
	{
		super();

		this.theme = theme;
	}

	/**
	 * Converts a single pixel to grayscale.
	 * 
	 * @param x The x coordinate of the pixel.
	 * @param y The y coordinate of the pixel.
	 * @param rgb The ARGB value of the pixel.
	 * @return The filtered ARGB value.
	 */
	public final int filterRGB(int x, int y, int rgb)
	{
		// A pixel equal to this exact value skips averaging.
		if (rgb == 0xffd4d0c8)
		{
			// This compares references, so only the very same Color.white instance counts as
			// white.
			if (theme.background == Color.white)
			{
				return 0xffffffff;
			}

			return rgb;
		}

		// For example, channels 30, 60 and 90 average to 60, which is then written to all three
		// channels.
		int n = (((rgb & 0x00ff0000) >> 16) + ((rgb & 0x0000ff00) >> 8) + (rgb & 0x000000ff)) / 3;
		n = Math.min(255, n);

		// Alpha is copied unchanged, so transparency survives the filter.
		int alpha = rgb & 0xff000000;
		int neutralRGB = alpha | (n << 16) | (n << 8) | n;

		return neutralRGB;
	}

}
