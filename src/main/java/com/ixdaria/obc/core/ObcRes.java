package com.ixdaria.obc.core;

import unnamed.ResourceBundleBase;

/**
 * The core messages of the backup engine: the "ObmcoreRes" bundle, whose keys are their own names.
 */
public class ObcRes extends ResourceBundleBase
{
    public ObcRes(String bundleName)
    {
        super(bundleName);
    }
}
