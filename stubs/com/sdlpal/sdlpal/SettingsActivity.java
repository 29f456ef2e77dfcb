// Stand-in for the engine's settings, which can't be had here: collects settings and writes them
// as Key=Value lines to sdlpal.cfg in the game path given to MainActivity.setAppPath.
package com.sdlpal.sdlpal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public class SettingsActivity {
    private static final Map<String, String> config = new TreeMap<>();

    /** A null value removes the key. */
    public static void setConfigString(String key, String value) {
        if (value == null) {
            config.remove(key);
        } else {
            config.put(key, value);
        }
    }

    public static void setConfigInt(String key, int value) {
        config.put(key, String.valueOf(value));
    }

    public static void setConfigBoolean(String key, boolean value) {
        config.put(key, String.valueOf(value));
    }

    public static boolean saveConfigFile() {
        new File(MainActivity.gamePath).mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(MainActivity.gamePath, "sdlpal.cfg")), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, String> entry : config.entrySet()) {
                writer.write(entry.getKey() + "=" + entry.getValue() + "\n");
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
