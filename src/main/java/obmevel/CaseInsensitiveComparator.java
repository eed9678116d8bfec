/*
 * Raw Comparator that orders Strings ignoring case; a non-String argument throws
 * ClassCastException at the casts, and a null first argument throws NullPointerException.
 */
package obmevel;

import java.util.Comparator;

public class CaseInsensitiveComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        String strA = (String) o1;
        String strB = (String) o2;
        return strA.compareToIgnoreCase(strB);
    }

    public CaseInsensitiveComparator(SearchFragment searchFragment) {
    }
}
