/*
 * An immutable name and address pair; the no-argument constructor fills both with fixed
 * placeholder texts.
 */
package unnamed;

public class NameAddress
{
  private String name;
  private String address;

  public NameAddress()
  {
    this("Empty-Name", "Empty-Address");
  }

  public NameAddress(String name, String address)
  {
    this.name = "";
    this.address = "";

    this.name = name;
    this.address = address;
  }

  public final String getName()
  {
    return name;
  }

  public final String getAddress()
  {
    return address;
  }
}
