/*
 * Gson adapter that reads integers leniently. JSON null becomes 0, and any other value is read as
 * text, parsed as a double and cut toward zero.
 */
package com.belrovio.util.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Integer fields the server sends empty, null or as text read as 0.
 */
public class DHCC_IntDefault0Adapter extends TypeAdapter<Integer> {

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        // Writes the value unchanged, so a null Integer is written as JSON null.
        out.value(value);
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0;
        }
        // For example "12.9" gives 12, while "abc" or "" give 0.
        String text = in.nextString();
        try {
            return (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
