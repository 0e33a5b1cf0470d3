/*
 * Stand-in for the marketing SDK's Identity extension (com.adobe.marketing.mobile): only the class
 * that MobileCore.registerExtensions is given.
 */
package com.adobe.marketing.mobile;

public final class Identity {
    public static final Class<? extends Extension> EXTENSION = IdentityExtension.class;

    private Identity() {
    }

    static final class IdentityExtension extends Extension {
    }
}
