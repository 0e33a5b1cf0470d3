/*
 * Stand-in for the marketing SDK's Messaging extension (com.adobe.marketing.mobile): only the class
 * that MobileCore.registerExtensions is given.
 */
package com.adobe.marketing.mobile;

public final class Messaging {
    public static final Class<? extends Extension> EXTENSION = MessagingExtension.class;

    private Messaging() {
    }

    static final class MessagingExtension extends Extension {
    }
}
