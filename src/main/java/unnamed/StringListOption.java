package unnamed;

/**
 * Named entry that also keeps an array of string values; the array is stored as given, not copied.
 */
public class StringListOption extends NamedEntry
{

    public StringListOption(String s, String s1, String as[])
    {
        super(s, s1);
        values = as;
    }

    private String values[];
}
