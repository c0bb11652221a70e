/*
 * Plain JUnit checks of two serializer providers and one lookup array. The constant provider
 * returns its single serializer whatever the arguments, and compares and hashes by that
 * serializer. The factory provider returns whatever its lambda builds, null included. The array
 * gives each value case its branch number, indexed by ordinal.
 */
package library

import app.datastore.ValueCaseSwitchMap
import app.serialization.ConstantSerializerProvider
import app.serialization.FactorySerializerProvider
import app.serializers.Serializer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class DataTypesTest {
    /**
     * Two distinct anonymous objects, each equal only to itself, so the same-instance checks tell
     * them apart.
     */
    private val first = object : Serializer {}
    private val second = object : Serializer {}

    @Test
    fun constantProviderIgnoresArgumentsAndComparesBySerializer() {
        val provider = ConstantSerializerProvider(first)
        assertSame(first, provider.serializerFor(listOf(second)))
        assertEquals(ConstantSerializerProvider(first), provider)
        assertEquals(ConstantSerializerProvider(first).hashCode(), provider.hashCode())
        assertNotEquals(ConstantSerializerProvider(second), provider)
    }

    @Test
    fun factoryProviderReturnsWhatTheFactoryBuilds() {
        // Returns the last argument, or null when the list is empty.
        val provider = FactorySerializerProvider { arguments -> arguments.lastOrNull() }
        assertSame(second, provider.serializerFor(listOf(first, second)))
        assertNull(provider.serializerFor(emptyList()))
    }

    @Test
    fun switchMapGivesEachValueCaseItsBranch() {
        // Ordinals 0..8 are BOOLEAN FLOAT INTEGER LONG STRING STRING_SET DOUBLE BYTES VALUE_NOT_SET.
        assertArrayEquals(
            intArrayOf(1, 2, 4, 5, 6, 7, 3, 8, 9),
            ValueCaseSwitchMap.`$SwitchMap$androidx$datastore$preferences$PreferencesProto$Value$ValueCase`
        )
    }
}
