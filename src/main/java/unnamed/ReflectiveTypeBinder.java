/*
 * Tracks the path of nested types being bound and, when the outermost level finishes, copies the
 * bindings saved along the way into the holder's shared cache. pathStack holds one entry per
 * level, with the innermost last. addPathToMessage adds that path to the first error. pop unwinds
 * one level, and once the stack is empty it clears holder.callStack and may publish.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;

public final class ReflectiveTypeBinder {
    public final ArrayDeque pathStack;
    public final ArrayList savedEntries;

    /**
     * Set on the first error, so the path is added only once; later calls return their exception
     * unchanged.
     */
    public boolean failed;
    public final BindingHolder holder;

    public ReflectiveTypeBinder(BindingHolder bindingHolder) {
        this.holder = bindingHolder;
        this.savedEntries = new ArrayList();
        this.pathStack = new ArrayDeque();
    }

    public final IllegalArgumentException addPathToMessage(IllegalArgumentException exception) {
        if (this.failed) {
            return exception;
        }
        this.failed = true;
        // A single entry with no description adds nothing to the message, so the exception is
        // returned as is.
        if (this.pathStack.size() == 1 && ((PathEntry) this.pathStack.getFirst()).description == null) {
            return exception;
        }
        StringBuilder sb = new StringBuilder(exception.getMessage());
        // Goes from the innermost entry outward and appends one "for type description" line per
        // level; the new exception keeps the original as its cause.
        Iterator descendingIterator = this.pathStack.descendingIterator();
        while (descendingIterator.hasNext()) {
            PathEntry pathEntry = (PathEntry) descendingIterator.next();
            sb.append("\nfor ");
            Type type = pathEntry.type;
            String description = pathEntry.description;
            sb.append(type);
            if (description != null) {
                sb.append(' ');
                sb.append(description);
            }
        }
        return new IllegalArgumentException(sb.toString(), exception);
    }

    /**
     * When the last entry is popped, the call stack is cleared. If publish is true, saved entries are
     * then published; an entry already cached under the same key is kept and adopted.
     */
    public final void pop(boolean publish) {
        this.pathStack.removeLast();
        if (this.pathStack.isEmpty()) {
            this.holder.callStack.remove();
            if (publish) {
                synchronized (this.holder.cache) {
                    int size = this.savedEntries.size();
                    for (int i = 0; i < size; i++) {
                        PathEntry pathEntry = (PathEntry) this.savedEntries.get(i);
                        // put returns the earlier mapping. When there is one, it is written back
                        // and adopted into the entry, so the binding that was cached first wins.
                        CachedBinding cachedBinding = (CachedBinding) this.holder.cache.put(pathEntry.key, pathEntry.value);
                        if (cachedBinding != null) {
                            pathEntry.value = cachedBinding;
                            this.holder.cache.put(pathEntry.key, cachedBinding);
                        }
                    }
                }
            }
        }
    }
}
