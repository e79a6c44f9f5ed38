package unnamed;

import java.util.List;

/**
 * An icon pack's compiled shader (res/xml/shader.xml of the pack, read by ShaderLoader): the list
 * of its exec steps, run in order on the icon's pixels.
 */
public class IconShader {

	/** Images a step reads from or writes to. */
	static final int ICON = 0;
	static final int BUFFER = 1;
	static final int OUTPUT = 2;

	/** What a step does to its target channel. */
	static final int NONE = 0;
	static final int WRITE = 1;
	static final int MULTIPLY = 2;
	static final int DIVIDE = 3;
	static final int ADD = 4;
	static final int SUBTRACT = 5;

	/** Where a step's input comes from. */
	static final int INPUT_CHANNEL = 0;
	static final int INPUT_INTENSITY = 1;
	static final int INPUT_AVERAGE = 2;
	static final int INPUT_VALUE = 3;

	/**
	 * One exec step. Channels are 0 alpha, 1 red, 2 green, 3 blue.
	 */
	static class Step {
		int mode = NONE;
		int target = OUTPUT;
		int targetChannel;
		int input = ICON;
		int inputMode = INPUT_CHANNEL;
		int inputChannel;
		float inputValue;
	}

	final List<Step> steps;

	IconShader(List<Step> steps) {
		this.steps = steps;
	}
}
