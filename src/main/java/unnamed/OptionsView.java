package unnamed;

/**
 * Keeps the flag that log events set to tell that the options shown may be out of date.
 */
class OptionsView
{
    private static boolean changed = false;

    static final void markChanged(boolean value)
    {
        changed = value;
    }
}
