package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/** Changes to the back-end's state that a test needs and no request makes. */
public final class TestState {

    private TestState() {
    }

    /** Adds a top-level area without sub-areas to mall 1, listed before the others. */
    public static void addFirstAreaWithoutChildren(Server server, String name) {
        Store st = server.store;
        synchronized (st) {
            Store.Area a = new Store.Area();
            a.id = st.nextId();
            a.mallId = "1";
            a.parentId = "";
            a.name = name;
            Map<String, Store.Area> rest = new LinkedHashMap<>(st.areas);
            st.areas.clear();
            st.areas.put(a.id, a);
            st.areas.putAll(rest);
        }
    }

    /** Leaves min_size out of the config of every form field. */
    public static void dropMinSize(Server server) {
        synchronized (server.store) {
            for (Store.Item it : server.store.items.values()) {
                for (JsonElement f : it.formExts) {
                    JsonObject config = JsonParser.parseString(f.getAsJsonObject().get("config").getAsString()).getAsJsonObject();
                    config.remove("min_size");
                    f.getAsJsonObject().addProperty("config", config.toString());
                }
            }
        }
    }
}
