/*
 * Stand-in for the marketing SDK (com.adobe.marketing.mobile): the base type of the extensions that
 * MobileCore.registerExtensions takes; it keeps which of them are registered.
 */
package com.adobe.marketing.mobile;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class Extension {
    private static final Set<Class<? extends Extension>> registered = new LinkedHashSet<>();

    static synchronized int register(Class<? extends Extension> extension) {
        registered.add(extension);
        return registered.size();
    }

    protected static synchronized boolean isRegistered(Class<? extends Extension> extension) {
        return registered.contains(extension);
    }
}
