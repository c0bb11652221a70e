package app.datastore;

import androidx.datastore.preferences.PreferencesProto;

// Maps value case ordinals to switch branch numbers.
public abstract class ValueCaseSwitchMap {
    /**
     * Indexed by value case ordinal; entries left at 0 match no branch.
     */
    public static final int[] $SwitchMap$androidx$datastore$preferences$PreferencesProto$Value$ValueCase;

    static {
        // Sized from the enum, so entries stay aligned with its ordinals.
        int[] ordinals = new int[PreferencesProto.Value.ValueCase.values().length];
        $SwitchMap$androidx$datastore$preferences$PreferencesProto$Value$ValueCase = ordinals;
        // Branch numbers start at 1, so 0 can mean unmapped. For example, ordinal 6 maps to branch
        // 3.
        try {
            ordinals[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[6] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[2] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[3] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[4] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[5] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[7] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[8] = 9;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
