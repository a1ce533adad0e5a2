package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 *
 * This class is to override the close and read method of FillterInputStream
 */
public class ChunkedSocketInputStream extends FilterInputStream
{
   private OutputStream output = null;

   private InputStream input = null;

   private Socket socket = null;

   /**
    * The value indicate the number of left character of current chunk.
    */
   private int chunkLeft = -1;

   /**
    * Whether the socket is kept alive when the stream is closed.
    */
   private boolean keepAlive = false;

   /**
    * Whether the stream uses chunked transfer encoding.
    */
   private boolean chunked = false;

   /**
    * Whether the CRLF after the current chunk still has to be read.
    */
   private boolean awaitingCrlf = false;

   /**
    * Set once the last chunk or the end of the stream is reached.
    */
   private boolean chunksDone = false;

   /**
    * Largest chunk size seen; -2 after the last chunk.
    */
   private int maxChunkSize = -1;

   /**
    * The constructor of the class
    *
    * @param socket
    * @param output
    * @param is
    */
   public ChunkedSocketInputStream(Socket socket, InputStream is, OutputStream output)
   {
      super(is);
      this.socket = socket;
      this.output = output;
      this.input = is;
   }

   /**
    * Sets whether the stream uses chunked transfer encoding.
    *
    * @param chunked
    */
   public final void setChunked(boolean chunked)
   {
      this.chunked = chunked;
   }

   /**
    * Sets whether the socket is kept alive when the stream is closed.
    *
    * @param keepAlive
    */
   public final void setKeepAlive(boolean keepAlive)
   {
      this.keepAlive = keepAlive;
   }

   /**
    * set the number the number left character of chunk
    *
    * @param len
    */
   public final void setChunkLeft(int len)
   {
      this.chunkLeft = len;
   }

   /**
    * get the number the number left character of chunk
    *
    * @return the number of left characters
    */
   public final int getChunkLeft()
   {
      return this.chunkLeft;
   }

   /**
    * Read chunk size. This is a very simple chunk reader. <br>
    *
    * @return number of bytes in the next chunk
    * @throws IOException
    *            if reading size from the input stream throws one
    */
   protected final int readChunkSize()
         throws IOException
   {
      // After the last chunk every later call returns -1 without touching the stream.
      if (this.chunksDone == true)
      {
         return -1;
      }

      int numOfHexChar = 0;
      char cCur = ' ';
      int iCur = 0;
      StringBuffer tempBuf = new StringBuffer(1000);
      boolean getChunk = true;

      try
      {

         while (getChunk)
         {
            // After a chunk's data the trailing CRLF is read in pairs of bytes; the pair is
            // consumed whether or not it matches, so the loop keeps reading until a real CRLF pair
            // is found.
            if (this.awaitingCrlf)
            {
               iCur = super.read();
               if (DebugFlag.enabled)
               {
                  System.out.print("[" + this.socket.toString() + "]");
                  System.out.println("iCur: " + iCur);
               }

               if (iCur == -1)
               {
                  break;
               }
               cCur = (char) iCur;
               iCur = super.read();
               if (DebugFlag.enabled)
               {
                  System.out.print("[" + this.socket.toString() + "]");
                  System.out.println("iCur: " + iCur);
               }

               if ((cCur == '\r') && ((char) iCur == '\n'))
               {
                  this.awaitingCrlf = false;
               }
            }
            else
            {
               iCur = super.read();
               if (DebugFlag.enabled)
               {
                  System.out.print("[" + this.socket.toString() + "]");
                  System.out.println("iCur: " + iCur);
               }

               if (iCur == -1)
               {
                  break;
               }
               tempBuf.append((char) iCur);
               String temp = tempBuf.toString();
               int hexIndex = 0;
               // A header of just "0" resets the size so the final zero-size chunk reports 0.
               if ("0".equals(temp))
               {
                  numOfHexChar = 0;
                  hexIndex = 0;
               }
               int index = temp.indexOf("\r\n");
               if (index >= 0)
               {
                  int start = 0;
                  StringBuffer hexBuf = new StringBuffer(100);
                  int delimIndex = temp.indexOf("\r\n\r\n");
                  // A zero-size header counts as the last chunk only once the blank line after it,
                  // "0\r\n\r\n", has been read; until then the loop keeps reading bytes.
                  if (temp.indexOf("0") == 0 && delimIndex > 0)
                  {
                     this.awaitingCrlf = false;
                  }
                  hexBuf.append(tempBuf.substring(start, index));

                  // The chunk size is hexadecimal, so a header of "1a\r\n" or "1a;ext=v\r\n" gives
                  // 26 bytes; a malformed header throws, which the catch below reports as an
                  // IOException.
                  numOfHexChar = Integer.parseInt(hexBuf.toString().split(";")[0].trim(),
                        16);

                  if (numOfHexChar > this.maxChunkSize)
                  {
                     this.maxChunkSize = numOfHexChar;
                  }

                  if (temp.indexOf("0") == 0)
                  {
                     if (delimIndex < 0)
                     {
                        continue;
                     }
                     else
                     {
                        this.chunksDone = true;
                        this.maxChunkSize = -2;
                        break;
                     }
                  }

                  // A non-zero chunk was found, so the CRLF after its data must be consumed before
                  // the next header.
                  this.awaitingCrlf = true;
                  break;
               }
            }
         }

      }
      catch (Throwable t)
      {
         // Any failure while reading the header, including a bad hex value, is reported as an
         // IOException.
         if (DebugFlag.enabled)
         {
            System.out.print("Chunked Size=" + numOfHexChar);
         }
         if (t instanceof IOException)
         {
            throw (IOException) t;
         }
         IOException ioe = new IOException("Invalid chunk header");
         ioe.initCause(t);
         throw ioe;
      }
      if (DebugFlag.enabled)
      {
         System.out.print("Chunked Size=" + numOfHexChar);
      }
      return numOfHexChar;
   }

