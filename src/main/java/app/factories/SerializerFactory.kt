package app.factories

import app.serializers.Serializer

/**
 * Builds a serializer from the type argument serializers, or null when it can't.
 */
typealias SerializerFactory = (typeArgumentsSerializers: List<Serializer>) -> Serializer?
