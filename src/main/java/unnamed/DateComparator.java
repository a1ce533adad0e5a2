/*
 * Orders CheckSumInfo entries by date, earliest first.
 */
package unnamed;

import java.util.Comparator;
import java.util.Date;

class DateComparator
  implements Comparator
{
  private final RestoreFileTask sorter;

  DateComparator(RestoreFileTask sorter)
  {
    this.sorter = sorter;
  }

  public final int compare(Object o1, Object o2)
  {
    int i = 0;
    // A null on either side returns 0 instead of throwing.
    if ((o1 == null) || (o2 == null))
      return i;
    CheckSumInfo info1 = (CheckSumInfo)o1;
    CheckSumInfo info2 = (CheckSumInfo)o2;
    Date date1 = info1.getDate();
    Date date2 = info2.getDate();
    if (date2.getTime() < date1.getTime())
      return 1;
    if (date2.getTime() == date1.getTime())
      return 0;
    return -1;
  }
}