   /**
    * Close the input stream. Closes the underlying socket unless it is
    * declared keepAlive. For a kept-alive socket, the socket is discarded if
    * unread data is left in the stream, otherwise it is marked in the
    * socket list.
    *
    * @throws IOException
    */
   public final void close()
         throws IOException
   {

      if (DebugFlag.enabled)
      {
         System.out.println(DateUtil.getTimestamp()
               + "[SocketInputStream.close] close");
      }
      try
      {
         // Without keep-alive the socket, output and input are each closed in their own try so one
         // failure does not skip the others, and the socket is marked in the pool as not reusable.
         if (this.keepAlive == false)
         {
            if (DebugFlag.enabled)
            {
               System.out.println("[SocketInputStream.Close]Input stream closed: " + this.socket);
            }
            // Close the socket
            try
            {
               if (this.socket != null)
               {
                  this.socket.close();
               }
               if (DebugFlag.enabled)
               {
                  System.out.println("[Input Stream]Die");
               }
               SocketList.markSocketStatic(HttpClient2.connectionPool, this.socket, false);
            }
            catch (Exception e)
            {
               if (DebugFlag.enabled)
               {
                  e.printStackTrace();
               }

            }
            // Close the writing stream of the socket
            try
            {
               if (this.output != null)
               {
                  this.output.close();
               }
            }
            catch (Exception e)
            {
               if (DebugFlag.enabled)
               {
                  e.printStackTrace();
               }

            }
            // close the reading stream of the socket
            try
            {
               super.close();
            }
            catch (Exception e)
            {
               // Ignored
               if (DebugFlag.enabled)
               {
                  e.printStackTrace();
               }
            }
            return;
         }

         // if socket should be keep alive at the end of job,
         // read the next chunk header first
         if (this.chunksDone == false && this.chunked == true && this.chunkLeft <= 0)
         {
            // Reading the next chunk header consumes the terminating zero chunk if it is pending,
            // so a fully read response leaves no bytes available.
            try
            {
               readChunkSize();
            }
            catch (IOException e)
            {
               if (DebugFlag.enabled)
               {
                  e.printStackTrace();
               }
            }
         }
         int len = this.input.available();
         boolean bodyLeft = this.chunked ? this.chunksDone == false : this.chunkLeft > 0;
         // Leftover bytes or an unfinished body mean the connection is not at a response
         // boundary, so the socket is taken out of the pool and closed instead of being reused.
         if (len > 0 || bodyLeft)
         {
            // Unread data is left in the stream; discard the socket
            SocketList.removeSocketStatic(HttpClient2.connectionPool, this.socket, false);
            try
            {
               if (this.socket != null)
               {
                  this.socket.close();
               }
            }
            catch (Exception e)
            {
               if (DebugFlag.enabled)
               {
                  e.printStackTrace();
               }
            }

            // Close the writing stream of the socket
            try
            {
               if (this.output != null)
               {
                  this.output.close();
               }
            }
            catch (Exception e)
            {
               if (DebugFlag.enabled)
               {
                  e.printStackTrace();
               }
            }
            // close the reading stream of the socket
            try
            {
               super.close();
            }
            catch (Exception e)
            {
               // Ignored
               if (DebugFlag.enabled)
               {
                  e.printStackTrace();
               }
            }

         }
         else
         {
            // Nothing is left unread, so the socket is marked in the pool as reusable and stays
            // open.
            SocketList.markSocketStatic(HttpClient2.connectionPool, this.socket, true);
         }
      }
      finally
      {
         if (DebugFlag.enabled)
         {
            System.out.println(DateUtil.getTimestamp()
                  + "[SocketInputStream.close] End");
         }

      }
   }

   /**
    * Read one byte.
    *
    * @return the byte read
    * @throws IOException
    *            if reading of the underlying stream throws one
    */
   public final int read()
         throws IOException
   {
      byte[] byteData = new byte[1];

      // check the return value of read(byte[], int, int)
      if (read(byteData, 0, 1) == -1)
      {
         return -1;
      }
      // Bytes are signed in Java; adding 256 maps -1..-128 to 255..128 so a data byte is never
      // confused with the -1 end marker.
      if (byteData[0] < 0)
      {
         // byte does not allow value over 127, so try to cast to integer for claculate
         return byteData[0] + 256;
      }
      else
      {
         return byteData[0];
      }
   }

