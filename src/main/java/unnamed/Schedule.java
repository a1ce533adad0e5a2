/*
 * Mutable holder for three ints, set through the constructor or the setters. The no-argument
 * constructor leaves all three at zero.
 */
package unnamed;

public class Schedule {
   private int first;
   private int second;
   private int third;

   public Schedule() {
   }

   public Schedule(int first, int second, int third) {
      this.first = first;
      this.second = second;
      this.third = third;
   }

   public final void setFirst(int first) {
      this.first = first;
   }

   public final int getFirst() {
      return this.first;
   }

   public final void setSecond(int second) {
      this.second = second;
   }

   public final int getSecond() {
      return this.second;
   }

   public final void setThird(int third) {
      this.third = third;
   }

   public final int getThird() {
      return this.third;
   }
}
