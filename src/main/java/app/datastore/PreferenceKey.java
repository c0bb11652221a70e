package app.datastore;

/**
 * Key of one stored preference; it declares no members.
 */
public interface PreferenceKey {}
