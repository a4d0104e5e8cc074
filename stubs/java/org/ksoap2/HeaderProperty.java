// Stand-in for ksoap2-android's HTTP header pair (ksoap2-android is not served).
package org.ksoap2;

public class HeaderProperty {
    private final String key;
    private final String value;

    public HeaderProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
