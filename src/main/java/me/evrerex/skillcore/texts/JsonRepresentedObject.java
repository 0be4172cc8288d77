/*
 * Contract for objects that serialize themselves by writing to a Gson JsonWriter.
 */
package me.evrerex.skillcore.texts;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

interface JsonRepresentedObject {

    void writeJson(JsonWriter writer) throws IOException;

}
