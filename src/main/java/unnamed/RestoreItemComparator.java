package unnamed;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders restore items. Two CheckSumInfo items in state "F" sort newest first by their parsed
 * extra4 date. Other CheckSumInfo pairs sort by the base name of their label, and anything else
 * sorts by toString(), both ignoring case.
 */
class RestoreItemComparator implements Comparator
{
    private final PagedTreeNode node;
    
    RestoreItemComparator(PagedTreeNode node)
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
            CheckSumInfo checksuminfo = (CheckSumInfo)obj2;
            
            if("F".equals(checksuminfo1.getState()) && "F".equals(checksuminfo.getState()))
            {
                String s2 = checksuminfo1.getExtra4();
                String s3 = checksuminfo.getExtra4();
                
                // Both dates come from node.parseDate; date2 is compared to date1 so the later
                // date comes first.
                Date date1 = node.parseDate(s2);
                Date date2 = node.parseDate(s3);
                
                return date2.compareTo(date1);
            }
            else
            {
                // Only the base name is compared, so items with the same file name in different
                // folders sort as equal.
                str1 = FileUtils.getBaseFileName(checksuminfo1.getLabel());
                str2 = FileUtils.getBaseFileName(checksuminfo.getLabel());
            }
        }
        
        return str1.compareToIgnoreCase(str2);
    }
}
