package unnamed;

/**
 * Retention settings holder of a backup set. The policy itself is the set's RetentionPolicy, so
 * the object holds no values.
 */
public class RetentionSettings
{
    public RetentionSettings()
    {
    }
}
