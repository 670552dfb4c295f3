/*
 * Wraps a SharedPreferences store with typed getters and setters. Objects are stored as JSON
 * strings, built by a Gson created from the injected builder. Object reads go through getString
 * and object writes through putString, so objects and plain strings share one key space and the
 * same commit path.
 */
package com.zalrimex.passenger.repository;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import javax.inject.Inject;

import timber.log.Timber;

public class SharedPreferencesRepository {
    private GsonBuilder gsonBuilder;
    private SharedPreferences sharedPreferences;

    @Inject
    public SharedPreferencesRepository(GsonBuilder gsonBuilder, SharedPreferences sharedPreferences) {
        this.gsonBuilder = gsonBuilder;
        this.sharedPreferences = sharedPreferences;
    }

    public boolean contains(String key) {
        return sharedPreferences.contains(key);
    }

    public long getLong(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        // apply queues the write and returns at once. putInt and putString use commit instead,
        // which writes before returning.
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public float getFloat(String key, float defaultValue) {
        return sharedPreferences.getFloat(key, defaultValue);
    }

    public void putFloat(String key, float value) {
        sharedPreferences.edit().putFloat(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // commit blocks until the write is done and returns whether it succeeded; the result is
        // only logged.
        boolean success = sharedPreferences.edit().putString(key, value).commit();
        Timber.d("put string okay :%s", success);
    }

    public <T> T getObject(String key, Class<T> valueClass, T defaultValue) {
        return getObject(key, (Type) valueClass, defaultValue);
    }

    /**
     * A missing or removed key returns defaultValue without using Gson. Otherwise a new Gson is
     * built on each call, and parsing may throw if the stored text is not valid JSON for typeOfT.
     */
    public <T> T getObject(String key, Type typeOfT, T defaultValue) {
        String jsonString = getString(key, null);
        if (jsonString == null) {
            return defaultValue;
        }

        Gson gson = gsonBuilder.create();
        return gson.fromJson(jsonString, typeOfT);
    }

    public void putObject(String key, Object object) {
        // A null object writes a null string, which SharedPreferences treats as removing the key,
        // so a later getObject returns its default.
        String jsonString = null;
        if (object != null) {
            Gson gson = gsonBuilder.create();
            jsonString = gson.toJson(object);
        }
        putString(key, jsonString);
    }

    public void clearAll() {
        sharedPreferences.edit().clear().apply();
    }
}
