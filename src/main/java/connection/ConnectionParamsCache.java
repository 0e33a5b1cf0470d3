/*
 * Keeps one tenant's connection settings in memory: service domains, two CDN version strings and
 * two flags. Each value is mirrored in PreferenceStore under its key plus tenantId. The
 * constructor loads every value once, and each setter and updateCsdsDomains writes the preference
 * and the field together, so a later instance for the same tenant starts from the last written
 * values. updateCsdsDomains runs each known domain label through updateDomain, and getDomain and
 * hasAllDomains read the fields back.
 */
package connection;

import java.util.HashMap;

import app.preview.PreviewValidator;
import errors.ErrorCode;
import injection.DependencyContainer;
import logging.Logger;
import preferences.PreferenceStore;

public class ConnectionParamsCache implements ConnectionParams {
    private boolean fullConnectionFlowRequired;
    private boolean autoMessagesEnabled;
    /**
     * Second part of every preference key, which keeps one tenant's stored values apart from
     * another's.
     */
    private final String tenantId;

    //domains
    private String asyncMessagingEntDomain;
    private String tokenizerDomain;
    private String idpDomain;
    private String pusherDomain;
    private String acCdnDomain;
    private String leCdnDomain;
    private String loggosDomain;
    private String swiftDomain;
    private String msgHistDomain;
    private String eventManagerDomain;
    private String otelDomain;

    //cdn version
    private String acCdnVersion;
    private String leCdnVersion;

    public ConnectionParamsCache(String brandId) {
        tenantId = brandId;
        // Missing preferences default to null for domains and versions, true for the
        // full-connection flag and false for auto messages, so a tenant with nothing stored needs
        // the full connection flow.
        asyncMessagingEntDomain = PreferenceStore.getInstance().getString("asyncMessagingEnt", tenantId,null);
        tokenizerDomain = PreferenceStore.getInstance().getString("tokenizer", tenantId,null);
        idpDomain = PreferenceStore.getInstance().getString("idp", tenantId, null);
        pusherDomain = PreferenceStore.getInstance().getString("pusher", tenantId, null);
        acCdnDomain = PreferenceStore.getInstance().getString("acCdnDomain", tenantId, null);
        leCdnDomain = PreferenceStore.getInstance().getString("leCdnDomain", tenantId, null);
        loggosDomain = PreferenceStore.getInstance().getString("loggos", tenantId, null);
        swiftDomain = PreferenceStore.getInstance().getString("swift", tenantId, null);
        msgHistDomain = PreferenceStore.getInstance().getString("msgHist", tenantId, null);
        eventManagerDomain = PreferenceStore.getInstance().getString("eventManager", tenantId, null);
        otelDomain = PreferenceStore.getInstance().getString("otelDomainConsumerSdk", tenantId, null);
        acCdnVersion = PreferenceStore.getInstance().getString("ac_cdn_version_key", tenantId, null);
        leCdnVersion = PreferenceStore.getInstance().getString("le_cdn_version_key", tenantId, null);
        fullConnectionFlowRequired = PreferenceStore.getInstance().getBoolean("full_connection_flow_required_key", tenantId, true);
        autoMessagesEnabled = PreferenceStore.getInstance().getBoolean("auto_messages_enabled_key", tenantId, false);
    }

    /**
     * Example: stored "X" and map value "Y" persists "Y", sets the field and returns true. Stored
     * null and map "Y" persists "Y" but returns false, because a first value is not a change. A
     * label absent from the map writes nothing and returns false. The switch labels must match
     * those in getDomain; a label missing here would be persisted but never reach its field.
     */
    private boolean updateDomain(HashMap<String, String> domainsMap, String key, String previousDomain) {
        boolean isUpdated = false;
        String newDomain = domainsMap.get(key);
        if (newDomain != null) {
            PreferenceStore.getInstance().putString(key, tenantId, newDomain);
            if (previousDomain != null && !newDomain.equals(previousDomain)) {
                isUpdated = true;
            }
            switch (key) {
                case "asyncMessagingEnt":
                    asyncMessagingEntDomain = newDomain;
                    break;
                case "tokenizer":
                    tokenizerDomain = newDomain;
                    break;
                case "idp":
                    idpDomain = newDomain;
                    break;
                case "pusher":
                    pusherDomain = newDomain;
                    break;
                case "acCdnDomain":
                    acCdnDomain = newDomain;
                    break;
                case "leCdnDomain":
                    leCdnDomain = newDomain;
                    break;
                case "loggos":
                    loggosDomain = newDomain;
                    break;
                case "swift":
                    swiftDomain = newDomain;
                    break;
                case "msgHist":
                    msgHistDomain = newDomain;
                    break;
                case "eventManager":
                    eventManagerDomain = newDomain;
                    break;
                case "otelDomainConsumerSdk":
                    otelDomain = newDomain;
                    break;
            }
        }
        return isUpdated;
    }

