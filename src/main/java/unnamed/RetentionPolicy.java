package unnamed;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * This class represents the backup set retention policy information items.
 */
 
public class RetentionPolicy
{
   /**
    * Unused by the methods shown.
    */
   private Comparator comparator = new ReverseStringComparator(this);

   /**
    * Retention policy unit, e.g. "DAYS"
    */
   private String unit;

   /**
    * Retention policy amount, this is an integer that will
    * qualify the "units" from the policy
    */
   private int amount;

   /**
    * The include file list.
    */   
   private ArrayList includes;

   /**
    * The exclude file list.
    */   
   private ArrayList excludes;

   /**
    * Constructor: defaulted to 7 days
    */
   public RetentionPolicy()
   {
      this("DAYS", 7);
   }

   /**
    * Constructor
    * @param unit String retention policy unit
    * @param amount int retention policy amount
    */
   public RetentionPolicy(String unit, int amount)
   {
      this(unit, amount, new ArrayList(1), new ArrayList(1));
   }

   /**
    * Constructor
    * @param unit String retention policy unit
    * @param amount int retention policy amount
    * @param includes ArrayList of included files
    * @param excludes ArrayList of excluded files
    */
   public RetentionPolicy(String unit, int amount, ArrayList includes, ArrayList excludes)
   {
      this.unit = unit;
      this.amount = amount;
      this.includes = includes;
      this.excludes = excludes;
   }

   /**
    * This would set the new retention policy unit
    * @param unit The retention policy unit
    */   
   public final void setUnit(String unit)
   {
      this.unit = unit;
   }

   /**
    * @return the String retention policy unit
    */
   public final String getUnit()
   {
      return unit;
   }

   /**
    * @param amount The retention policy amount
    */
   public final void setAmount(int amount)
   {
      this.amount = amount;
   }

   /**
    * @return the int retention policy amount
    */
   public final int getAmount()
   {
      return amount;
   }

   /**
    * @return boolean true if unit and amount of this policy are the same else false 
    */
   public final boolean equals(Object obj)
   {
      if (obj == null)
         return false;
      if (!(obj instanceof RetentionPolicy))
         return false;
      RetentionPolicy other = (RetentionPolicy) obj;
      // we check the policy parameters
      if (!unit.equals(other.getUnit()) ||
          (amount != other.getAmount()))
         return false;
         
		return true;
   }

   /**
    * @return int hash code based on the unit and amount of this policy
    */
   public final int hashCode()
   {
      return 31 * (unit == null ? 0 : unit.hashCode()) + amount;
   }

   /**
    * A fixed label, the same for every policy.
    */
   public final String toString()
   {
      return "Retention";
   }

   /**
    * Set the list of files that are excluded from deletion.
    * @param list ArrayList with the delete excludes
    */
   public final void setExcludes(ArrayList list)
   {
      excludes = list;
   }

   /**
    * @return ArrayList with the entries that are excluded in deletion
    */
   public final ArrayList getExcludes()
   {
      return excludes;
   }
}
