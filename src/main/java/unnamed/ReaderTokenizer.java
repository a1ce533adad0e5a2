/*
 * Splits a character stream into the fields of its lines. Fields are separated by one separator
 * character each (tab or form feed in the index files), so two separators in a row give an empty
 * field; a line ends at '\n' or '\r'. Inside a field a backslash escapes the next character: a
 * delimiter letter stands for the separator at the same place (with "nrtf" and "\n\r\t\f",
 * "\t" is a tab and "\n" a newline), any other character for itself, so "\\" is one backslash.
 * Empty lines and lines starting with a quote character (comment lines, e.g. "#;!") give no
 * fields.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

public class ReaderTokenizer {
   private Reader reader;
   private String delimiters = "";
   private String separators = "";
   private String quote = "";
   private ArrayList fields = new ArrayList();
   private int fieldIndex;
   private int lineNumber;
   private int lookahead = -2;

   public ReaderTokenizer(Reader reader) {
      this.reader = reader;
   }

   public final void setDelimiters(String delimiters, String separators) {
      this.delimiters = delimiters;
      this.separators = separators;
   }

   public final void setQuote(String quote) {
      this.quote = quote;
   }

   /**
    * Returns the next field, or null at the end of the stream.
    */
   public final String nextToken() throws IOException {
      while (this.fieldIndex >= this.fields.size()) {
         if (!readLine()) {
            return null;
         }
      }
      return (String) this.fields.get(this.fieldIndex++);
   }

   /**
    * The number (from 1) of the line the last field returned came from.
    */
   public final int getLineNumber() {
      return this.lineNumber;
   }

   public final void close() throws IOException {
      this.reader.close();
   }

   /**
    * Reads the next line into fields; false at the end of the stream.
    */
   private boolean readLine() throws IOException {
      this.fields.clear();
      this.fieldIndex = 0;
      int c = read();
      if (c == -1) {
         return false;
      }
      this.lineNumber++;
      boolean comment = this.quote.indexOf(c) >= 0;
      StringBuffer field = new StringBuffer();
      boolean empty = true;
      for (; c != -1 && c != '\n' && c != '\r'; c = read()) {
         empty = false;
         if (comment) {
            continue;
         }
         if (c == '\\') {
            c = read();
            if (c == -1) {
               break;
            }
            int letter = this.delimiters.indexOf(c);
            field.append(letter >= 0 && letter < this.separators.length() ? this.separators.charAt(letter) : (char) c);
         } else if (this.separators.indexOf(c) >= 0) {
            this.fields.add(field.toString());
            field.setLength(0);
         } else {
            field.append((char) c);
         }
      }
      // "\r\n" ends one line, not two
      if (c == '\r') {
         int next = read();
         if (next != '\n') {
            this.lookahead = next;
         }
      }
      if (!empty && !comment) {
         this.fields.add(field.toString());
      }
      return true;
   }

   private int read() throws IOException {
      if (this.lookahead != -2) {
         int c = this.lookahead;
         this.lookahead = -2;
         return c;
      }
      return this.reader.read();
   }
}
