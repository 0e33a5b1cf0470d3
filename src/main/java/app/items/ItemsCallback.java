package app.items;

import content.ListItem;

import java.util.List;

/**
 * Delivers the whole list of ListItem entries in one call.
 */
public interface ItemsCallback {
    void onItems(List<ListItem> items);
}
