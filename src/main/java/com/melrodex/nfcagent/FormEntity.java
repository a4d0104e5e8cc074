package com.melrodex.nfcagent;

import java.util.HashMap;

/**
 * Fields of a form sent to the agent with a cardlet request.
 */
public class FormEntity {

    private final HashMap<String, String> fields;

    public FormEntity(HashMap<String, String> fields) {
        this.fields = fields;
    }

    public HashMap<String, String> getFields() {
        return fields;
    }
}
