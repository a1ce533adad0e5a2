package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Writes the index records that DelimitedTokenReader reads back: one record per line, fields
 * separated by a tab. A backslash escapes the characters that would end a field or a line ("\n",
 * "\r", "\t", "\f" for the control characters, "\\" for the backslash), and a record whose first
 * character would mark a comment line ('#', ';' or '!') gets that character escaped.
 */
public class RecordWriter
{
    private final BufferedWriter writer;
    private boolean firstField = true;

    public RecordWriter(BufferedWriter writer)
    {
        this.writer = writer;
    }

    public final void writeField(String value)
        throws IOException
    {
        if (!firstField)
        {
            writer.write('\t');
        }
        String text = value == null ? "" : value;
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '\\': writer.write("\\\\"); break;
                case '\n': writer.write("\\n"); break;
                case '\r': writer.write("\\r"); break;
                case '\t': writer.write("\\t"); break;
                case '\f': writer.write("\\f"); break;
                default:
                    if (firstField && i == 0 && "#;!".indexOf(c) >= 0)
                    {
                        writer.write('\\');
                    }
                    writer.write(c);
            }
        }
        firstField = false;
    }

    public final void endRecord()
        throws IOException
    {
        writer.write('\n');
        firstField = true;
    }

    public final void close()
        throws IOException
    {
        writer.close();
    }
}
