package core;

/**
 * Base of the settings contract; it declares no members.
 */
public interface SettingsContractBase {}
