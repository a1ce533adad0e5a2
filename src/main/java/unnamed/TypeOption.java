package unnamed;

/**
 * Combo box item for a backup type: shows the label, and two items are equal when their types
 * are, so a combo can be selected with a freshly built item.
 */
public class TypeOption
{
  private final String type;

  private final String label;

  public TypeOption(String type, String label)
  {
    this.type = type;
    this.label = label;
  }

  public final String getType()
  {
    return this.type;
  }

  public final boolean equals(Object other)
  {
    if (!(other instanceof TypeOption)) {
      return false;
    }
    String otherType = ((TypeOption)other).type;
    return this.type == null ? otherType == null : this.type.equals(otherType);
  }

  public final int hashCode()
  {
    return this.type == null ? 0 : this.type.hashCode();
  }

  public final String toString()
  {
    return this.label;
  }
}
