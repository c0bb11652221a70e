package app.window

/**
 * What a specification falls back on; it declares no members.
 */
interface Fallback
