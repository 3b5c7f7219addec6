package unnamed;

import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Tracks the chain of types being bound and defers cache writes until the outermost binding
 * finishes.
 */
public final class ReflectiveTypeBinder {
    public final ArrayDeque pathStack;
    public final ArrayList savedEntries;

    public boolean failed;
    public final BindingHolder holder;

    public ReflectiveTypeBinder(BindingHolder bindingHolder) {
        this.holder = bindingHolder;
        this.savedEntries = new ArrayList();
        this.pathStack = new ArrayDeque();
    }

    /**
     * Only the first failure is annotated; failed stops outer frames from appending the path
     * again. A lone entry with no description leaves the message unchanged. Otherwise the newest
     * entry is listed first.
     */
    public final IllegalArgumentException addPathToMessage(IllegalArgumentException illegalArgumentException) {
        if (this.failed) {
            return illegalArgumentException;
        }
        this.failed = true;
        ArrayDeque arrayDeque = this.pathStack;
        if (arrayDeque.size() == 1 && ((PathEntry) arrayDeque.getFirst()).description == null) {
            return illegalArgumentException;
        }
        StringBuilder sb = new StringBuilder(illegalArgumentException.getMessage());
        Iterator descendingIterator = arrayDeque.descendingIterator();
        while (descendingIterator.hasNext()) {
            PathEntry pathEntry = (PathEntry) descendingIterator.next();
            sb.append("\nfor ");
            Type type = pathEntry.type;
            String str = pathEntry.description;
            sb.append(type);
            if (str != null) {
                sb.append(' ');
                sb.append(str);
            }
        }
        return new IllegalArgumentException(sb.toString(), illegalArgumentException);
    }

    /**
     * When the last entry is popped, the call stack is cleared. If z is true, saved entries are
     * then published; an entry already cached under the same key is kept and adopted.
     */
    public final void pop(boolean z) {
        ArrayDeque arrayDeque = this.pathStack;
        arrayDeque.removeLast();
        if (arrayDeque.isEmpty()) {
            this.holder.callStack.remove();
            if (z) {
                synchronized (this.holder.cache) {
                    int size = this.savedEntries.size();
                    for (int i = 0; i < size; i++) {
                        PathEntry pathEntry = (PathEntry) this.savedEntries.get(i);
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