   /**
    * Read into the byte array.
    *
    * @param buf
    * @return the char read
    * @throws IOException
    *            if reading of the underlying stream throws one
    */
   public final int read(byte[] buf)
         throws IOException
   {
      return read(buf, 0, buf.length);
   }

   public final int read(byte[] buf, int offset, int length)
         throws IOException
   {

      StringBuffer tempBuf = null;
      if (DebugFlag.enabled)
      {
         tempBuf = new StringBuffer();
      }

      try
      {

         if (this.chunksDone)
         {
            return -1;
         }

         int iRead = -1;

         if (this.chunked)
         {

            // A new chunk header is read only when the current chunk is used up; a size of 0 or -1
            // then ends the read with -1.
            if (this.chunkLeft <= 0)
            {
               this.chunkLeft = readChunkSize();

            }

            if (this.chunkLeft > 0)
            {

               // The read is capped at the bytes left in the chunk so the next header is never
               // returned as data.
               iRead = super.read(buf, offset, Math.min(length, this.chunkLeft));
               if (DebugFlag.enabled)
               {
                  tempBuf.delete(0, tempBuf.length());
                  tempBuf.append(DateUtil.getTimestamp());
                  tempBuf.append("[");
                  tempBuf.append(this.socket.toString());
                  tempBuf.append("]");
                  tempBuf.append(" iRead=");
                  tempBuf.append(iRead);
                  tempBuf.append(" bEnd: ");
                  tempBuf.append(this.chunksDone);
                  tempBuf.append("\n");
                  System.out.println(tempBuf.toString());

                  String temp = new String(buf, 0, buf.length);
                  System.out.println("Temp: " + temp);
               }

               if (iRead == -1)
               {
                  throw new IOException("Premature end of chunk");
               }
               this.chunkLeft = this.chunkLeft - iRead;
               if (DebugFlag.enabled)
               {
                  System.out.println("iLength=" + this.chunkLeft);
               }

               return iRead;
            }
            else
            {
               return -1;
            }

         }
         else
         {

            // Without keep-alive, or with no length known, data is read until the underlying
            // stream ends.
            if (this.keepAlive == false || this.chunkLeft == -1)
            {
               iRead = super.read(buf, offset, length);
               if (iRead == -1)
               {
                  this.chunksDone = true;
               }
               if (DebugFlag.enabled)
               {
                  tempBuf.delete(0, tempBuf.length());
                  tempBuf.append(DateUtil.getTimestamp());
                  tempBuf.append("[");
                  tempBuf.append(this.socket.toString());
                  tempBuf.append("]");
                  tempBuf.append(" iRead=");
                  tempBuf.append(iRead);
                  tempBuf.append(" bEnd: ");
                  tempBuf.append(this.chunksDone);
                  tempBuf.append("\n");
                  System.out.println(tempBuf.toString());

                  String temp = new String(buf, 0, buf.length);
                  System.out.println("Temp: " + temp);
               }

               return iRead;
            }
            else
            {

               // With keep-alive and a known length, reading stops after exactly chunkLeft bytes
               // so the connection stays usable for the next response.
               if (this.chunkLeft == 0)
               {
                  this.chunksDone = true;
                  return -1;
               }
               else
               {
                  iRead = super.read(buf, offset, Math.min(length, this.chunkLeft));
                  if (DebugFlag.enabled)
                  {
                     tempBuf.delete(0, tempBuf.length());
                     tempBuf.append(DateUtil.getTimestamp());
                     tempBuf.append("[");
                     tempBuf.append(this.socket.toString());
                     tempBuf.append("]");
                     tempBuf.append(" iRead=");
                     tempBuf.append(iRead);
                     tempBuf.append(" bEnd: ");
                     tempBuf.append(this.chunksDone);
                     tempBuf.append("\n");
                     System.out.println(tempBuf.toString());

                     String temp = new String(buf, 0, buf.length);
                     System.out.println("Temp: " + temp);
                  }

                  if (iRead == -1)
                  {
                     throw new IOException("Premature end of body");
                  }
               }
               this.chunkLeft -= iRead;

               return iRead;
            }

         }
      }
      finally
      {
         if (DebugFlag.enabled)
         {
         }
      }

   }

   /*
    * (non-Javadoc)
    * @see java.lang.Object#toString()
    */
   public final String toString()
   {
      StringBuffer strBuffer = new StringBuffer();
      strBuffer.append(super.toString());
      strBuffer.append(" ");
      strBuffer.append(this.socket == null ? "sock=null " : this.socket
            .toString()
            + " ");
      strBuffer.append(this.input == null ? "is=null " : this.input
            .toString()
            + " ");
      strBuffer.append(this.output == null ? "os=null " : this.output
            .toString()
            + " ");

      return strBuffer.toString();
   }
}
