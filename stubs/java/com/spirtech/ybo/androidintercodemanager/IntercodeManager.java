// Stand-in for the card-data decoder library (vendor library, not served). It decodes card records
// with a plain data model of its own: each model is a list of fields of fixed bit widths, packed
// most significant bit first from the first byte of the record. A field whose bits are all zero is
// absent from the result, except the status fields. Each present field comes as
// {"HexVal": raw value in upper-case hex, "Decoded": {"Value": ...}}, the value shaped by its kind:
// a number, a date (days since 01/01/1997, as dd/MM/yyyy), a tariff code (decimal text), a
// best-contract tariff ({"Type": its high byte in hex}) or a counter reference
// ({"CounterStructureNumber": n}). getDBM gives a model's fields with their widths and kinds.
package com.spirtech.ybo.androidintercodemanager;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntercodeManager {

    private static IntercodeManager instance;
    private final Map<String, String[]> models = new LinkedHashMap<>();

    public static IntercodeManager getInstance(Context context) {
        return getInstance();
    }

    public static synchronized IntercodeManager getInstance() {
        if (instance == null) instance = new IntercodeManager();
        return instance;
    }

    /** Loads the data model: "name:bits:kind" per field. */
    public void setupIntercodeDataModel() {
        if (!models.isEmpty()) return;
        models.put("EnvironmentHolder", new String[]{"EnvApplicationVersionNumber:6:number",
                "EnvApplicationValidityEndDate:14:date", "HolderDataCardStatus:4:status", "HolderProfileNumber:8:number"});
        String[] best = new String[8];
        for (int n = 1; n <= 4; n++) {
            best[2 * n - 2] = "BestContractTariff" + n + ":16:best";
            best[2 * n - 1] = "BestContractPointer" + n + ":5:number";
        }
        models.put("BestContracts", best);
        String[] dated = {"ContractTariff:16:tariff", "ContractValidityStartDate:14:date", "ContractValidityEndDate:14:date"};
        models.put("ContractModel17h", dated);
        models.put("ContractModel46h", dated);
        models.put("ContractModelFFh", dated);
        models.put("ContractModel20h", new String[]{"ContractTariff:16:tariff", "ContractValidityEndDate:14:date",
                "ContractValidityJourneys:8:counter"});
        models.put("EventModel", new String[]{"EventDateStamp:14:date", "EventTimeStamp:11:number",
                "EventCode:8:number", "EventContractPointer:5:number"});
        models.put("CounterModel", new String[]{"CounterVal:24:status"});
    }

    private String[] model(String alias) throws Exception {
        setupIntercodeDataModel();
        // numbered counter structures share the counter model
        String[] fields = models.get(alias.startsWith("CounterModel") ? "CounterModel" : alias);
        if (fields == null) throw new Exception("unknown data model " + alias);
        return fields;
    }

    public JSONObject getDBM(String alias) throws Exception {
        JSONArray fields = new JSONArray();
        for (String f : model(alias)) {
            String[] p = f.split(":");
            fields.put(new JSONObject().put("name", p[0]).put("bits", Integer.parseInt(p[1])).put("kind", p[2]));
        }
        return new JSONObject().put("name", alias).put("fields", fields);
    }

    public JSONObject decode(byte[] record, String alias) throws Exception {
        JSONObject out = new JSONObject();
        int bit = 0;
        for (String f : model(alias)) {
            String[] p = f.split(":");
            int width = Integer.parseInt(p[1]);
            long raw = 0;
            for (int i = 0; i < width; i++, bit++) {
                int b = bit / 8 < record.length ? (record[bit / 8] >> (7 - bit % 8)) & 1 : 0;
                raw = (raw << 1) | b;
            }
            if (raw == 0 && !p[2].equals("status")) continue;
            out.put(p[0], new JSONObject().put("HexVal", Long.toHexString(raw).toUpperCase())
                    .put("Decoded", new JSONObject().put("Value", value(p[2], raw))));
        }
        return out;
    }

    private Object value(String kind, long raw) throws Exception {
        switch (kind) {
            case "date":
                Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                c.clear();
                c.set(1997, Calendar.JANUARY, 1);
                c.add(Calendar.DAY_OF_MONTH, (int) raw);
                SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
                f.setTimeZone(TimeZone.getTimeZone("UTC"));
                return f.format(c.getTime());
            case "tariff":
                return String.valueOf(raw);
            case "best":
                return new JSONObject().put("Type", Long.toHexString(raw >> 8).toUpperCase());
            case "counter":
                return new JSONObject().put("CounterStructureNumber", raw);
            default:
                return raw;
        }
    }
}
