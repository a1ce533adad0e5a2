/*
 * Reads a character stream one line of tokens at a time, through a ReaderTokenizer configured with
 * delimiters, separators and a quote string.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

public class DelimitedTokenReader {
   private ReaderTokenizer tokenizer;
   private String pending;
   private int pendingIndex;
   private int lastIndex = -1;

   public DelimitedTokenReader(Reader reader, String delimiters, String separators, String quote) {
      this.tokenizer = new ReaderTokenizer(reader);
      this.setDelimiters(delimiters, separators);
      this.setQuote(quote);
   }

   /**
    * The tokenizer reads one token ahead. The token that starts a new line is kept in pending with
    * its line number and becomes the first token of the next call. Returns null when no tokens
    * remain.
    */
   public final String[] readTokens() throws IOException {
      int lineIndex = -1;
      Vector tokens = new Vector();
      // The token held over from the previous call fixes the line this call collects. Without one,
      // the first token read sets it.
      if(this.pending != null) {
         tokens.add(this.pending);
         lineIndex = this.pendingIndex;
      }

      // collect tokens while they stay on the same line
      while((this.pending = this.tokenizer.nextToken()) != null && (lineIndex == -1 || this.tokenizer.getLineNumber() == lineIndex)) {
         tokens.add(this.pending);
         lineIndex = this.tokenizer.getLineNumber();
      }

      // lastIndex records the line just returned. pendingIndex takes the tokenizer's current line,
      // which is the line of the held-over token, if there is one.
      if(tokens.size() == 0) {
         return null;
      } else {
         this.lastIndex = lineIndex;
         this.pendingIndex = this.tokenizer.getLineNumber();
         return (String[])tokens.toArray(new String[tokens.size()]);
      }
   }

   public final void setDelimiters(String delimiters, String separators) {
      this.tokenizer.setDelimiters(delimiters, separators);
   }

   public final void setQuote(String quote) {
      this.tokenizer.setQuote(quote);
   }

   public final void close() throws IOException {
      if(this.tokenizer != null) {
         this.tokenizer.close();
      }

   }
}
