/*
 * Two campaign groups; each CampfireFeature entry names one of them.
 */
package app.config;

public enum CampaignType {
    CAMPFIRE,
    CAMPSITE
}
