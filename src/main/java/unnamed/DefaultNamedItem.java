/*
 * Named item whose no-argument constructor takes its name from the resource string under
 * DefaultSettings.DEFAULT_SETTING; the other constructor takes any given name.
 */
package unnamed;

public class DefaultNamedItem extends NamedItem {
    public DefaultNamedItem() {
        this(NamedItem.getResources().getString(DefaultSettings.DEFAULT_SETTING));
    }
    
    public DefaultNamedItem(String name) {
        super(name);
    }
}
