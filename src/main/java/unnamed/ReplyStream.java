package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * xor filter input stream
 */
public class ReplyStream extends FilterInputStream
{
    private byte keyByte = ( byte ) 0xaa;

    public ReplyStream( InputStream in )
    {
        super( in );
    }

    @Override
    public final int read() throws IOException
    {
        byte b[] = new byte[1];
        if ( read( b ) == -1 ) return -1;
        return b[ 0 ] & 0xff;
    }

    @Override
    public final int read( byte b[] ) throws IOException
    {
        return read( b, 0, b.length );
    }

    @Override
    public final int read( byte b[], int off, int len ) throws IOException
    {
        int size = super.read( b, off, len );
        xorBytes( b, off, off + size );

        return size;
    }

    private final void xorBytes( byte b[], int start, int end )
    {
        for (int i = start ; b != null && i < end && i < b.length ; i++)
        {
            b[ i ] = ( byte ) ( ( int ) b[ i ] ^ ( int ) keyByte );
            keyByte++;
        }
    }
}
