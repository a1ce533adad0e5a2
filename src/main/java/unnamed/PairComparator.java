/*
 * Orders HashPair objects in ascending order of DeltaGenerator.hashOf. If either argument cannot
 * be hashed or cast, the pair is treated as equal.
 */
package unnamed;

import java.util.Comparator;

final class PairComparator
    implements Comparator
{

    public final int compare(Object a, Object b)
    {
        int hash1;
        int hash2;
        try
        {
            hash1 = DeltaGenerator.hashOf((HashPair)a);
            hash2 = DeltaGenerator.hashOf((HashPair)b);
        }
        catch(Exception ex)
        {
            // Any exception, including a ClassCastException for a non-HashPair argument, makes the
            // pair compare as equal.
            return 0;
        }
        // Hashes are compared directly, not subtracted, so extreme int values cannot overflow. For
        // example, hashes 7 and 3 give 1, and 3 and 3 give 0.
        if(hash1 >= hash2)
        {
            if(hash1 > hash2)
            {
                return 1;
            } else
            {
                return 0;
            }
        } else
        {
            return -1;
        }
    }

    private PairComparator()
    {
    }

    /**
     * The argument is never used; this constructor only delegates to the private no-argument
     * constructor.
     */
    PairComparator(Placeholder ignored)
    {
        this();
    }
}
