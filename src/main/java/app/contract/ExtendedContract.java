/*
 * Declares an app-level contract type that adds no members to its base interface.
 */
package app.contract;

import core.ExtendedContractBase;

public interface ExtendedContract extends ExtendedContractBase {}
