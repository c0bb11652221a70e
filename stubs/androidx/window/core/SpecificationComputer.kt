// Stand-in for androidx.window's SpecificationComputer, which the library keeps internal: the base of the window
// specifications, a value that require() checks and compute() resolves, and the verification modes.
package androidx.window.core

abstract class SpecificationComputer<T : Any> {
    abstract fun require(message: String, condition: (T) -> Boolean): SpecificationComputer<T>

    abstract fun compute(): T?

    /**
     * The failure message of a check: its tag followed by the value.
     */
    protected fun createMessage(value: Any, message: String): String = "$message value: $value"

    enum class VerificationMode { STRICT, LOG, QUIET }
}
