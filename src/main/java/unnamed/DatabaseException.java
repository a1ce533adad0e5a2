/*
 * SQLException subtype built from a message alone, leaving the SQL state unset.
 */
package unnamed;

import java.sql.SQLException;

public class DatabaseException extends SQLException
{

    public DatabaseException(String message)
    {
        super(message);
    }
}
