/*
 * Maps each configuration screen to a display title and an activity class. It has a single entry,
 * CONFIGURATION_CATALOGUE, which pairs "Catalogue" with CatalogueActivity.
 */
package app.config;

import au.com.brirenix.mobile.activity.catalogue.CatalogueActivity;

public enum ConfigurationScreen {

    CONFIGURATION_CATALOGUE("Catalogue", CatalogueActivity.class),
    ;

    private final String title;
    private final Class<?> activityClass;

    ConfigurationScreen(String title, Class<?> activityClass) {
        this.title = title;
        this.activityClass = activityClass;
    }
    public final String getTitle() {
        return title;
    }
    public final Class<?> getActivityClass() { return this.activityClass; }
}
