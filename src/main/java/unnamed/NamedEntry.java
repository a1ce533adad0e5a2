package unnamed;

/**
 * One entry of a Windows registry listing: a sub key (type "SUB_KEY") or a value (type "VALUE")
 * by its name and the path of the key that holds it. The key path ends with a backslash, so the
 * entry's own path is the key path followed by the name.
 */
public class NamedEntry
{
    private String name;
    private String keyPath;
    private String type;

    /**
     * A value entry; the typed values extend this class.
     */
    public NamedEntry(String name, String keyPath)
    {
        this(name, keyPath, "VALUE");
    }

    public NamedEntry(String name, String keyPath, String type)
    {
        this.name = name;
        this.keyPath = keyPath;
        this.type = type;
    }

    public final String getName()
    {
        return name;
    }

    public final String getKeyPath()
    {
        return keyPath;
    }

    public final String getType()
    {
        return type;
    }

    public final String getPath()
    {
        return keyPath + name;
    }
}
