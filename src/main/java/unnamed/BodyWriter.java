package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;

/**
 * Body of a request posted to the server: an ordered list of name/value blocks (ParameterList40)
 * between a start marker and an end marker. Setting a name that is already in the list replaces its
 * value in place; a new name is added at the end. Numbers are written as decimal text.
 */
public class BodyWriter
{
  /**
   * First byte of every body; a block itself always starts with 80 ('P').
   */
  public static final byte[] startMarker = { 'B' };

  /**
   * Last byte of every body.
   */
  public static final byte[] endMarker = { 'E' };

  /**
   * A record nested in a body (a FILEn block's value) uses the same markers as a whole body.
   */
  protected static final byte[] HEADER = startMarker;

  protected static final byte[] TRAILER = endMarker;

  protected LinkedList<ParameterList40> parameters = new LinkedList<ParameterList40>();

  public BodyWriter()
  {
  }

  public final void setParameter(String name, String value)
  {
    put(new ParameterList40(name, value));
  }

  public final void setParam(String name, String value)
  {
    setParameter(name, value);
  }

  public final void setString(String name, String value)
  {
    setParameter(name, value);
  }

  public final void addParameter(String name, String value)
  {
    setParameter(name, value);
  }

  public final void setLong(String name, long value)
  {
    setParameter(name, Long.toString(value));
  }

  public final void setLongParam(String name, long value)
  {
    setLong(name, value);
  }

  public final void setBytes(String name, byte[] value)
  {
    put(new ParameterList40(name, value));
  }

  public final void setBody(String name, byte[] value)
  {
    setBytes(name, value);
  }

  /**
   * The value of the named block as UTF-8 text, or null when there is no such block.
   */
  public final String getValue(String name)
  {
    ParameterList40 param = find(name);
    if (param == null)
    {
      return null;
    }
    try
    {
      return new String(param.getValue(), "UTF8");
    }
    catch (UnsupportedEncodingException e)
    {
      return new String(param.getValue());
    }
  }

  public final String getParam(String name)
  {
    return getValue(name);
  }

  /**
   * Size of the marker and the blocks, everything written before any nested record.
   */
  public final int getHeaderSize()
  {
    int size = startMarker.length;
    for (ParameterList40 param : parameters)
    {
      if (param != null)
      {
        size += param.encodedSize();
      }
    }
    return size;
  }

  /**
   * Encoded size as a nested record: HEADER, the blocks, TRAILER.
   */
  public int getSize()
  {
    return getHeaderSize() - startMarker.length + HEADER.length + TRAILER.length;
  }

  /**
   * Encoded size as a whole body: start marker, the blocks, end marker.
   */
  public int getTotalSize()
  {
    return getHeaderSize() + endMarker.length;
  }

  /**
   * The number of bytes writeTo writes, sent as the content length.
   */
  public final int length()
  {
    return getTotalSize();
  }

  /**
   * Writes the body and returns the number of bytes written. It can be called again, for a retry.
   */
  public int writeTo(OutputStream out)
    throws IOException
  {
    int size = 0;
    out.write(startMarker);
    size += startMarker.length;
    for (ParameterList40 param : parameters)
    {
      if (param != null)
      {
        size += param.write(out);
      }
    }
    out.write(endMarker);
    size += endMarker.length;
    return size;
  }

  /**
   * The encoded record: HEADER, the blocks, TRAILER.
   */
  public byte[] getBytes()
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream(getSize());
    try
    {
      out.write(HEADER);
      for (ParameterList40 param : parameters)
      {
        if (param != null)
        {
          param.write(out);
        }
      }
      out.write(TRAILER);
    }
    catch (IOException e)
    {
      // A byte array stream does not fail.
    }
    return out.toByteArray();
  }

  /**
   * Blocks are encoded when written, so nothing is ever held back.
   */
  public void flushPending()
  {
  }

  public void reset()
  {
    parameters.clear();
  }

  /**
   * Drops the blocks of a request that has been sent.
   */
  public final void dispose()
  {
    reset();
  }

  private final ParameterList40 find(String name)
  {
    for (ParameterList40 param : parameters)
    {
      if (param != null && param.getName().equals(name))
      {
        return param;
      }
    }
    return null;
  }

  private final void put(ParameterList40 param)
  {
    String name = param.getName();
    for (int i = 0; i < parameters.size(); i++)
    {
      ParameterList40 old = parameters.get(i);
      if (old != null && old.getName().equals(name))
      {
        parameters.set(i, param);
        return;
      }
    }
    parameters.add(param);
  }
}
