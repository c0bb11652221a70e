/*
 * Abstract source that exposes a map of values and a per-key lookup through handle.
 */
package app.datastore;

import java.util.Map;

public abstract class ValueSource {
    public abstract Map getValues();
    public abstract Object handle(PreferenceKey key);
}
