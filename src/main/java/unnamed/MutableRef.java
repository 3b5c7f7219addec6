/*
 * Holds one mutable value of any type; toString prints it, or null.
 */
package unnamed;

import java.io.Serializable;

public final class MutableRef implements Serializable {
    public Object value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
