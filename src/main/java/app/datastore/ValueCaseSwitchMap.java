/*
 * Builds a lookup table from each PreferencesProto value-case ordinal to a fixed branch number
 * from 1 to 9. The table is filled once, in the static initializer. Code that switches on a stored
 * preference value's case can index this array by ordinal and get a stable number, whatever order
 * the enum declares its constants in.
 */
package app.datastore;

import androidx.datastore.preferences.PreferencesProto;

// Maps value case ordinals to switch branch numbers.
public abstract class ValueCaseSwitchMap {
    public static final int[] $SwitchMap$androidx$datastore$preferences$PreferencesProto$Value$ValueCase;

    static {
        // Sized by the runtime enum, so every ordinal has a slot, and any slot not assigned below
        // stays 0.
        int[] ordinals = new int[PreferencesProto.Value.ValueCase.values().length];
        $SwitchMap$androidx$datastore$preferences$PreferencesProto$Value$ValueCase = ordinals;
        // Branch numbers start at 1, so 0 can mean unmapped. For example, DOUBLE maps to branch 3.
        try {
            // Each assignment is guarded on its own. If a constant is missing from the enum at
            // runtime, NoSuchFieldError is swallowed, only that slot stays 0, and the rest are
            // still filled.
            ordinals[PreferencesProto.Value.ValueCase.BOOLEAN.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[PreferencesProto.Value.ValueCase.FLOAT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[PreferencesProto.Value.ValueCase.DOUBLE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[PreferencesProto.Value.ValueCase.INTEGER.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[PreferencesProto.Value.ValueCase.LONG.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[PreferencesProto.Value.ValueCase.STRING.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[PreferencesProto.Value.ValueCase.STRING_SET.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[PreferencesProto.Value.ValueCase.BYTES.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[PreferencesProto.Value.ValueCase.VALUE_NOT_SET.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
