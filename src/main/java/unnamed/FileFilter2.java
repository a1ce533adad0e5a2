/*
 * Decides whether one named rule includes a file, excludes it or does not apply, and picks a
 * winner when several rules cover the same file. evaluate first requires isUnderRoot. It then
 * tries each pattern in list order against the file's own name and against every folder name from
 * the file up to the root, and returns on the first hit. matchesName does the plain START_WITH,
 * END_WITH and CONTAIN tests, and the CUSTOM type uses cached Perl5 regular expressions instead.
 * evaluateList lets the matching filter with the longest root path decide, while isRelevant and
 * acceptsAny tell whether a folder lies inside a filter's root or on the way down to it.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

/**
 * A named rule that includes or excludes files under a root path by matching
 * file and folder names against a list of patterns.
 */
public class FileFilter2 {

    private String id, name;
    private String rootPath;
    private String matchType;
    private boolean include;
    /**
     * When true, a file under the root that matches no pattern gets the opposite of include; when
     * false, it gets FILE_NOT_MATCH.
     */
    private boolean defaultResult;
    private boolean checkParents, checkFiles;
    /**
     * Rule strings, read according to matchType; only CUSTOM treats them as regular expressions.
     */
    private ArrayList patterns;

    public FileFilter2() {
        // All four flags are false, so isUnderRoot returns false and evaluate gives FILE_NOT_MATCH
        // for every file until real settings are supplied.
        this("-1", "Filter", "C:\\", MATCH_TYPE_START_WITH, false, false, false, false, new ArrayList());
    }

    public FileFilter2(String name, String rootPath, String matchType, boolean include,
                       boolean defaultResult, boolean checkParents, boolean checkFiles,
                       ArrayList patterns) {
        // The id is the creation time in milliseconds, written as decimal text.
        this(Long.toString(System.currentTimeMillis()), name, rootPath, matchType,
                include, defaultResult, checkParents, checkFiles, patterns);
    }

    public FileFilter2(String id, String name, String rootPath, String matchType, boolean include,
                       boolean defaultResult, boolean checkParents, boolean checkFiles,
                       ArrayList patterns) {
        this.id = id;
        this.name = name;
        this.rootPath = rootPath;
        this.matchType = matchType;
        this.include = include;
        this.defaultResult = defaultResult;
        this.checkParents = checkParents;
        this.checkFiles = checkFiles;
        this.patterns = patterns;
    }

    public final String getId() {
    	return id;
    }

    public final String getName() {
        return name;
    }

    public final String getPath() {
        return rootPath;
    }

    public final String getMatchType() {
        return matchType;
    }

    public final boolean isInclude() {
        return include;
    }

    public final boolean isDefaultResult() {
        return defaultResult;
    }

    public final boolean isCheckParents() {
        return checkParents;
    }

    public final boolean isCheckFiles() {
        return checkFiles;
    }

    /**
     * Returns the stored list itself, not a copy. For CUSTOM filters, any change made after the
     * first evaluate is not seen, because compiledPatterns is only built while it is empty.
     */
    public final ArrayList getPatterns() {
        return patterns;
    }

