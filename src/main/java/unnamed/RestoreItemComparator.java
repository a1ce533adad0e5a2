/*
 * Comparator for restore items. Two CheckSumInfo items that are both in state "F" sort newest
 * first by the date that the owning PagedTreeNode parses from getExtra4. Other CheckSumInfo pairs
 * compare the base file names of their labels, and any remaining pair compares toString values;
 * both of these comparisons ignore case.
 */
package unnamed;

import java.util.Comparator;
import java.util.Date;

class RestoreItemComparator implements Comparator
{
    private final PagedTreeNode node;
    
    RestoreItemComparator(PagedTreeNode node)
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
                String firstDateText = firstInfo.getExtra4();
                String secondDateText = secondInfo.getExtra4();
                
                Date date1 = node.parseDate(firstDateText);
                Date date2 = node.parseDate(secondDateText);
                
                // Comparing date2 with date1 reverses the natural order, so the item with the
                // later date sorts first.
                return date2.compareTo(date1);
            }
            else
            {
                // Reached when only one item, or neither, is in state "F". Such a mixed pair is
                // ordered by base file name and never by date.
                firstName = FileUtils.getBaseFileName(firstInfo.getLabel());
                secondName = FileUtils.getBaseFileName(secondInfo.getLabel());
            }
        }
        
        return firstName.compareToIgnoreCase(secondName);
    }
}
