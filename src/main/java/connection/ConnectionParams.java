package connection;

import java.util.HashMap;

public interface ConnectionParams {

    /**
     * Reports whether the stored AC and LE CDN versions are acceptable. Implementations decide how
     * an unknown version counts.
     */
    boolean isCdnVersionValid();

    /**
     * Allows to control the connection flow.
     *
     * @param isRequired - true for the full connection flow
     */
    void setFullConnectionFlowRequired(boolean isRequired);

    /**
     * Turns auto messages on or off; the value is read back through isAutoMessagesEnabled.
     */
    void setAutoMessagesEnabled(boolean isEnabled);

    /**
     * Allows to get auto messages enabled status
     * @return   - true if enabled
     */
    boolean isAutoMessagesEnabled();

    /**
     * Set the version of AC CDN
     * @param cdnVersion - version to set
     */
    void setAcCdnVersion(String cdnVersion);

    /**
     * Set the version of LE CDN
     * @param cdnVersion - version to set
     */
    void setLeCdnVersion(String cdnVersion);
    /**
     * Return flag that indicates whether the full connection flow is required
     *
     * @return - true if full connection flow required
     */
    boolean isFullConnectionFlowRequired();

    /**
     * Get domain.
     *
     * @param domainLabel - domain key, e.g. "asyncMessagingEnt"
     *
     * @return - domain
     */
    String getDomain(String domainLabel);

    /**
     * Stores the domains received from CSDS.
     *
     * @return - true if a previously known domain has changed
     */
    boolean updateCsdsDomains(HashMap<String, String> domainsMap);

    /**
     * Checks whether the required domains are known.
     *
     * @return - true if all required domains are set
     */
    boolean hasAllDomains();

}
