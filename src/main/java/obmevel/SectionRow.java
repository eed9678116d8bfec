/*
 * Declares a row that reports its item count, emptiness and key, and can be enabled or disabled.
 */
package obmevel;

public interface SectionRow
{
	int getCount();
	boolean isEmpty();
	String getKey();
	void setEnabled(boolean enabled);
}
