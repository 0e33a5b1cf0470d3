/*
 * Stand-in for the marketing SDK's Edge extension (com.adobe.marketing.mobile): only the class
 * that MobileCore.registerExtensions is given.
 */
package com.adobe.marketing.mobile;

public final class Edge {
    public static final Class<? extends Extension> EXTENSION = EdgeExtension.class;

    private Edge() {
    }

    static final class EdgeExtension extends Extension {
    }
}
