/*
 * Stand-in for the marketing SDK's Consent extension (com.adobe.marketing.mobile.edge.consent):
 * only the class that MobileCore.registerExtensions is given.
 */
package com.adobe.marketing.mobile.edge.consent;

import com.adobe.marketing.mobile.Extension;

public final class Consent {
    public static final Class<? extends Extension> EXTENSION = ConsentExtension.class;

    private Consent() {
    }

    static final class ConsentExtension extends Extension {
    }
}