    @Override
    public boolean isCdnVersionValid() {
        // Versions are validated only once both are known; while either is null the check passes.
        // Example: acCdnVersion set and leCdnVersion null returns true without calling
        // PreviewValidator.
        if (leCdnVersion != null && acCdnVersion != null) {
            return PreviewValidator.isValid(acCdnVersion) && PreviewValidator.isValid(leCdnVersion);
        }
        return true;
    }

    @Override
    public void setFullConnectionFlowRequired(boolean isRequired) {
        fullConnectionFlowRequired = isRequired;
        PreferenceStore.getInstance().putBoolean("full_connection_flow_required_key", tenantId, fullConnectionFlowRequired);
    }

    @Override
    public void setAcCdnVersion(String cdnVersion) {
        // A null version is ignored, so the previous value is kept both in preferences and in
        // memory.
        if (cdnVersion != null) {
            PreferenceStore.getInstance().putString("ac_cdn_version_key", tenantId, cdnVersion);
            acCdnVersion = cdnVersion;
        }
    }

    @Override
    public void setLeCdnVersion(String cdnVersion) {
        if (cdnVersion != null) {
            PreferenceStore.getInstance().putString("le_cdn_version_key", tenantId, cdnVersion);
            leCdnVersion = cdnVersion;
        }
    }

    @Override
    public boolean isFullConnectionFlowRequired() {
        return fullConnectionFlowRequired;
    }

    @Override
    public void setAutoMessagesEnabled(boolean isEnabled) {
        autoMessagesEnabled = isEnabled;
        PreferenceStore.getInstance().putBoolean("auto_messages_enabled_key", tenantId,autoMessagesEnabled);
    }

    @Override
    public boolean isAutoMessagesEnabled() {
        return autoMessagesEnabled;
    }

    @Override
    public String getDomain(String domainLabel) {
        String domain = null;
        // An unknown label returns null, the same as a known label not yet received. A null label
        // throws NullPointerException, since switching on a null String does.
        switch (domainLabel) {
            case "asyncMessagingEnt":
                domain = asyncMessagingEntDomain;
                break;
            case "tokenizer":
                domain = tokenizerDomain;
                break;
            case "idp":
                domain = idpDomain;
                break;
            case "pusher":
                domain = pusherDomain;
                break;
            case "acCdnDomain":
                domain = acCdnDomain;
                break;
            case "leCdnDomain":
                domain = leCdnDomain;
                break;
            case "loggos":
                domain = loggosDomain;
                break;
            case "swift":
                domain = swiftDomain;
                break;
            case "msgHist":
                domain = msgHistDomain;
                break;
            case "eventManager":
                domain = eventManagerDomain;
                break;
            case "otelDomainConsumerSdk":
                domain = otelDomain;
                break;
        }
        return domain;
    }

    @Override
    public boolean updateCsdsDomains(HashMap<String, String> domainsMap) {
        boolean isUpdated = false;
        if (domainsMap != null) {
            // Each later updateDomain call sits in its own if rather than an || chain, so every
            // label is still persisted after an earlier one has reported a change.
            isUpdated = updateDomain(domainsMap, "asyncMessagingEnt", asyncMessagingEntDomain);
            if (updateDomain(domainsMap, "tokenizer", tokenizerDomain)) {
                isUpdated = true;
            }
            if (updateDomain(domainsMap, "idp", idpDomain)) {
                isUpdated = true;
            }
            if (updateDomain(domainsMap, "pusher", pusherDomain)) {
                isUpdated = true;
            }
            if (updateDomain(domainsMap, "acCdnDomain", acCdnDomain)) {
                isUpdated = true;
            }
            if (updateDomain(domainsMap, "leCdnDomain", leCdnDomain)) {
                isUpdated = true;
            }
            if (updateDomain(domainsMap, "loggos", loggosDomain)) {
                isUpdated = true;
            }
            if (updateDomain(domainsMap, "swift", swiftDomain)) {
                isUpdated = true;
            }
            if (updateDomain(domainsMap, "msgHist", msgHistDomain)) {
                isUpdated = true;
            }
            if (updateDomain(domainsMap, "eventManager", eventManagerDomain)) {
                isUpdated = true;
            }
            if (updateDomain(domainsMap, "otelDomainConsumerSdk", otelDomain)) {
                isUpdated = true;
            }
            // The whole map, including labels not handled above, also goes to the domain store,
            // but only once the dependency graph is initialized; before that, only this cache and
            // preferences change.
            DependencyContainer di = DependencyContainer.instance;
            if (di.isInitialized()) {
                di.getGraph().getDomainStore().updateDomains(domainsMap);
            }
        } else {
            // With a null map nothing is stored and the method returns false.
            Logger.instance.error("ConnectionParamsCache", ErrorCode.ERR_0000000F, "updateCsdsDomains: domains received are null");
        }
        return isUpdated;
    }

    @Override
    public boolean hasAllDomains() {
        // Checks eight labels only; swift, eventManager and otelDomainConsumerSdk may still be
        // null when this returns true.
        return asyncMessagingEntDomain != null && tokenizerDomain != null && idpDomain != null && pusherDomain != null &&
                acCdnDomain != null && leCdnDomain != null && loggosDomain != null
                && msgHistDomain != null;
    }
}
