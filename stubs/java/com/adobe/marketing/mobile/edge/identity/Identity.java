/*
 * Stand-in for the marketing SDK's edge identity extension
 * (com.adobe.marketing.mobile.edge.identity.Identity): keeps this install's experience cloud id
 * (made once per process) and the identities the app adds; nothing goes over the network.
 */
package com.adobe.marketing.mobile.edge.identity;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.AdobeCallbackWithError;
import com.adobe.marketing.mobile.AdobeError;
import com.adobe.marketing.mobile.Extension;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

/**
 * getExperienceCloudId calls back at once on the caller's thread: with the random id only after
 * IdentityExtension is registered, otherwise with fail(EXTENSION_NOT_INITIALIZED), or with
 * call(null) when the callback has no fail.
 */
public final class Identity {
    public static final Class<? extends Extension> EXTENSION = IdentityExtension.class;

    private static final IdentityMap identities = new IdentityMap();
    private static String experienceCloudId;

    private Identity() {
    }

    public static void getExperienceCloudId(AdobeCallback<String> callback) {
        String ecid = IdentityExtension.registered() ? ecid() : null;
        if (ecid == null && callback instanceof AdobeCallbackWithError) {
            ((AdobeCallbackWithError<String>) callback).fail(AdobeError.EXTENSION_NOT_INITIALIZED);
        } else {
            callback.call(ecid);
        }
    }

    public static void updateIdentities(IdentityMap identityMap) {
        synchronized (identities) {
            for (Map.Entry<String, List<IdentityItem>> entry : identityMap.asMap().entrySet()) {
                for (IdentityItem item : entry.getValue()) {
                    identities.addItem(item, entry.getKey());
                }
            }
        }
    }

    private static synchronized String ecid() {
        if (experienceCloudId == null) {
            // 38 decimal digits, as the service hands out.
            SecureRandom random = new SecureRandom();
            StringBuilder digits = new StringBuilder();
            while (digits.length() < 38) {
                digits.append(random.nextInt(10));
            }
            experienceCloudId = digits.toString();
        }
        return experienceCloudId;
    }

    static final class IdentityExtension extends Extension {
        static boolean registered() {
            return isRegistered(IdentityExtension.class);
        }
    }
}
