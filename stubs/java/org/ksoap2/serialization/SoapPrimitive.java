// Stand-in for ksoap2-android's SoapPrimitive (ksoap2-android is not served): a leaf value as it
// arrives from the wire, always text.
package org.ksoap2.serialization;

public class SoapPrimitive extends AttributeContainer {
    private final String namespace;
    private final String name;
    private final String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return value;
    }
}
