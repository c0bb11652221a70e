/*
 * Checks MultiHandler under Robolectric, constructing it with different arguments for each use.
 * Uses covered: inset listener on three bar and layout types, an action on a pager and a drawer, a
 * web-message listener, a ContentInfo builder and a CollectionInfo factory. Each test builds the
 * real widget or value, calls the one method under test, and then reads fields and public state to
 * see the effect. Web messages are made from InvocationHandler proxies that answer by method name,
 * so no WebView backend is needed.
 */
package library

import T.z0_2
import android.animation.ValueAnimator
import android.content.ClipData
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import android.view.Gravity
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo.CollectionInfo
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager2.widget.ViewPager2
import app.dispatch.MultiHandler
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomappbar.BottomAppBar
import java.lang.reflect.InvocationHandler
import java.util.concurrent.Callable
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// MultiHandler's roles on views, web messages, content info and accessibility.
@RunWith(RobolectricTestRunner::class)
class MultiHandlerViewTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun coordinatorDrawsStatusBarOnlyForATopInset() {
        val layout = CoordinatorLayout(context)
        val listener = MultiHandler(layout, 5)
        val insets = z0_2(0, 24, 0, 0)
        // The same object comes back and is stored on the layout. The draw flags follow whether
        // the second value is non-zero.
        assertSame(insets, listener.n(null, insets))
        assertSame(insets, layout.x)
        assertTrue(layout.y)
        assertFalse(layout.willNotDraw())
        // With all four values zero, the status-bar flag clears and the layout stops drawing.
        listener.n(null, z0_2(0, 0, 0, 0))
        assertFalse(layout.y)
        assertTrue(layout.willNotDraw())
    }

    @Test
    fun appBarKeepsInsetsOnlyWhenFittingSystemWindows() {
        // fitsSystemWindows is checked on each call, so changing it between the two calls changes
        // the outcome.
        val bar = AppBarLayout(context).apply { F = ColorDrawable(0); fitsSystemWindows = true }
        val listener = MultiHandler(bar, 0)
        val insets = z0_2(0, 24, 0, 0)
        listener.n(null, insets)
        assertSame(insets, bar.q)
        assertFalse(bar.willNotDraw())
        bar.fitsSystemWindows = false
        listener.n(null, insets)
        // Once the bar no longer fits system windows, the stored insets are dropped and drawing is
        // turned off.
        assertNull(bar.q)
        assertTrue(bar.willNotDraw())
    }

    @Test
    fun bottomBarTakesTrackedInsetsAndRelaysOut() {
        // A running animator is put on the bar so the test can see it stopped.
        val running = ValueAnimator.ofFloat(0f, 1f).apply { duration = 1000; start() }
        val bar = BottomAppBar(context).apply { t0 = true; u0 = true; v0 = true; k0 = running }
        MultiHandler(bar, 0).o(null, z0_2(10, 0, 20, 30), null)
        // The values 10, 20 and 30 land in the bar's fields in the order shown, and become left,
        // right and bottom padding.
        assertEquals(listOf(30, 10, 20), listOf(bar.z0, bar.B0, bar.A0))
        assertEquals(listOf(10, 20, 30), listOf(bar.paddingLeft, bar.paddingRight, bar.paddingBottom))
        // Applying the insets stops the running animation.
        assertFalse(running.isStarted)
    }

    @Test
    fun pageForwardMovesOnlyWhenUserInputIsEnabled() {
        val pager = ViewPager2(context)
        val action = MultiHandler(e1.h_2(pager), 12)
        // b returns true both times. The page moves from 0 to 1 only while B is true; once B is
        // false it stays at 1.
        assertTrue(action.b(pager))
        assertEquals(1, pager.currentItem)
        pager.B = false
        assertTrue(action.b(pager))
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun drawerCloseActsOnlyOnAnUnlockedDrawer() {
        val layout = DrawerLayout(context)
        val drawer = View(context).apply { layoutParams = FrameLayout.LayoutParams(100, 100, Gravity.START) }
        val content = View(context).apply { layoutParams = FrameLayout.LayoutParams(100, 100) }
        val action = MultiHandler(layout, 0)
        // A view without start gravity is not treated as a drawer, so b returns false.
        assertFalse(action.b(content))
        layout.lockMode = 2
        // With lock mode 2, b returns false and the drawer stays visible.
        assertFalse(action.b(drawer))
        assertEquals(View.VISIBLE, drawer.visibility)
        layout.lockMode = 0
        // With lock mode 0, the drawer closes and ends up invisible.
        assertTrue(action.b(drawer))
        assertEquals(View.INVISIBLE, drawer.visibility)
    }

    /**
     * Builds a proxy handler that answers each call from the method name and arguments alone.
     */
    private fun handler(answer: (String, Array<Any?>?) -> Any?) = InvocationHandler { _, method, args -> answer(method.name, args) }

    @Test
    fun webMessagePayloadReachesTheListener() {
        val received = mutableListOf<V0.c_2>()
        var replyProxy: W0.i_2? = null
        val listener = MultiHandler(V0.d_2 { _, message, _, _, proxy -> received += message; replyProxy = proxy }, 0)
        // Answers getOrCreatePeer by running the Callable it is given and returning the result;
        // every other call gets null.
        val reply = handler { name, args -> if (name == "getOrCreatePeer") (args!![0] as Callable<*>).call() else null }
        fun post(type: Int, text: String?, bytes: ByteArray?) {
            val payload = handler { name, _ ->
                when (name) { "getType" -> type; "getAsString" -> text; else -> bytes }
            }
            val message = handler { name, _ ->
                when (name) { "getPorts" -> arrayOf<InvocationHandler>(); "getMessagePayload" -> payload; else -> null }
            }
            // The origin and main-frame flag stay fixed; only the payload changes between posts.
            listener.onPostMessage(WebView(context), message, Uri.parse("content://origin"), true, reply)
        }
        post(0, "hello", null)
        post(1, null, byteArrayOf(1, 2, 3))
        post(2, null, null)
        // Only the type 0 string and type 1 bytes posts reach the listener; the type 2 post does
        // not.
        assertEquals(2, received.size)
        assertEquals("hello", received[0].a)
        assertArrayEquals(byteArrayOf(1, 2, 3), received[1].b)
        // The reply proxy handed to the listener wraps an object of the boundary reply-proxy
        // interface.
        assertTrue(replyProxy!!.a is org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface)
    }

    @Test
    fun contentInfoBuilderCarriesItsSettings() {
        val clip = ClipData.newPlainText("label", "text")
        val builder = MultiHandler(clip, ContentInfo.SOURCE_CLIPBOARD)
        val link = Uri.parse("content://link/1")
        val extras = Bundle().apply { putInt("n", 3) }
        builder.e(link)
        builder.f(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT)
        builder.setExtras(extras)
        // Unwrapped to the platform ContentInfo, so each setting can be read back through its
        // getters.
        val info = builder.build().a.m!!
        assertSame(clip, info.clip)
        assertEquals(ContentInfo.SOURCE_CLIPBOARD, info.source)
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, info.flags)
        assertEquals(link, info.linkUri)
        assertEquals(3, info.extras!!.getInt("n"))
    }

    @Test
    fun collectionInfoKeepsColumnsAndRowsApart() {
        // Columns come first and rows second. The two counts differ, so a swap would fail the
        // checks below.
        val info = MultiHandler.fromCollectionInfo(3, 5, CollectionInfo.SELECTION_MODE_SINGLE).target as CollectionInfo
        assertEquals(3, info.columnCount)
        assertEquals(5, info.rowCount)
        assertFalse(info.isHierarchical)
        assertEquals(CollectionInfo.SELECTION_MODE_SINGLE, info.selectionMode)
    }
}
