/*
 * Declares one method that turns a JSONObject, for a Dataset, into a ParsedEntry.
 */
package app.importer;

import app.dataset.Dataset;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonEntryParser {
    ParsedEntry parse(Dataset dataset, JSONObject json) throws JSONException;
}
