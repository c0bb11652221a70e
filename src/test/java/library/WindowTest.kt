package library

import android.graphics.Rect
import androidx.window.core.`SpecificationComputer$VerificationMode` as VerificationMode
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
    private val fallback = object : Fallback {}

    @Test
    fun passingSpecificationResolvesToItsValue() {
        val spec = ValueSpecification("abc", VerificationMode.STRICT, fallback)
        assertSame(spec, spec.T("not empty") { it.isNotEmpty() })
        assertEquals("abc", spec.q())
    }

    @Test
    fun failingSpecificationResolvesByMode() {
        fun failed(mode: VerificationMode) =
            ValueSpecification("abc", mode, fallback).T("too long") { it.length < 2 }.T("later") { false }
        val strict = assertThrows(WindowStrictModeException::class.java) { failed(VerificationMode.STRICT).q() }
        assertEquals("too long value: abc", strict.message)
        assertNull(failed(VerificationMode.LOG).q())
        assertEquals(listOf("too long value: abc"), ShadowLog.getLogsForTag("j").map { it.msg })
        assertNull(failed(VerificationMode.QUIET).q())
        assertEquals(1, ShadowLog.getLogsForTag("j").size)
    }

    @Test
    fun boundsCompareByValueAndKeepACopy() {
        val rect = Rect(1, 2, 3, 4)
        val bounds = Bounds(rect)
        rect.left = 9
        assertEquals(Bounds(Rect(1, 2, 3, 4)), bounds)
        assertEquals(Bounds(Rect(1, 2, 3, 4)).hashCode(), bounds.hashCode())
        assertNotEquals(Bounds(Rect(1, 2, 3, 5)), bounds)
        assertTrue(bounds.toRect() == Rect(1, 2, 3, 4))
    }
}
