package unnamed;

/**
 * Marker interface.
 */

public
interface BackupDataMarker
{
}
