/*
 * Stand-in for the marketing SDK's Places extension (com.adobe.marketing.mobile): only the class
 * that MobileCore.registerExtensions is given.
 */
package com.adobe.marketing.mobile;

public final class Places {
    public static final Class<? extends Extension> EXTENSION = PlacesExtension.class;

    private Places() {
    }

    static final class PlacesExtension extends Extension {
    }
}
