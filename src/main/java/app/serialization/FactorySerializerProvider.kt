package app.serialization

import app.factories.SerializerFactory
import app.serializers.Serializer

/**
 * Provider that builds a serializer from the type argument serializers with [factory].
 */
class FactorySerializerProvider(private val factory: SerializerFactory) : SerializerProvider() {
    /**
     * Returns whatever the factory builds, which may be null.
     */
    override fun serializerFor(typeArgumentsSerializers: List<Serializer>): Serializer? {
        return factory(typeArgumentsSerializers)
    }
}
