package unnamed;

import java.util.Map;

/**
 * A mutable key/value pair for Map.Entry with a String key, left abstract for subclasses to
 * extend. setValue replaces the value and returns the previous one. Equality compares both key and
 * value, with null matching only null.
 */
public abstract class CacheEntry
    implements Map.Entry
{
    private String key;
    private Object value;

    public CacheEntry(String key, Object value)
    {
        this.key = key;
        this.value = value;
    }

    public final Object getKey()
    {
        return key;
    }

    public final Object getValue()
    {
        return value;
    }

    public final Object setValue(Object newValue)
    {
        Object oldV = value;
        value = newValue;
        return oldV;
    }

    /**
     * Entries of other Map.Entry types never compare equal to this one, and hashCode is derived
     * from the key and value.
     */
    public final boolean equals(Object obj)
    {
        if (obj instanceof CacheEntry) {
            CacheEntry e = (CacheEntry)obj;
            return (key == null ? e.key == null : key.equals(e.key)) && (value == null ? e.value == null : value.equals(e.value));
        } else {
            return false;
        }
    }

    /**
     * XOR of the two hashes, with null counting as 0. A key and value with the same hash therefore
     * cancel to 0, as do a null key and a null value.
     */
    public int hashCode()
    {
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }
}
