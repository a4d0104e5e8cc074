/*
 * Exposes a KSerializer for CredentialsJsonEntity by returning the static instance field of
 * CredentialsJsonEntitySerializer, calling no method.
 */
package traffic.config;

import kotlinx.serialization.KSerializer;

public final class CredentialsSerializerAccessor
{
	/**
	 * Returns the generated serializer instance.
	 */
	public final KSerializer<CredentialsJsonEntity> serializer()
	{
		CredentialsJsonEntitySerializer serializer;
		serializer = CredentialsJsonEntitySerializer.instance;
		return serializer;
	}
}
