package app.conditions

/**
 * A check on a value: true when the value passes.
 */
typealias Condition<T> = (value: T) -> Boolean
