/*
 * Combines reader and property views, narrowing the owner type to KPropertyContainer.
 */
package app.reflect;

public interface KMutablePropertyInfo extends KPropertyReaderInfo, KPropertyInfo {
    KPropertyContainer getOwner();
}
