/*
 * HashMap copy of a raw map with getters that cast each value. A wrong type throws
 * ClassCastException, and getMap on an absent key throws because putAll rejects null.
 */
package com.zalrimex.passenger.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonMap extends HashMap {
    public JsonMap(Map map){
        putAll(map);
    }

    public JsonMap getMap(String key) {
        Map map = (Map) super.get(key);
        return new JsonMap(map);
    }

    public Number getNumber(String key) {
        return (Number) super.get(key);
    }

    public String getString(String key) {
        return (String) super.get(key);
    }

    public List getList(String key) {
        return (List) super.get(key);
    }
}
