/*
 * Declares a settings contract type that adds no members to its base interface.
 */
package app.contract;

import core.SettingsContractBase;

public interface SettingsContract extends SettingsContractBase {}
