package co.evvora.stylee;

// Switch table from ConfigKey ordinals to branch numbers.
public final class ConfigKeyMapping {
    /**
     * Sized from values(), so a new key always fits; unlisted keys keep 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ConfigKey.values().length];

    static {
        // Indexed by ordinal() at class load, so reordering ConfigKey keeps each key's branch.
        $EnumSwitchMapping$0[ConfigKey.API_KEY.ordinal()] = 1;
        $EnumSwitchMapping$0[ConfigKey.API_HOST.ordinal()] = 2;
    }
}
