package unnamed;

import java.io.IOException;

/**
 * ConsoleReader provides means to input data from command line console input
 * resource.
 */
public class ConsoleReader {

	private String prompt;

	public ConsoleReader(String prompt) {
		this.prompt = prompt;
	}

	/**
	 * Gets the prompt of the reader.
	 * 
	 * @return the prompt of the reader.
	 */
	public final String getPrompt() {
		return this.prompt;
	}

	/**
	 * Reads until a newline, carriage return or end of input; a backspace removes the last
	 * character kept.
	 */
	public String readLine() throws IOException {
		System.out.print(prompt);

		StringBuffer sb = new StringBuffer(30);
		char ch;
		while (true) {
			int read = System.in.read();
			// stop at the end of the input
			if (read == -1) {
				break;
			}
			ch = (char) read;
			if (ch == '\n' || ch == '\r') {
				break;
			}
			// support for bs
			else if (ch == '\b') {
				if (sb.length() != 0) {
					sb.setLength(sb.length() - 1);
				}
			} else
				sb.append(ch);
		}

		// clean the buffer
		int av = System.in.available();
		for (int i = 0; i < av; ++i) {
			ch = (char) System.in.read();
		}

		return sb.toString();
	}
}
