/*
 * A NamedEntry that also holds a byte array passed in at construction.
 */
package unnamed;

public class NamedByteEntry extends NamedEntry
{

    public NamedByteEntry(String name, String description, byte[] content)
    {
        super(name, description);
        this.content = content;
    }
    private byte[] content;
}
