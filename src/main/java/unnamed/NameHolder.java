/*
 * Wraps one string, which both getValue and toString return, so toString gives null when the value
 * is null.
 */
package unnamed;

public class NameHolder {

  private String value;

  public NameHolder(String value) {
    this.value = value;
  }

  public final String getValue() {
    return value;
  }

  public final String toString() {
    return value;
  }

}
