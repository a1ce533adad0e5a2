package unnamed;

import com.ixdaria.afc.microsoft.ExMessageNodes;

import java.util.Comparator;
import java.util.Date;

/**
 * Compares mail nodes by their received dates.
 */
class MailNodeDateComparator implements Comparator {
    /**
     * Used only for its parseMailDate method. The node itself is never compared.
     */
    private final MailFolderNode dateParser;

    /**
     * Creates a new date comparator.
     *
     * @param dateParser the mail folder node used for parsing dates
     */
    MailNodeDateComparator(MailFolderNode dateParser) {
        this.dateParser = dateParser;
    }

    /**
     * Orders mail nodes by received date, newest first; other objects by their text, ignoring case.
     */
    public final int compare(Object left, Object right) {
        // Both texts are built before the type check, so null arguments throw here.
        String leftText = left.toString();
        String rightText = right.toString();

        if (left instanceof ExMessageNodes.ExMessageMailNode && right instanceof ExMessageNodes.ExMessageMailNode) {
            String leftDate = ((ExMessageNodes.ExMessageMailNode) left).getReceivedDate();
            String rightDate = ((ExMessageNodes.ExMessageMailNode) right).getReceivedDate();
            Date parsedLeft = dateParser.parseMailDate(leftDate);
            // Right is compared against left, which reverses the order so newer dates sort first.
            return dateParser.parseMailDate(rightDate).compareTo(parsedLeft);
        }

        // Used when either side is not a mail node, including mixed pairs.
        return leftText.compareToIgnoreCase(rightText);
    }
}
