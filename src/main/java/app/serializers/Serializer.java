package app.serializers;

/**
 * A serializer; providers compare them with equals and hashCode only.
 */
public interface Serializer {}
