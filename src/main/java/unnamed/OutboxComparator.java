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

    public final int compare(Object first, Object second)
    {
        String firstName = first.toString();
        String secondName = second.toString();

        if((first instanceof CheckSumInfo) && (second instanceof CheckSumInfo))
        {
            CheckSumInfo firstInfo = (CheckSumInfo)first;
            CheckSumInfo secondInfo = (CheckSumInfo)second;

            if("F".equals(firstInfo.getState()) && "F".equals(secondInfo.getState()))
            {
                Date date1 = node.parseDate(firstInfo.getExtra5());
                Date date2 = node.parseDate(secondInfo.getExtra5());

                return date2.compareTo(date1);
            }
            else
            {
                firstName = FileUtils.getBaseFileName(firstInfo.getLabel());
                secondName = FileUtils.getBaseFileName(secondInfo.getLabel());
            }
        }

        return firstName.compareToIgnoreCase(secondName);
    }
}
