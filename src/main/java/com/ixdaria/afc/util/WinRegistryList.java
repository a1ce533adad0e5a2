package com.ixdaria.afc.util;

import java.util.Vector;

import unnamed.NamedEntry;

/**
 * List of the unnamed.NamedEntry entries (sub keys and values) of one registry key, filled by the
 * native WindowsUtil.listRegistry.
 */
public class WinRegistryList extends Vector
{
    private static final String[] ROOT_KEYS = { "HKEY_CLASSES_ROOT", "HKEY_CURRENT_USER", "HKEY_LOCAL_MACHINE",
            "HKEY_USERS", "HKEY_CURRENT_CONFIG" };

    public WinRegistryList()
    {
        super();
    }

    /**
     * Adds the root keys of the registry as sub key entries.
     */
    public final void addKeyNodes()
    {
        for(int i = 0; i < ROOT_KEYS.length; i++)
            add(new NamedEntry(ROOT_KEYS[i], "", "SUB_KEY"));
    }
}
