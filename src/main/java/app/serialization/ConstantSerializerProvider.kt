package app.serialization

import app.serializers.Serializer

/**
 * Provider that returns the same [serializer] whatever the type argument serializers are.
 * Instances are equal when their serializers are equal.
 */
class ConstantSerializerProvider(private val serializer: Serializer) : SerializerProvider() {
    override fun serializerFor(typeArgumentsSerializers: List<Serializer>) = serializer
    override fun equals(other: Any?) = other is ConstantSerializerProvider && other.serializer == serializer
    /**
     * Hashes only the serializer, matching equals, so equal providers hash alike.
     */
    override fun hashCode() = serializer.hashCode()
}
