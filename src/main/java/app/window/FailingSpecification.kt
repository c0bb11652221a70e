package app.window

import android.util.Log
import androidx.window.core.SpecificationComputer
import androidx.window.core.SpecificationComputer.VerificationMode
import androidx.window.core.WindowStrictModeException
import app.conditions.Condition

/**
 * Specification whose check has failed. The verification mode decides whether resolving
 * throws, logs the failure, or quietly returns null.
 */
internal class FailingSpecification<T : Any>(
    private val value: T,
    private val message: String,
    fallback: Fallback,
    private val mode: VerificationMode
) : SpecificationComputer<T>() {

    /**
     * Built once when the specification is created, so every throw reuses this exception and its
     * trace.
     */
    private val failure = WindowStrictModeException(createMessage(value, message)).let { exception ->
        // Drop the two topmost frames so the trace starts at the caller
        val stackTrace = exception.stackTrace
        // Clamped at zero because takeLast rejects a negative count when the trace has fewer than
        // two frames.
        val traceDepth = (stackTrace.size - 2).coerceAtLeast(0)
        exception.apply { setStackTrace(stackTrace.takeLast(traceDepth).toTypedArray()) }
    }

    /**
     * Once failed, further checks are ignored and the first failing message is kept.
     */
    override fun require(tag: String, condition: Condition<T>): SpecificationComputer<T> = this

    override fun compute(): T? {
        // STRICT fails loudly, LOG logs the failure, QUIET stays silent
        return when (mode) {
            VerificationMode.STRICT -> throw failure
            VerificationMode.LOG -> {
                Log.d("j", createMessage(value, message))
                null
            }
            VerificationMode.QUIET -> null
        }
    }
}
