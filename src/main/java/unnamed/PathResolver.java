package unnamed;

import com.ixdaria.obc.core.ObcRes;

import java.io.File;

/**
 * Resolves backup paths below a root path.
 */
public abstract class PathResolver
{
    private static ObcRes res = AppConfigContext.getResources();

    private String root;

    public abstract String getRelativePath();

    public abstract void setRotateSize(long size);

    public abstract void setDatabaseMode(boolean value)
        throws LotusException;

    public PathResolver(String path)
    {
        this.root = path;
    }

    public final String getRoot()
    {
        return this.root;
    }

    /**
     * Resolve an absolute path given a suffix.
     *
     * @param suffix - the path suffix
     *
     * @return the resolved absolute path
     */
    public final String resolvePath(String suffix)
    {
        // A null suffix gives null here, while getPath() and getPathFor() turn null or empty into
        // "".
        if (suffix == null)
        {
            return null;
        }

        // Replace any ":" characters with "_".
        suffix = StringUtil.replaceAll(suffix, ":", "_");

        // A leading double backslash becomes "__" followed by a
        // separator.
        if (suffix.startsWith("\\\\"))
        {
            // A UNC prefix becomes a "__" directory; for example "\\host\share" becomes
            // "__<sep>host\share".
            suffix = "__" + File.separator + suffix.substring(2);
        }

        // Merge the root and suffix together into a single string.
        StringBuffer buf = new StringBuffer();

        // All trailing separators are removed from the root and leading ones from the suffix (an
        // absolute path on Linux), so exactly one separator joins root and suffix.
        buf.append(StringUtil.removeSuffixAll(root, File.separator));
        buf.append(File.separator);
        buf.append(StringUtil.removePrefixAll(suffix, File.separator));

        return buf.toString();
    }

    /**
     * Resolves the relative path of this resolver below the root.
     *
     * @return the resolved path, or an empty string if there is no
     * relative path
     */
    public final String getPath()
    {
        String suffix = getRelativePath();

        if ((suffix == null) || ("".equals(suffix)))
        {
            return "";
        }

        return resolvePath(suffix);
    }

    /**
     * Resolves the given suffix below the root.
     *
     * @param suffix - the path suffix
     *
     * @return the resolved path, or an empty string if the suffix is
     * null or empty
     */
    public final String getPathFor(String suffix)
    {
        if ((suffix == null) || ("".equals(suffix)))
        {
            return "";
        }

        return resolvePath(suffix);
    }
}
