/*
 * Stand-in for the marketing SDK's edge identity (com.adobe.marketing.mobile.edge.identity):
 * identifiers grouped by namespace.
 */
package com.adobe.marketing.mobile.edge.identity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps items per namespace in the order added; getIdentityItemsForNamespace returns a copy, empty
 * for an unknown namespace.
 */
public final class IdentityMap {
    private final Map<String, List<IdentityItem>> items = new LinkedHashMap<>();

    public void addItem(IdentityItem item, String namespace) {
        List<IdentityItem> namespaceItems = items.get(namespace);
        if (namespaceItems == null) {
            namespaceItems = new ArrayList<>();
            items.put(namespace, namespaceItems);
        }
        namespaceItems.add(item);
    }

    public List<IdentityItem> getIdentityItemsForNamespace(String namespace) {
        List<IdentityItem> namespaceItems = items.get(namespace);
        return namespaceItems == null ? new ArrayList<>() : new ArrayList<>(namespaceItems);
    }

    Map<String, List<IdentityItem>> asMap() {
        return items;
    }
}
