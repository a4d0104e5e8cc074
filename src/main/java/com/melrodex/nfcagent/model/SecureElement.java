package com.melrodex.nfcagent.model;

/**
 * A secure element of the device: its type and its id (the ICCID for a SIM).
 */
public class SecureElement {

    private final SeType type;
    private final String id;

    public SecureElement(SeType type, String id) {
        this.type = type;
        this.id = id;
    }

    public SeType getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    /** a secure element of a known type, with an id */
    public boolean isAvailable() {
        return id != null && !id.isEmpty() && type != null && type != SeType.NONE && type != SeType.UNKNOWN;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SecureElement)) return false;
        SecureElement other = (SecureElement) obj;
        return type == other.type && (id == null ? other.id == null : id.equals(other.id));
    }

    @Override
    public int hashCode() {
        return (id == null ? 0 : id.hashCode()) * 31 + (type == null ? 0 : type.hashCode());
    }
}
