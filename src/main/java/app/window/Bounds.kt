/*
 * Copies a Rect's four edges into read-only fields, so later changes to that Rect don't affect it.
 * toRect builds a new Rect, and equality compares all four edges.
 */
package app.window

import android.graphics.Rect

class Bounds(rect: Rect) {
    val left: Int = rect.left
    val top: Int = rect.top
    val right: Int = rect.right
    val bottom: Int = rect.bottom

    fun toRect() = Rect(left, top, right, bottom)
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required, so a subclass instance never equals a Bounds.
        if (other?.javaClass != Bounds::class.java) return false

        other as Bounds
        if (left != other.left) return false
        if (top != other.top) return false
        if (right != other.right) return false
        if (bottom != other.bottom) return false
        return true
    }

    override fun hashCode(): Int {
        var result = left
        result = 31 * result + top
        result = 31 * result + right
        result = 31 * result + bottom
        return result
    }

    override fun toString() = "${Bounds::class.java.simpleName} { [$left,$top,$right,$bottom] }"
}
