/*
 * Stand-in for the marketing SDK's Lifecycle extension (com.adobe.marketing.mobile): only the class
 * that MobileCore.registerExtensions is given.
 */
package com.adobe.marketing.mobile;

public final class Lifecycle {
    public static final Class<? extends Extension> EXTENSION = LifecycleExtension.class;

    private Lifecycle() {
    }

    static final class LifecycleExtension extends Extension {
    }
}
