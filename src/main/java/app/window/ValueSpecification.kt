/*
 * Holds a value through a chain of require checks: each passing check returns this, and the first
 * failing one returns a FailingSpecification that uses the condition's tag as its message and
 * ignores later checks.
 */
package app.window

import androidx.window.core.SpecificationComputer
import androidx.window.core.SpecificationComputer.VerificationMode
import app.conditions.Condition

/**
 * Simple implementation that is true as long as [condition] returns true
 */
internal class ValueSpecification<T : Any>(
    private val value: T,
    private val mode: VerificationMode,
    private val fallback: Fallback
) : SpecificationComputer<T>() {

    override fun require(tag: String, condition: Condition<T>): SpecificationComputer<T> {
        return when (condition(value)) {
            true -> this
            false -> FailingSpecification(value, tag, fallback, mode)
        }
    }

    override fun compute(): T? = value
}
