package unnamed;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and runs the icon-pack shader format. shader.xml holds <exec> tags with three attributes,
 * in order target, mode and input:
 * target "O" (output) or "B" (buffer) followed by a channel A, R, G or B;
 * mode WRITE, MULTIPLY, DIVIDE, ADD or SUBTRACT (only the first letter counts);
 * input "I" (icon), "B" or "O" followed by a channel, by "I" (intensity, the mean of R, G and B)
 * or by "H" (the alpha-weighted average intensity of the image), or else a number.
 * The output image starts fully transparent; a pack usually writes every channel of it.
 */
public class ShaderLoader {

	/**
	 * Returns null when the XML can't be read. A step whose attributes don't parse is kept with the
	 * parts read so far and does nothing when its mode is unknown.
	 */
	public static IconShader parseShader(XmlResourceParser parser) {
		List<IconShader.Step> steps = new ArrayList<IconShader.Step>();
		try {
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG && "exec".equals(parser.getName())
						&& parser.getAttributeCount() == 3) {
					steps.add(parseStep(parser.getAttributeValue(0), parser.getAttributeValue(1),
							parser.getAttributeValue(2)));
				}
				event = parser.next();
			}
		} catch (Exception e) {
			return null;
		} finally {
			parser.close();
		}
		return new IconShader(steps);
	}

	private static IconShader.Step parseStep(String target, String mode, String input) {
		IconShader.Step step = new IconShader.Step();
		try {
			switch (mode.charAt(0)) {
				case 'W': step.mode = IconShader.WRITE; break;
				case 'M': step.mode = IconShader.MULTIPLY; break;
				case 'D': step.mode = IconShader.DIVIDE; break;
				case 'A': step.mode = IconShader.ADD; break;
				case 'S': step.mode = IconShader.SUBTRACT; break;
				default: return step;
			}
			int image = image(target.charAt(0));
			if (image == IconShader.ICON || image < 0) {
				// The icon is read only, and an unknown target has nothing to write.
				step.mode = IconShader.NONE;
				return step;
			}
			step.target = image;
			step.targetChannel = channel(target.charAt(1));

			image = image(input.charAt(0));
			if (image < 0) {
				step.inputMode = IconShader.INPUT_VALUE;
				step.inputValue = Float.parseFloat(input);
				return step;
			}
			step.input = image;
			char c = input.charAt(1);
			if (c == 'I') {
				step.inputMode = IconShader.INPUT_INTENSITY;
			} else if (c == 'H') {
				step.inputMode = IconShader.INPUT_AVERAGE;
			} else {
				step.inputChannel = channel(c);
			}
		} catch (RuntimeException e) {
			step.mode = IconShader.NONE;
		}
		return step;
	}

	private static int image(char c) {
		switch (c) {
			case 'I': return IconShader.ICON;
			case 'B': return IconShader.BUFFER;
			case 'O': return IconShader.OUTPUT;
			default: return -1;
		}
	}

	private static int channel(char c) {
		switch (c) {
			case 'A': return 0;
			case 'R': return 1;
			case 'G': return 2;
			case 'B': return 3;
			default: throw new IllegalArgumentException("channel " + c);
		}
	}

	/**
	 * The shader works on pixels, so any drawable is first drawn into a bitmap of its intrinsic
	 * size (the launcher's icon size when it has none).
	 */
	public static Drawable prepareIcon(Drawable icon, Context context) {
		if (icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap() != null) {
			return icon;
		}
		int width = icon.getIntrinsicWidth();
		int height = icon.getIntrinsicHeight();
		if (width <= 0 || height <= 0) {
			width = height = IconRenderer.getIconSizeByType(context, -1);
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		android.graphics.Rect old = new android.graphics.Rect(icon.getBounds());
		icon.setBounds(0, 0, width, height);
		icon.draw(canvas);
		icon.setBounds(old);
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * Runs the steps on the icon's pixels and returns the output image, or null when the icon isn't
	 * a bitmap or the shader is empty.
	 */
	public static Drawable applyShader(Drawable icon, IconShader shader) {
		if (!(icon instanceof BitmapDrawable) || shader == null || shader.steps.isEmpty()) {
			return null;
		}
		Bitmap source = ((BitmapDrawable) icon).getBitmap();
		if (source == null) {
			return null;
		}
		int width = source.getWidth();
		int height = source.getHeight();
		int length = width * height;
		int[] pixels = new int[length];
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		// [image][channel][pixel], channels in A, R, G, B order.
		float[][][] images = new float[3][4][length];
		for (int i = 0; i < length; i++) {
			images[IconShader.ICON][0][i] = (pixels[i] >>> 24) & 0xff;
			images[IconShader.ICON][1][i] = (pixels[i] >> 16) & 0xff;
			images[IconShader.ICON][2][i] = (pixels[i] >> 8) & 0xff;
			images[IconShader.ICON][3][i] = pixels[i] & 0xff;
		}

		for (IconShader.Step step : shader.steps) {
			if (step.mode == IconShader.NONE) {
				continue;
			}
			float value = step.inputValue;
			float[] values = null;
			float[][] in = images[step.input];
			if (step.inputMode == IconShader.INPUT_CHANNEL) {
				values = in[step.inputChannel];
			} else if (step.inputMode == IconShader.INPUT_INTENSITY) {
				values = intensity(in, length);
			} else if (step.inputMode == IconShader.INPUT_AVERAGE) {
				value = average(in, length);
			}
			float[] out = images[step.target][step.targetChannel];
			if (values == out) {
				// Reads and writes the same channel: read a copy.
				values = values.clone();
			}
			for (int i = 0; i < length; i++) {
				float v = values != null ? values[i] : value;
				switch (step.mode) {
					case IconShader.WRITE: out[i] = v; break;
					case IconShader.MULTIPLY: out[i] *= v; break;
					case IconShader.DIVIDE: out[i] /= v; break;
					case IconShader.ADD: out[i] += v; break;
					case IconShader.SUBTRACT: out[i] -= v; break;
				}
			}
		}

		float[][] output = images[IconShader.OUTPUT];
		for (int i = 0; i < length; i++) {
			pixels[i] = clamp(output[0][i]) << 24 | clamp(output[1][i]) << 16
					| clamp(output[2][i]) << 8 | clamp(output[3][i]);
		}
		Bitmap result = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		return new BitmapDrawable(result);
	}

	private static int clamp(float v) {
		// NaN (0/0) counts as 0.
		return v >= 255f ? 255 : v > 0f ? (int) v : 0;
	}

	private static float[] intensity(float[][] image, int length) {
		float[] result = new float[length];
		for (int i = 0; i < length; i++) {
			result[i] = (image[1][i] + image[2][i] + image[3][i]) / 3f;
		}
		return result;
	}

	/**
	 * Intensity averaged over the pixels, each weighted by its alpha; 0 for a transparent image.
	 */
	private static float average(float[][] image, int length) {
		double sum = 0;
		double weight = 0;
		for (int i = 0; i < length; i++) {
			sum += image[0][i] * (image[1][i] + image[2][i] + image[3][i]) / 3;
			weight += image[0][i];
		}
		return weight == 0 ? 0f : (float) (sum / weight);
	}
}
