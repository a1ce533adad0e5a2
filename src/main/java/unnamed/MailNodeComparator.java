/*
 * Orders the child nodes of a MailFolderNode, using the owner to turn the text sent dates into
 * Date values.
 */
package unnamed;

import com.ixdaria.afc.microsoft.ExMessageNodes;

import java.util.Comparator;
import java.util.Date;

class MailNodeComparator implements Comparator
{
	private final MailFolderNode owner;

	MailNodeComparator(MailFolderNode owner)
	{
		this.owner = owner;
	}

	// Mail nodes are ordered newest first by sent date, everything else by name.
	public final int compare(Object first, Object second)
	{
		String firstText = first.toString();
		String secondText = second.toString();
		if (first instanceof ExMessageNodes.ExMessageMailNode && second instanceof ExMessageNodes.ExMessageMailNode)
		{
			String firstSent = ((ExMessageNodes.ExMessageMailNode) first).getSentDate();
			String secondSent = ((ExMessageNodes.ExMessageMailNode) second).getSentDate();
			Date firstDate = this.owner.parseMailDate(firstSent);
			Date secondDate = this.owner.parseMailDate(secondSent);
			// Arguments are reversed so a later date sorts before an earlier one.
			return secondDate.compareTo(firstDate);
		}
		else
		{
			// Used when either node is not a mail node, so a mixed pair is ordered by text.
			return firstText.compareToIgnoreCase(secondText);
		}
	}

}
