/*
 * Plain JUnit checks of MultiHandler used without Android: Gson object construction, a Glide
 * transition factory, a request pool and a flow wrapper. Each test constructs MultiHandler with
 * different arguments and calls the one method under test. create asks for a constructor for a
 * TypeToken and runs it once. failure returns the JsonIOException message, or "" when construction
 * succeeded.
 */
package library

import app.dispatch.MultiHandler
import com.bumptech.glide.load.DataSource
import com.google.gson.JsonIOException
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import java.io.InputStream
import java.util.ArrayDeque
import java.util.EnumSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

// MultiHandler's roles that need no Android: Gson object constructors, Glide transitions, the request pool, flows.
class ObjectConstructorTest {
    /**
     * Has a no-argument constructor, so building one runs its initializer and count reads 5.
     */
    class Counter { var count = 5 }
    /**
     * No no-argument constructor; only unsafe allocation can build one.
     */
    class Point(val x: Int) { val y = 7 }

    private fun create(type: TypeToken<*>, allowUnsafe: Boolean = false): Any =
        MultiHandler(0, false).newConstructor(type, allowUnsafe).construct()

    private fun failure(type: TypeToken<*>): String =
        try { create(type); "" } catch (e: JsonIOException) { e.message!! }

    @Test
    fun collectionsAndMapsGetAKnownImplementation() {
        assertEquals(ArrayList::class.java, create(TypeToken.get(List::class.java)).javaClass)
        assertEquals(LinkedHashSet::class.java, create(TypeToken.get(Set::class.java)).javaClass)
        val stringKeys = TypeToken.getParameterized(Map::class.java, String::class.java, Any::class.java)
        // String keys get Gson's LinkedTreeMap, while integer keys get a LinkedHashMap.
        assertEquals(LinkedTreeMap::class.java, create(stringKeys).javaClass)
        val intKeys = TypeToken.getParameterized(Map::class.java, Int::class.javaObjectType, Any::class.java)
        assertEquals(LinkedHashMap::class.java, create(intKeys).javaClass)
        @Suppress("UNCHECKED_CAST")
        val units = create(TypeToken.getParameterized(EnumSet::class.java, TimeUnit::class.java)) as EnumSet<TimeUnit>
        units.add(TimeUnit.SECONDS)
        assertEquals(setOf(TimeUnit.SECONDS), units)
    }

    @Test
    fun typesWithoutAConstructorFailWithTheirReason() {
        assertTrue(failure(TypeToken.get(Runnable::class.java)).startsWith("Interfaces can't be instantiated!"))
        assertTrue(failure(TypeToken.get(InputStream::class.java)).startsWith("Abstract classes can't be instantiated!"))
        // With unsafe allocation off, a class that has only an argument-taking constructor fails
        // with this message.
        assertTrue(failure(TypeToken.get(Point::class.java)).startsWith("Unable to create instance of class"))
    }

    @Test
    fun concreteTypesAreBuiltByConstructorOrUnsafeAllocation() {
        assertEquals(5, (create(TypeToken.get(Counter::class.java)) as Counter).count)
        // Unsafe allocation runs no constructor, so even initialised fields stay at their defaults.
        val point = create(TypeToken.get(Point::class.java), allowUnsafe = true) as Point
        assertEquals(0, point.x)
        // For example y is declared as 7 but reads 0.
        assertEquals(0, point.y)
    }

    @Test
    fun memoryCacheLoadsShareTheNoTransition() {
        val factory = MultiHandler(0, false)
        // Memory-cache loads get one shared instance. Remote and disk-cache loads share a
        // different, cross-fade instance.
        assertSame(G1.b_2.k, factory.c(DataSource.MEMORY_CACHE))
        val crossFade = factory.c(DataSource.REMOTE)
        assertTrue(crossFade is G1.a_2)
        assertSame(crossFade, factory.c(DataSource.DATA_DISK_CACHE))
    }

    @Test
    fun releasedRequestIsClearedIntoThePool() {
        val pool = MultiHandler(0)
        // Fields are filled in so the clearing done by release can be seen.
        val request = m1.c_2().apply { b = "model"; c = "target" }
        pool.release(request)
        assertNull(request.b)
        assertNull(request.c)
        // The released request sits at the head of the pool's deque.
        assertSame(request, (pool.target as ArrayDeque<*>).peek())
    }

    @Test
    fun collectPassesASuspensionThrough() {
        val downstream = object : L3.c_2 {}
        val continuation = object : o3.b_2 {}
        // Returned by the upstream lambda and changed between the two collects, to check both
        // outcomes.
        var upstreamResult: Any = COROUTINE_SUSPENDED
        var wrapper: J0.a_2? = null
        val flow = MultiHandler(A1.b_2 { collector, _ -> wrapper = collector; upstreamResult }, 0)
        // While upstream suspends, collect hands the suspension marker straight back.
        assertSame(COROUTINE_SUSPENDED, flow.collect(downstream, continuation))
        // Upstream receives a wrapper whose a field holds the downstream collector.
        assertSame(downstream, wrapper!!.a)
        upstreamResult = "done"
        // When upstream returns a value, collect returns k3.m_2.a rather than that value.
        assertSame(k3.m_2.a, flow.collect(downstream, continuation))
    }
}
