/*
 * Stand-in for the marketing SDK's edge identity (com.adobe.marketing.mobile.edge.identity): one
 * identifier of an IdentityMap.
 */
package com.adobe.marketing.mobile.edge.identity;

public final class IdentityItem {
    private final String id;

    public IdentityItem(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
