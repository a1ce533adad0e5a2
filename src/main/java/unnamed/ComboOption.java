/*
 * A name/description pair for combo boxes whose toString returns the description, so the list
 * shows descriptions while callers select by name. indexOfName maps a stored name back to its
 * position in an option array.
 */
package unnamed;

public class ComboOption {

    /**
     *  The name for this Item.
     */
    String name;
    /**
     *  The description for this Item.
     */
    String description;

    /**
     *  Default constructor to create an empty Item Object.
     */
    public ComboOption() {
        // Empty strings rather than null, so getName and toString never return null for a
        // default-built option.
        this.name = "";
        this.description = "";
    }

    /**
     *  Constructor to create a simple Item Object
     *  with the name and its description.
     */
    public ComboOption(String name, String description) {
        this.name = name;
        this.description = description;
    }

    /**
     *  Constructor to create a simple Item Object
     *  with the name, which is also used to be its description.
     */
    public ComboOption(String name) {
        // The single-argument form uses the name as the description, so the list shows exactly the
        // name.
        this(name, name);
    }

    /**
     *  Get the name attribute of the Item object.
     *
     * @return    The name value
     */
    public final String getName() {
        return this.name;
    }

    public final String getValue() {
        return getName();
    }

    public final String getKey() {
        return getName();
    }

    public final String getCode() {
        return getName();
    }

    /**
     *  Set the name attribute of the Item object.
     *
     * @param  name  The new name value
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     *  Get the description attribute of the Item object.
     *
     * @return    The description value
     */
    public final String getDescription() {
        return this.description;
    }

    /**
     * Convenient method to get an Item object's index from
     * an array of Item objects by matching with its name.
     *
     * @param  objs  The array of Item objects to search in
     * @param  name  The name to look in the item array
     * @return       The index of the Item object matched
     *               by the name.
     */
    public final static int indexOfCode(ComboOption[] objs, String name) {
        return indexOfName(objs, name);
    }

    public final static int indexOfName(ComboOption[] objs, String name) {
        // A null array or null name returns -1 rather than throwing, the same result as no match.
        if(objs == null || name == null)
            return -1;
        else {
            // A linear scan that returns the first match, so duplicate names always resolve to the
            // lowest index. A null element in the array would throw, because getName is called on
            // it.
            for(int idx2 = 0; idx2 < objs.length; idx2++)
                if (name.equals(objs[idx2].getName()))
                    return idx2;
            return -1;
        }
    }

    /**
     *  Provide the string representation of the Item object,
     *  which is its description.
     *
     * @return    String representation of the Item object
     */
    public final String toString() {
        // Returns the description, not the name, so any list or combo that renders options by
        // toString shows descriptions.
        return getDescription();
    }
}
