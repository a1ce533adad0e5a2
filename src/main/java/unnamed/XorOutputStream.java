package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class XorOutputStream extends FilterOutputStream
{
  private byte key = (byte) 0xAA;
  
  public XorOutputStream(OutputStream out)
  {
    super(out);
  }
  
  public final void write(int i) throws IOException
  {
    byte[] b = new byte[1];
    b[0] = (byte) i;
    write(b);
  }
  
  public final void write(byte[] b) throws IOException
  {
    write(b, 0, b.length);
  }
  
  public final void write(byte[] b, int off, int len) throws IOException
  {
    byte[] tmp = new byte[len - off];
    System.arraycopy(b, off, tmp, 0, len - off);
    
    xorWithKey(tmp, 0, len - off);
    
    out.write(tmp, 0, len - off);
  }
  
  private final void xorWithKey(byte[] b, int off, int len)
  {
    for (int i = off; b != null && i < len && i < b.length; i++)
    {
      b[i] = (byte) (b[i] ^ key++);
    }
  }
}
