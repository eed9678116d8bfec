/*
 * Keeps a process-wide stack of page entries, each with an id, label and data; entries marked
 * finished are dropped the next time they are peeked.
 */
package obmevel;

import java.util.Stack;

public class PageStack {

    public static class StackEntry {

        public StackEntry(String id, String label, String data) {
            this.id = id;
            this.label = label;
            this.data = data;
        }

        /**
         * Once set, the next peekEntry returns this entry one last time and removes it.
         */
        public boolean finished;
        public String id, label, data;
    }

    public static Stack entries = new Stack<>();

    public static boolean isEnabled;

    public static void push(String id, String label, String data) {
        StackEntry entry = new StackEntry(id, label, data);
        entries.add(entry);
    }

    public static void pushEntry(StackEntry entry) {
        if (entry != null)
            entries.add(entry);
    }

    /**
     * Returns null when the stack is empty; an exception is printed and also gives null.
     */
    public static StackEntry peekEntry() {
        try {
            if (entries.isEmpty()) {
                return null;
            }
            StackEntry entry = (StackEntry) entries.peek();
            if (entry != null && entry.finished) {
                entries.pop();
            }
            return entry;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void pop() {
        try {
            if (!entries.isEmpty())
                entries.pop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
