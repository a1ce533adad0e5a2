package unnamed;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders CheckSumInfo items oldest first by date.
 */
class DateComparator
  implements Comparator
{
  private final RestoreFileTask sorter;

  DateComparator(RestoreFileTask paramRestoreFileTask)
  {
    this.sorter = paramRestoreFileTask;
  }

  public final int compare(Object paramObject1, Object paramObject2)
  {
    int i = 0;
    // A null on either side counts as equal, so nulls stay where the sort leaves them.
    if ((paramObject1 == null) || (paramObject2 == null))
      return i;
    CheckSumInfo localCheckSumInfo1 = (CheckSumInfo)paramObject1;
    CheckSumInfo localCheckSumInfo2 = (CheckSumInfo)paramObject2;
    Date localDate1 = localCheckSumInfo1.getDate();
    Date localDate2 = localCheckSumInfo2.getDate();
    if (localDate2.getTime() < localDate1.getTime())
      return 1;
    if (localDate2.getTime() == localDate1.getTime())
      return 0;
    return -1;
  }
}
