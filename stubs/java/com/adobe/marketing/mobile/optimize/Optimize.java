/*
 * Stand-in for the marketing SDK's Optimize extension (com.adobe.marketing.mobile.optimize): only
 * the class that MobileCore.registerExtensions is given.
 */
package com.adobe.marketing.mobile.optimize;

import com.adobe.marketing.mobile.Extension;

public final class Optimize {
    public static final Class<? extends Extension> EXTENSION = OptimizeExtension.class;

    private Optimize() {
    }

    static final class OptimizeExtension extends Extension {
    }
}
