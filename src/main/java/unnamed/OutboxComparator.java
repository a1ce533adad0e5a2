package unnamed;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders restore items below an Exchange OUTBOX folder. Two CheckSumInfo items in state "F" sort
 * newest first by their parsed sent date (extra5), as outgoing mail has no received date. Other
 * CheckSumInfo pairs sort by the base name of their label, and anything else sorts by toString(),
 * both ignoring case.
 */
class OutboxComparator implements Comparator
{
    private final PagedTreeNode node;

    OutboxComparator(PagedTreeNode node)
    {
        this.node = node;
    }

    public final int compare(Object obj1, Object obj2)
    {
        String str1 = obj1.toString();
        String str2 = obj2.toString();

        if((obj1 instanceof CheckSumInfo) && (obj2 instanceof CheckSumInfo))
        {
            CheckSumInfo checksuminfo1 = (CheckSumInfo)obj1;
            CheckSumInfo checksuminfo2 = (CheckSumInfo)obj2;

            if("F".equals(checksuminfo1.getState()) && "F".equals(checksuminfo2.getState()))
            {
                Date date1 = node.parseDate(checksuminfo1.getExtra5());
                Date date2 = node.parseDate(checksuminfo2.getExtra5());

                return date2.compareTo(date1);
            }
            else
            {
                str1 = FileUtils.getBaseFileName(checksuminfo1.getLabel());
                str2 = FileUtils.getBaseFileName(checksuminfo2.getLabel());
            }
        }

        return str1.compareToIgnoreCase(str2);
    }
}
