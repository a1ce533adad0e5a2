package com.ixdaria.obc.core.bset.file;

import unnamed.AppConfigContext;

/**
 * The message is built from the localized "UNABLE_LOAD_DLL" text with the library name, which may
 * be null.
 */
public class ShadowExpt$UnableToLoadLibrary extends ShadowExpt
{
    public ShadowExpt$UnableToLoadLibrary( String libName )
    {
        super(AppConfigContext.getResources().getFormattedString("UNABLE_LOAD_DLL",libName));
    }

}
