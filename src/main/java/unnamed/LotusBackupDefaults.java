/*
 * An exception that carries a message; the no-argument form uses the DOMINO_NOT_INSTALLED resource
 * text.
 */
package unnamed;

import com.ixdaria.afc.lotus.LotusRes;

public class LotusBackupDefaults extends LotusException
{

    public LotusBackupDefaults()
    {
        this(getResources().getMessage(LotusRes.DOMINO_NOT_INSTALLED));
    }

    public LotusBackupDefaults(String message)
    {
        super(message);
    }
}
