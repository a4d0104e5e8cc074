// Stand-in for ksoap2-android's SoapObject (ksoap2-android is not served): a named element with an
// ordered list of named properties (primitives or nested objects).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject extends AttributeContainer {
    private final String namespace;
    private final String name;
    private final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject() {
        this("", "");
    }

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.name = name;
        info.value = value;
        properties.add(info);
        return this;
    }

    /** Adds a nested object under its own name. */
    public SoapObject addSoapObject(SoapObject child) {
        return addProperty(child.getName(), child);
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Object getProperty(int index) {
        return properties.get(index).value;
    }

    /** The first property of that name; throws when there is none. */
    public Object getProperty(String name) {
        for (PropertyInfo info : properties)
            if (info.name.equals(name)) return info.value;
        throw new RuntimeException("illegal property: " + name);
    }

    /**
     * Only the name and value are copied into out here; ksoap2's version also fills in the
     * property's namespace, type and flags.
     */
    public void getPropertyInfo(int index, PropertyInfo out) {
        out.name = properties.get(index).name;
        out.value = properties.get(index).value;
    }

    public boolean hasProperty(String name) {
        for (PropertyInfo info : properties)
            if (info.name.equals(name)) return true;
        return false;
    }

    public String getPropertyAsString(String name) {
        return String.valueOf(getProperty(name));
    }

    public String getPrimitivePropertyAsString(String name) {
        Object value = getProperty(name);
        return value instanceof SoapObject ? "" : String.valueOf(value);
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(name).append("{");
        for (PropertyInfo info : properties) b.append(info.name).append("=").append(info.value).append("; ");
        return b.append("}").toString();
    }
}
