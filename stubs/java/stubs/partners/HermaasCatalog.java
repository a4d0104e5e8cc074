package stubs.partners;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The offers of the booking stand-in, read from the data file hermaas-products.json beside it.
 */
final class HermaasCatalog {

    private HermaasCatalog() {
    }

    static JsonArray products() {
        try (Reader reader = new InputStreamReader(
                HermaasCatalog.class.getResourceAsStream("hermaas-products.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonArray();
        } catch (Exception e) {
            throw new IllegalStateException("hermaas-products.json can't be read", e);
        }
    }

    static JsonObject product(int id) {
        for (JsonElement element : products()) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) return element.getAsJsonObject();
        }
        return null;
    }
}
