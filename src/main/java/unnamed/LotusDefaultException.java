/*
 * Lotus Notes exception whose no-argument form uses the localized NOTES_NOT_INSTALLED text as its
 * message.
 */
package unnamed;

import com.ixdaria.afc.lotus.LotusRes;

/**
 * <b>LotusDefaultException</b> representing Lotus Notes exceptions.
 */
public class LotusDefaultException extends LotusException {
   /**
    * Construct new instance using the default resource message.
    */
   public LotusDefaultException() {
      this(getResources().by(LotusRes.NOTES_NOT_INSTALLED));
   }

   /**
    * Construct new instance using given message.
    * @param message the detail message.
    */
   public LotusDefaultException(String message) {
      super(message);
   }
}
