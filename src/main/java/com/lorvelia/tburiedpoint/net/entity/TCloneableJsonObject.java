package com.lorvelia.tburiedpoint.net.entity;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSONObject subclass that exposes clone; the clone holds its own copy of the name-value pairs.
 */
public class TCloneableJsonObject extends JSONObject implements Cloneable {

    public TCloneableJsonObject() {
        super();
    }

    public TCloneableJsonObject(Map copyFrom) {
        super(copyFrom);
    }

    /**
     * Marked as an auto-increment primary key for the ORM, but JSONObject serialization never sees
     * it.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int rank;

    /**
     * Construct a JSONObject from a JSONTokener.
     *
     * @param readFrom A JSONTokener object containing the source string.
     * @throws JSONException If the source cannot be parsed.
     */
    public TCloneableJsonObject(JSONTokener readFrom) throws JSONException {
        super(readFrom);
    }

    /**
     * Construct a JSONObject from a source JSON text string.
     *
     * @param source    A string beginning
     *                  with <code>{</code>&nbsp;<small>(left brace)</small> and ending
     *                  with <code>}</code>&nbsp;<small>(right brace)</small>.
     * @throws JSONException If the source cannot be parsed.
     */
    public TCloneableJsonObject(String source) throws JSONException {
        super(source);
    }

    /**
     * Construct a JSONObject from a subset of another JSONObject.
     * An array of strings is used to identify the keys that should be copied.
     * Missing keys are ignored.
     *
     * @param copyFrom A JSONObject.
     * @param names An array of strings.
     */
    public TCloneableJsonObject(JSONObject copyFrom, String[] names) throws JSONException {
        super(copyFrom, names);
    }

    /**
     * Made public so callers outside the class can call clone.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        try {
            TCloneableJsonObject copy = new TCloneableJsonObject(toString());
            copy.rank = rank;
            return copy;
        } catch (JSONException e) {
            throw new CloneNotSupportedException(e.getMessage());
        }
    }
}
