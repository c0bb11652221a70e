package app.window

import androidx.window.core.`SpecificationComputer$VerificationMode` as VerificationMode
import app.conditions.Condition
import com.bumptech.glide.c_2

/**
 * Simple implementation that is true as long as [condition] returns true
 */
internal class ValueSpecification<T : Any>(
    private val value: T,
    private val mode: VerificationMode,
    private val fallback: Fallback
) : c_2<T>() {

    /**
     * A failed check swaps in a failing specification that uses the tag as its message. A pass
     * keeps this.
     */
    override fun T(tag: String, condition: Condition<T>): c_2<T> {
        return when (condition(value)) {
            true -> this
            false -> FailingSpecification(value, tag, fallback, mode)
        }
    }

    override fun q(): T? = value
}
