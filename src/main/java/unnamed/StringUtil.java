package unnamed;

import org.bouncycastle.crypto.digests.MD5Digest;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Some utility string operations
 */
public class StringUtil
{
    private static final char[] HEX_DIGITS = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
    
    /**
     * xor and base 64 encodes the string
     * 
     * @param s
     * @return
     */
    public final static String xorEncode( final String s )
    {
        byte seed = ( byte ) 0xaa;
        
        byte[] bs = null;
        try
        {
            bs = s.getBytes( "UTF8" );
        }
        catch ( UnsupportedEncodingException e )
        {
            bs = s.getBytes();
        }
        
        for ( int i = 0 ; bs != null && i < bs.length ; i++ )
        {
            bs[ i ] = ( byte ) ( ( int ) bs[ i ] ^ ( int ) seed );
            seed++;
        }
        
        return Base64Encoder.encode( bs );
    }
    
    /**
     * xor and base 64 decodes the string
     * 
     * @param s
     */
    public final static String xorDecode( final String s )
    {
        byte seed = ( byte ) 0xaa;
        
        byte[] bs = Base64Encoder.decode( s );
        
        for ( int i = 0 ; bs != null && i < bs.length ; i++ )
        {
            bs[ i ] = ( byte ) ( ( int ) bs[ i ] ^ ( int ) seed );
            seed++;
        }
        
        try
        {
            return new String( bs, "UTF8" );
        }
        catch ( UnsupportedEncodingException e )
        {
            return new String( bs );
        }
    }
    
    /**
     * md5 of the range ( byte [], startingIndex, size ), the range assumed to wrap around the byte [] as
     * circular buffer.
     * 
     * @param b
     * @param startingIndex
     * @param size
     * @return
     */
    public final static byte[] md5Window( byte b[], int startingIndex, int size )
    {
        /* Split the range where it wraps past the end of the buffer */
        int size1st = size;
        int size2nd = 0;
        
        if ( b.length - startingIndex > size )
        {
            size1st = size;
            size2nd = 0;
        }
        else
        {
            size1st = b.length - startingIndex;
            size2nd = size - size1st;
        }
        
        MD5Digest md5 = new MD5Digest();
        byte[] result = new byte[md5.getDigestSize()];
        
        md5.update( b, startingIndex, size1st );
        if ( size2nd != 0 ) md5.update( b, 0, size2nd );
        md5.doFinal( result, 0 );
        
        return ( result );
    }
    
    /**
     * remove all the suffix to the string
     * 
     * @param s
     * @param suffix
     * @return
     */
    public static final String removeSuffixAll( String s, String suffix )
    {
        String result = s;
        while ( suffix.length() > 0 && result.endsWith( suffix ) )
        {
            result = result.substring( 0, result.length() - suffix.length() );
        }
        
        return result;
    }
    
    /**
     * remove all the occurance of the given prefix from a string.
     * 
     * @param s
     * @param prefix
     * @return
     */
    public static final String removePrefixAll( String s, String prefix )
    {
        String result = s;
        while ( prefix.length() > 0 && result.startsWith( prefix ) )
        {
            result = result.substring( prefix.length() );
        }
        
        return result;
    }
    
    /**
     * replace all the occurance of the given pattern in a string.
     * 
     * @param s the string, "" is returned when null
     * @param src pattern to replace, s is returned unchanged when null or empty
     * @param dest replacement
     * @return new string where "src" is being replaced
     */
    public static final String replaceAll( String s, String src, String dest )
    {
        if ( s == null ) return "";
        if ( src == null || "".equals( src ) ) return s;
        
        String result = "";
        for ( int i = 0 ; i < s.length() ; i++ )
        {
            if ( s.startsWith( src, i ) )
            {
                result += dest;
                i = i + src.length() - 1;
            }
            else result += s.charAt( i );
        }
        
        return result;
    }
    
    /**
     * replace first n occurance of the old pattern to the new pattern.
     * <p/>
     * <p/>
     * if n > number of old pattern, it would be the same as the function replaceAll
     * <p/>
     * 
     * @param s
     * @param old_pattern
     * @param new_pattern
     * @param n
     * @return
     */
    public static final String replaceFirstN( String s, String old_pattern, String new_pattern, int n )
    {
        String result = "";
        
        if ( n <= 0 ) return s;
        else
        {
            int count = 0;
            int i = 0;
            for ( ; i < s.length() ; i++ )
            {
                if ( s.startsWith( old_pattern, i ) )
                {
                    result += new_pattern;
                    i = i + old_pattern.length() - 1;
                    
                    if ( ++count == n ) break;
                }
                else result += s.charAt( i );
            }
            
            for ( i = i + 1 ; i < s.length() ; i++ )
                result += s.charAt( i );
        }
        return result;
    }
    
    /**
     * Splits the string around each occurance of the pattern. If s, the pattern is null or the pattern is
     * empty, an array holding only s is returned.
     */
    public static final String[] split( String s, String pattern )
    {
        Vector v = new Vector( 16, 16 );
        int init = 0, end = 0;
        
        if ( s == null || pattern == null || pattern.equals( "" ) ) return new String[] { s };
        
        while ( ( end = s.indexOf( pattern, init ) ) != -1 )
        {
            v.addElement( s.substring( init, end ) );
            init = end + pattern.length();
        }
        v.addElement( s.substring( init ) );
        
        String r[] = new String[v.size()];
        for ( int i = 0 ; i < v.size() ; i++ )
            r[ i ] = ( String ) v.elementAt( i );
        
        return r;
    }
    
    /**
     * This method returns a new String which escapes any entities in the given String. This is required so
     * the String can be output as part of an XML document.
     * 
     * @param s The String to be escaped.
     * @return The escaped String.
     */
    public static final String escapeXml( String s )
    {
        if ( s == null || "".equals( s ) ) return "";
        
        char[] chars = s.toCharArray();
        int len = chars.length;
        StringBuffer escaped = new StringBuffer( len << 1 );
        for ( int i = 0 ; i < len ; i++ )
        {
            char ch = chars[ i ];
            
            if ( ch == '&' ) escaped.append( "&amp;" );
            else if ( ch == '"' ) escaped.append( "&quot;" );
            else if ( ch == '\'' ) escaped.append( "&apos;" );
            else if ( ch == '<' ) escaped.append( "&lt;" );
            else if ( ch == '>' ) escaped.append( "&gt;" );
            else if ( ch >= 0x80 )
            {
                int cp = ch;
                if ( Character.isHighSurrogate( ch ) && i + 1 < len && Character.isLowSurrogate( chars[ i + 1 ] ) )
                    cp = Character.toCodePoint( ch, chars[ ++i ] );
                escaped.append( "&#x" );
                escaped.append( Integer.toHexString( cp ) );
                escaped.append( ";" );
            }
            else escaped.append( ch );
        }
        
        return escaped.toString();
    }
}
