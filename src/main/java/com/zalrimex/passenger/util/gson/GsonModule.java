package com.zalrimex.passenger.util.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import dagger.Module;
import dagger.Provides;

import org.joda.time.DateTime;
import org.joda.time.Period;

/**
 * Provides the GsonBuilder for the passenger API, the socket payloads and the stored preferences.
 * JSON names are the Java field names; Joda DateTime and Period travel as ISO-8601 strings; fields
 * marked {@link NeverSerialize} are left out of JSON both ways (Gson would otherwise still build an
 * adapter for their type, such as a WebView's).
 */
@Module(library = true)
public class GsonModule {
    // Not scoped: a GsonBuilder is mutable, so every injection point gets its own.
    @Provides
    GsonBuilder provideGsonBuilder() {
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                .registerTypeAdapter(DateTime.class,
                        (JsonSerializer<DateTime>) (src, type, context) -> new JsonPrimitive(src.toString()))
                .registerTypeAdapter(DateTime.class,
                        (JsonDeserializer<DateTime>) (json, type, context) -> DateTime.parse(json.getAsString()))
                .registerTypeAdapter(Period.class,
                        (JsonSerializer<Period>) (src, type, context) -> new JsonPrimitive(src.toString()))
                .registerTypeAdapter(Period.class,
                        (JsonDeserializer<Period>) (json, type, context) -> Period.parse(json.getAsString()))
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getAnnotation(NeverSerialize.class) != null;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                });
    }
}
