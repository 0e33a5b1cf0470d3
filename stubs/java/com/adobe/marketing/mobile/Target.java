/*
 * Stand-in for the marketing SDK's Target extension (com.adobe.marketing.mobile): only the class
 * that MobileCore.registerExtensions is given.
 */
package com.adobe.marketing.mobile;

public final class Target {
    public static final Class<? extends Extension> EXTENSION = TargetExtension.class;

    private Target() {
    }

    static final class TargetExtension extends Extension {
    }
}
