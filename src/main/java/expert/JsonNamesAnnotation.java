/*
 * Implements the JsonNames annotation interface as an ordinary object, so a names array can stand
 * where a JsonNames annotation instance is expected, with annotation-style equality, hashing and
 * string form.
 */
package expert;

import java.util.Arrays;

import kotlinx.serialization.json.JsonNames;

public final class JsonNamesAnnotation implements JsonNames {
    public final String[] names;

    public JsonNamesAnnotation(String[] names) {
        // The array is kept as passed and names() returns that same reference, so later changes to
        // it show through.
        this.names = names;
    }

    @Override
    public Class annotationType() {
        return JsonNames.class;
    }

    public boolean equals(Object other) {
        if(!(other instanceof JsonNames)) {
            return false;
        }

        // Compares array contents against any JsonNames, not only this class.
        return Arrays.equals(this.names(), ((JsonNames)other).names()) ? true : false;
    }

    public int hashCode() {
        // Arrays equal under Arrays.equals get equal hashes, keeping hashCode consistent with
        // equals.
        return Arrays.hashCode(this.names) ^ 0x17AFCCB8;
    }

    @Override  // kotlinx.serialization.json.JsonNames
    public String[] names() {
        return this.names;
    }

    @Override
    public String toString() {
        return "@kotlinx.serialization.json.JsonNames(names=" + Arrays.toString(this.names) + ")";
    }
}