    /**
     * Tests whether an existing file lies under the root path of this filter.
     *
     * @param file the file to test
     * @return true if the file is under the root path
     */
    public final boolean isUnderRoot(File file) {
        if (file == null || !file.exists()) {
            return false;
        }

        // The a:\ and b:\ roots are never treated as lying under any root, so their existence is
        // not probed further.
        if (file.toString().equalsIgnoreCase("a:\\")) {
            return false;
        }

        if (file.toString().equalsIgnoreCase("b:\\")) {
            return false;
        }

        // A filter that checks neither file names nor folder names covers nothing.
        if (!checkFiles && !checkParents) {
            return false;
        }

        // An empty root path covers every existing file.
        if (rootPath.equals("")) {
            return true;
        }

        String fileName = file.toString();
        String filterKey = rootPath;

        // Case is folded only on Windows, so on other systems C and c are different path
        // characters.
        if (SystemInfo.isWindows) {
            fileName = fileName.toLowerCase();
            filterKey = filterKey.toLowerCase();
        }

        // a sibling whose name only starts with the root's name is not under the root
        boolean isUnderRoot = startsWithPath(fileName, filterKey);
        if (isUnderRoot) {
            String filterKeyParent = FileUtils.getParentPathPlatform(filterKey);
            String fileNameParent = FileUtils.getParentPathPlatform(fileName);
            // Equal parents mean the file sits beside the root rather than inside it, so only an
            // identical base name counts. For example, root c:\test and file c:\test share a
            // parent and a name and give true, while c:\test\sub has a different parent and passes
            // straight to true.
            if (filterKeyParent != null && filterKeyParent.equals(fileNameParent)) {
                String filterKeyName = FileUtils.getBaseFileName(filterKey);
                String fileNameName = FileUtils.getBaseFileName(fileName);

                if (filterKeyName != null && filterKeyName.equals(fileNameName)) {
                    return true;
                }

                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns FILE_SHOULD_INCLUDE, FILE_SHOULD_EXCLUDE or FILE_NOT_MATCH. The first pattern that
     * hits, whether on the file name or on a folder name, decides.
     */
    public final int evaluate(File file) {
        if (file == null) {
            return FILE_NOT_MATCH;
        }

        if (!isUnderRoot(file)) {
            return FILE_NOT_MATCH;
        }

        boolean isFile = file.isFile();
        boolean isDirectory = file.isDirectory();
        String absPath = file.getAbsolutePath();
        String fileName = file.getName();

        if (matchType.equals(MATCH_TYPE_CUSTOM)) {
            // custom patterns are Perl5 regular expressions, compiled once
            if (compiledPatterns.size() == 0) {
                // Patterns that fail to compile are dropped, so the cache can hold fewer entries
                // than patterns.
                for (int index = 0; index < patterns.size(); index++) {
                    String rule = (String) patterns.get(index);
                    try {
                        Pattern pattern = patternCompiler.compile(rule);
                        compiledPatterns.add(pattern);
                    } catch (MalformedPatternException e) {
                        //ignore bad pattern
                    }
                }
            }
            for (int index = 0; index < compiledPatterns.size(); index++) {
                Pattern pattern = (Pattern) compiledPatterns.get(index);
                // Only regular files are tested by their own name; a folder passed in is tested
                // through the parent walk below, and only when checkParents is set.
                if (checkFiles && isFile) {
                    if (patternMatcher.matches(fileName, pattern)) {
                        return (include) ? FILE_SHOULD_INCLUDE : FILE_SHOULD_EXCLUDE;
                    }
                }
                if (checkParents) {
                    File rootFile = new File(rootPath);
                    File parent = file;
                    while (parent != null) {
                        if (!parent.isFile()) {
                            // The walk stops at the root folder, so the root's own name and the
                            // folders above it never match; without a match at the root it would
                            // continue up to the file system root.
                            if (parent.equals(rootFile)) {
                                break;
                            } else {
                                String parentName = parent.getName();
                                if (parentName != null) {
                                    if (patternMatcher.matches(parentName, pattern)) {
                                        return (include) ? FILE_SHOULD_INCLUDE : FILE_SHOULD_EXCLUDE;
                                    }
                                }
                            }
                        }
                        parent = parent.getParentFile();
                    }
                }
            }

            // no pattern matched: the opposite of what a match would give
            if (defaultResult) {
                return (include) ? FILE_SHOULD_EXCLUDE : FILE_SHOULD_INCLUDE;
            }

            // FILE_NOT_MATCH leaves the decision to other filters in evaluateList.
            return FILE_NOT_MATCH;
        }
        for (int index = 0; index < patterns.size(); index++) {
            String rule = (String) patterns.get(index);

            if (checkFiles && isFile) {
                if (matchesName(fileName, rule)) {
                    return (include) ? FILE_SHOULD_INCLUDE : FILE_SHOULD_EXCLUDE;
                }
            }
            if (checkParents) {
                File rootFile = new File(rootPath);
                File parent = file;
                while (parent != null) {
                    if (!parent.isFile()) {
                        if (parent.equals(rootFile)) {
                            break;
                        } else {
                            String parentName = parent.getName();
                            if (parentName != null) {
                                if (matchesName(parentName, rule)) {
                                    return (include) ? FILE_SHOULD_INCLUDE : FILE_SHOULD_EXCLUDE;
                                }
                            }
                        }
                    }
                    parent = parent.getParentFile();
                }
            }
        }

        // no pattern matched: the opposite of what a match would give
        if (defaultResult) {
            return (include) ? FILE_SHOULD_EXCLUDE : FILE_SHOULD_INCLUDE;
        }

        return FILE_NOT_MATCH;
    }

    /**
     * Case is folded only when AppConfigContext.debug is set; otherwise the comparison is
     * case-sensitive. Before each test, the * wildcards are removed from the rule with StringUtil.
     */
    private final boolean matchesName(String filename, String rule) {
        if (AppConfigContext.debug) {
            rule = rule.toLowerCase();
            filename = filename.toLowerCase();
        }

        if (matchType.equals(MATCH_TYPE_START_WITH)) {
            rule = StringUtil.removeSuffixAll(rule, "*");
            return (filename.startsWith(rule));
        } else if (matchType.equals(MATCH_TYPE_END_WITH)) {
            rule = StringUtil.removePrefixAll(rule, "*");
            return (filename.endsWith(rule));
        } else if (matchType.equals(MATCH_TYPE_CONTAIN)) {
            rule = StringUtil.removeSuffixAll(rule, "*");
            rule = StringUtil.removePrefixAll(rule, "*");
            // Both ends are trimmed, so the rule matches anywhere inside the name.
            return (filename.indexOf(rule) != -1);
        } else {
            // An unknown matchType never matches, so only defaultResult can give such a filter a
            // decision.
            return false;
        }
    }

    /**
     * Evaluates a file against a list of filters; among the filters that match,
     * the one with the longest root path decides.
     */
    public static final int evaluateList(ArrayList list, File file) {
        // Starting at -1 lets even a filter with an empty root path (length 0) win when it is the
        // only match.
        int length = -1;
        int result = FILE_NOT_MATCH;
        for (int index = 0; index < list.size(); index++) {
            FileFilter2 filter = (FileFilter2) list.get(index);
            int r = filter.evaluate(file);
            final int iPathLength = filter.getPath().length();
            if (r == FILE_NOT_MATCH) {
                //do nothing
            } else if (r == FILE_SHOULD_EXCLUDE && length < iPathLength) {
                length = iPathLength;
                result = FILE_SHOULD_EXCLUDE;
            } else if (r == FILE_SHOULD_INCLUDE && length < iPathLength) {
                length = iPathLength;
                result = FILE_SHOULD_INCLUDE;
            }
        }
        return result;
    }

    public static final boolean acceptsPath(ArrayList list, String src) {
        return acceptsAny(list, new File(src));
    }

    /**
     * find if any one of the file filters is relevant to a file
     *
     * @param list the file filters
     * @param f    the file
     * @return true if any one of the file filters is relevant
     */
    public static final boolean acceptsAny(ArrayList list, File f) {
        for (int index = 0; index < list.size(); index++) {
            FileFilter2 filter = (FileFilter2) list.get(index);
            if (filter.isRelevant(f)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Test if the File is relevant or not.<br><br>
     * For e.g., a FileFilter rule set at c:\test is relevant to
     * c:\test\sub and to c:\ (return true)<br>
     * Files themselves are never relevant.
     *
     * @param file the file/folder to test
     * @return true if it is relevant.
     */
    public final boolean isRelevant(File file) {
        String fileName = file.getAbsolutePath();

        // Only the three-character roots a:\ and b:\, in either case, are rejected, and only on
        // Windows.
        if (SystemInfo.isWindows && fileName.length() == 3) {
            char[] tmp = fileName.toCharArray();
            if (tmp[1] == ':' && tmp[2] == '\\') {
                if (tmp[0] == 'a' || tmp[0] == 'A' || tmp[0] == 'b' || tmp[0] == 'B') {
                    return false;
                }
            }
        }

        // Regular files are rejected before any path test.
        if (file.isFile()) {
            return false;
        }

        String filterKey = rootPath;

        // Unlike isUnderRoot, case is folded here under the debug flag as well as on Windows.
        if (AppConfigContext.debug || SystemInfo.isWindows) {
            fileName = fileName.toLowerCase();
            filterKey = filterKey.toLowerCase();
        }

        //file is the parent of filterKeyPath or vice versa
        if ((startsWithPath(fileName, filterKey) || startsWithPath(filterKey, fileName))
                && (include || defaultResult)) {
            return true;
        }

        return false;
    }

    /**
     * A prefix counts only at a path boundary. c:\test matches c:\test and c:\test\sub but not
     * c:\testing, because the character after the prefix there is i; a prefix ending in the
     * separator, such as c:\, matches any path starting with it.
     */
    private static boolean startsWithPath(String path, String prefix) {
        if (!path.startsWith(prefix)) {
            return false;
        }
        return prefix.length() == 0 || path.length() == prefix.length()
                || prefix.endsWith(File.separator) || path.charAt(prefix.length()) == File.separatorChar;
    }

    @Override
	public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof FileFilter2)) {
            return false;
        }

        FileFilter2 ff = (FileFilter2) obj;
        // Two filters with the same name are equal whatever their root, type or patterns, which
        // affects ArrayList lookups and removals.
        return name.equals(ff.name);
    }

    @Override
	public final String toString() {
        return name;
    }

    private static PatternCompiler patternCompiler = new Perl5Compiler();
    private static PatternMatcher patternMatcher = new Perl5Matcher();

    /**
     * Filled lazily on the first CUSTOM evaluation and never cleared afterwards.
     */
    private ArrayList compiledPatterns = new ArrayList(5);

    /**
     * Include is 0, exclude is 1 and no match is -1; evaluateList compares against these exact
     * values.
     */
    public static final int FILE_NOT_MATCH = -1;
    public static final int FILE_SHOULD_EXCLUDE = 1;
    public static final int FILE_SHOULD_INCLUDE = 0;

    public static final String MATCH_TYPE_START_WITH = "START_WITH";

    public static final String MATCH_TYPE_END_WITH = "END_WITH";

    public static final String MATCH_TYPE_CONTAIN = "CONTAIN";

    public static final String MATCH_TYPE_CUSTOM = "CUSTOM";
}
