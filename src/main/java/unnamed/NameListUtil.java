/*
 * Static helpers over the backup sets of the current session's profile; a missing profile reads as
 * an empty list of sets.
 */
package unnamed;

import java.security.InvalidParameterException;
import java.util.ArrayList;

public class NameListUtil {
	
	protected static EventDispatcher3 registry = new EventDispatcher3();

	public final static boolean containsName(final String name) {
		// A null name is rejected with InvalidParameterException; otherwise the name list is
		// rebuilt on every call.
		if (name == null) throw new InvalidParameterException();

		if (getNames().contains(name)) return true;
		return false;
	}
	
    public final static BackupSource findItem(final String selected_name) {
    	if (selected_name == null) return null;
    	
    	final BackupProfile bs = Branding.getSession().getProfile();
    	if (bs == null) return null;
    				
		// The argument goes to the lookup by ID, so it must be a backup set ID and not a display
		// name.
		return bs.findBackupSetById(selected_name);
    }
	
	public final static ArrayList listItems() {
    	final BackupProfile bs = Branding.getSession().getProfile();
    	if (bs == null)
    		return new ArrayList();
		return bs.getBackupSets();
    }
    
	public final static ArrayList getIds() {
		final ArrayList bs_sets = listItems();
		final ArrayList id_list = new ArrayList();
		// Entries keep the order of listItems, so getIds and getNames match position for position.
		for (int i = 0; i < bs_sets.size(); i++)
			id_list.add(((BackupSource) bs_sets.get(i)).getSessionId());

		return id_list;
	}
	
	public final static ArrayList getNames() {
		final ArrayList bs_sets = listItems();
		final ArrayList name_list = new ArrayList();
		for (int i = 0; i < bs_sets.size(); i++)
			name_list.add(((BackupSource) bs_sets.get(i)).getName());
		
		return name_list;
	}
	
    public final static void removeItem(String label) {
    	// Removal only dispatches the label through the shared static registry.
    	registry.dispatch(label);
    }
}
