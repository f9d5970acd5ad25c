// Stand-in for the light-bulb addon's script table (computer.script.ScriptMap): an ordered key/value map for script events.
package de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.script;

import java.util.LinkedHashMap;

public class ScriptMap extends LinkedHashMap<String, Object> {
    public ScriptMap with(String key, Object value) {
        put(key, value);
        return this;
    }
}
