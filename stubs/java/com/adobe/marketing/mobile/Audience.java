/*
 * Stand-in for the marketing SDK's Audience extension (com.adobe.marketing.mobile): only the class
 * that MobileCore.registerExtensions is given.
 */
package com.adobe.marketing.mobile;

public final class Audience {
    public static final Class<? extends Extension> EXTENSION = AudienceExtension.class;

    private Audience() {
    }

    static final class AudienceExtension extends Extension {
    }
}
