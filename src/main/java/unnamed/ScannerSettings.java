package unnamed;

/**
 * Scanner settings of a backup set. The profile carries none yet, so the object holds no values.
 */
public class ScannerSettings
{
    public ScannerSettings()
    {
    }
}
