package com.ixdaria.obc.core.bset.file;

import unnamed.AppConfigContext;

/**
 * Base of the exceptions thrown by the volume shadow copy wrapper.
 */
public class ShadowExpt extends Exception
{
    public ShadowExpt( String sMessage )
    {
        super(sMessage);
    }

/**
 * The message is built from the localized "UNABLE_LOAD_DLL" text with the library name, which may
 * be null.
 */
public static class UnableToLoadLibrary extends ShadowExpt
{
    public UnableToLoadLibrary( String libName )
    {
        super(AppConfigContext.getResources().getFormattedString("UNABLE_LOAD_DLL",libName));
    }

}
}
