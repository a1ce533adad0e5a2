package unnamed;

/**
 * Registry value holding one string (REG_SZ).
 */
public class RegistryStringValue extends NamedEntry
{

    public RegistryStringValue(String name, String keyPath, String value)
    {
        super(name, keyPath);
        this.value = value;
    }

    public final String getValue()
    {
        return value;
    }

    private String value;
}
