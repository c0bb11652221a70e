package com.bumptech.glide

import app.conditions.Condition

/**
 * Base of the window specifications: a value that T() checks against conditions and q() resolves.
 */
abstract class c_2<T : Any> {
    abstract fun T(tag: String, condition: Condition<T>): c_2<T>

    abstract fun q(): T?

    companion object {
        /**
         * The failure message of a check: its tag followed by the value.
         */
        fun t(value: Any, message: String): String = "$message value: $value"
    }
}
