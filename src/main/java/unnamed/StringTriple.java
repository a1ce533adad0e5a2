/*
 * Holds three strings given to the constructor and returns them through getters; nothing changes
 * them afterwards and no value is checked, so nulls pass through.
 */
package unnamed;

public class StringTriple {
    private String name;
    private String description;
    private String alias;

    public StringTriple(String name, String description, String alias) {
        this.name = name;
        this.description = description;
        this.alias = alias;
    }

    public final String getName() {
        return this.name;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getAlias() {
        return this.alias;
    }
}
