package core;

/**
 * Base of the extended contract; it declares no members.
 */
public interface ExtendedContractBase {}
