/*
 * Robolectric tests for two window value types. A ValueSpecification is narrowed with require()
 * and resolved with compute(): a chain whose checks pass yields its value. A failing chain, by
 * verification mode, throws, or logs under tag "j" and returns null, or returns null without
 * logging. Bounds must compare and hash by its rectangle's values and must not change when the
 * Rect it was built from changes.
 */
package library

import android.graphics.Rect
import androidx.window.core.SpecificationComputer.VerificationMode
import androidx.window.core.WindowStrictModeException
import app.window.Bounds
import app.window.Fallback
import app.window.ValueSpecification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WindowTest {
    /**
     * Overrides nothing, so the specifications see only Fallback's default members.
     */
    private val fallback = object : Fallback {}

    @Test
    fun passingSpecificationResolvesToItsValue() {
        val spec = ValueSpecification("abc", VerificationMode.STRICT, fallback)
        assertSame(spec, spec.require("not empty") { it.isNotEmpty() })
        assertEquals("abc", spec.compute())
    }

    @Test
    fun failingSpecificationResolvesByMode() {
        // The second check fails too, yet the expectations below name only the first failed
        // check's message.
        fun failed(mode: VerificationMode) =
            ValueSpecification("abc", mode, fallback).require("too long") { it.length < 2 }.require("later") { false }
        val strict = assertThrows(WindowStrictModeException::class.java) { failed(VerificationMode.STRICT).compute() }
        assertEquals("too long value: abc", strict.message)
        assertNull(failed(VerificationMode.LOG).compute())
        assertEquals(listOf("too long value: abc"), ShadowLog.getLogsForTag("j").map { it.msg })
        assertNull(failed(VerificationMode.QUIET).compute())
        // Still one entry, so the QUIET run added nothing to the log.
        assertEquals(1, ShadowLog.getLogsForTag("j").size)
    }

    @Test
    fun boundsCompareByValueAndKeepACopy() {
        val rect = Rect(1, 2, 3, 4)
        val bounds = Bounds(rect)
        // Changing the source Rect after construction must not reach bounds, so Bounds has to hold
        // its own copy.
        rect.left = 9
        assertEquals(Bounds(Rect(1, 2, 3, 4)), bounds)
        assertEquals(Bounds(Rect(1, 2, 3, 4)).hashCode(), bounds.hashCode())
        assertNotEquals(Bounds(Rect(1, 2, 3, 5)), bounds)
        assertTrue(bounds.toRect() == Rect(1, 2, 3, 4))
    }
}
