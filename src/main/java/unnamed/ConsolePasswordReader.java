package unnamed;

import java.io.IOException;

/**
 *  ConsolePasswordReader uses a ProgressSpinner to hide
 *  what it is doing as much as possible.
 */
public class ConsolePasswordReader extends ConsoleReader
{
	public ConsolePasswordReader(String prompt)
	{
		super(prompt);
	}

	public final String readLine() throws IOException
	{
		ProgressSpinner p = new ProgressSpinner(this);

		p.start();

		// Read in one line, stopping at end of input
		StringBuffer sb = new StringBuffer(30);

		int c;

		while( (c = System.in.read()) != -1 && c != (int)'\n' && c != (int)'\r')
		{
			// Handle "backspace" by removing last character, if any

			if(c == (int)'\b')
			{
				if(sb.length() == 0)
					continue;

				sb.setLength(sb.length() - 1);
			}
			else
				sb.append((char)c);
		}

		// Dummy-read any remaining input

		int available = System.in.available();

		for(int i = 0; i < available; ++i)
			c = System.in.read();

		p.running = false;

		return sb.toString();
	}
}
