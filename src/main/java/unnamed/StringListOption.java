/*
 * Named entry with a key path that also holds an array of string values.
 */
package unnamed;

public class StringListOption extends NamedEntry
{

    public StringListOption(String name, String keyPath, String values[])
    {
        super(name, keyPath);
        this.values = values;
    }

    private String values[];
}
