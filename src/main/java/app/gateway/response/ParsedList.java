/*
 * Turns JSON array text into a list of items. Each item is created with createItem and then parses
 * its own element text.
 */
package app.gateway.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import app.net.callback.MessageListener;

public abstract class ParsedList<T extends MessageListener> implements MessageListener {
    private List<T> items = new ArrayList<>();

    public List<T> getItems() {
        return items;
    }

    protected abstract T createItem();

    @Override
    public void onMessage(String message) {
        // The list is cleared first, so each call replaces the previous contents, and a null
        // message leaves it empty.
        items.clear();
        if(message == null) return;
        try {
            JSONArray json = new JSONArray(message);
            int count = json.length();
            for (int i = 0; i < count; i++) {
                String item = json.optString(i);
                // Elements that read as empty text are skipped rather than turned into blank
                // items.
                if(item.isEmpty()) {
                    continue;
                }
                T entry = createItem();
                entry.onMessage(item);
                items.add(entry);
            }
        } catch (Exception e) {
        }
    }
}
