package unnamed;

/**
 * A path name.
 */
class PathBase
{
    private final String path;

    public PathBase(String path)
    {
        this.path = path;
    }
}
