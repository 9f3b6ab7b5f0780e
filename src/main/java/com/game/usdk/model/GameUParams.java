/*
 * Keeps its own copy of a string-to-string settings map and hands out single values by key.
 */
package com.game.usdk.model;

import java.util.HashMap;
import java.util.Map;

public class GameUParams {
    private final Map<String, String> config = new HashMap<>();

    /**
     * A null map gives an empty config, and later changes to the caller's map do not show up here;
     * getString returns null for an absent key.
     */
    public GameUParams(Map<String, String> config) {
        if (config != null) {
            this.config.putAll(config);
        }
    }

    public String getString(String key) {
        return config.get(key);
    }

    @Override
    public String toString() {
        return config.toString();
    }
}
