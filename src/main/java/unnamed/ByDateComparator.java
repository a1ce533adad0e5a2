/*
 * Orders CheckSumInfo objects by date, earliest first: compare returns -1, 0 or 1 from the two
 * millisecond times. If either object is null, the pair compares as 0.
 */
package unnamed;

import java.util.Comparator;
import java.util.Date;

class ByDateComparator implements Comparator {

   private final ExportHandler owner;

   ByDateComparator(ExportHandler owner) {
      this.owner = owner;
   }

   public final int compare(Object first, Object second) {
      if(first != null && second != null) {
         // Both arguments must be CheckSumInfo, or these casts throw ClassCastException.
         CheckSumInfo firstInfo = (CheckSumInfo)first;
         CheckSumInfo secondInfo = (CheckSumInfo)second;
         Date firstDate = firstInfo.getDate();
         Date secondDate = secondInfo.getDate();
         // Equal dates compare as 0; a null date throws.
         return secondDate.getTime() < firstDate.getTime()?1:(secondDate.getTime() == firstDate.getTime()?0:-1);
      } else {
         return 0;
      }
   }
}
