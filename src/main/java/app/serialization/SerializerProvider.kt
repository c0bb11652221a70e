package app.serialization

import app.serializers.Serializer

/**
 * Gives the serializer for a type from the serializers of its type arguments, or null.
 */
abstract class SerializerProvider {
    abstract fun serializerFor(typeArgumentsSerializers: List<Serializer>): Serializer?
}
