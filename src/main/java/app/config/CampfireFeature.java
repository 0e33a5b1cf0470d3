/*
 * Lists catalogue features, each pairing a campaign group, a display title and the Fragment class
 * that shows it. Entries are read only through the three getters. Declaration order fixes
 * ordinal() and values() order for any list built from them.
 */
package app.config;

import campfire.CampfireSheetFragment;
import campfire.CampfireButtonsFragment;
import campfire.CampfireImageHeaderFragment;
import campfire.CampfireInfinityScrollFragment;
import campfire.OutlineTextFieldFragment;
import campfire.ScrollPageHeaderFragment;
import campfire.StepperFragment;
import campfire.TileHeaderFragment;
import campfire.TileRowsFragment;
import campfire.CatalogueCampfireToastsFragment;
import campfire.CatalogueCampfireDialogFragment;

import androidx.fragment.app.Fragment;

public enum CampfireFeature {

    CAMPFIRE_PAGE_HEADER(CampaignType.CAMPFIRE, "Page Header", ScrollPageHeaderFragment.class),
    CAMPFIRE_BUTTONS(CampaignType.CAMPFIRE, "Buttons", CampfireButtonsFragment.class),
    CAMPFIRE_TOASTS(CampaignType.CAMPFIRE, "Toasts", CatalogueCampfireToastsFragment.class),
    CAMPFIRE_TILE_ROWS(CampaignType.CAMPFIRE, "Tile Rows", TileRowsFragment.class),
    CAMPFIRE_DIALOG(CampaignType.CAMPFIRE, "Dialog", CatalogueCampfireDialogFragment.class),
    CAMPFIRE_OUTLINE_TEXT_FIELD(CampaignType.CAMPFIRE, "Outline Text Field", OutlineTextFieldFragment.class),
    CAMPFIRE_TILE_HEADER_ROW(CampaignType.CAMPSITE, "Tile Header Row", TileHeaderFragment.class),
    CAMPFIRE_IMAGE_HEADER_TILE(CampaignType.CAMPSITE, "Image Header Tile", CampfireImageHeaderFragment.class),
    CAMPFIRE_BOTTOM_SHEET(CampaignType.CAMPSITE, "Bottom Sheet", CampfireSheetFragment.class),
    CAMPFIRE_STEPPER(CampaignType.CAMPSITE, "Stepper", StepperFragment.class),
    CAMPFIRE_INFINITY_SCROLL(CampaignType.CAMPSITE, "Infinity Scroll", CampfireInfinityScrollFragment.class),

    /**
     * The lone semicolon ends the constant list so the fields and the constructor can follow; new
     * entries go above it.
     */
    ;

    /**
     * Several entries with the CAMPFIRE_ prefix belong to CAMPSITE, for example CAMPFIRE_STEPPER,
     * so group by this field and not by the constant name.
     */
    private final CampaignType campaign;
    private final String title;
    /**
     * A Class object, not an instance; this enum never creates a Fragment itself.
     */
    private final Class<? extends Fragment> fragmentClass;

    CampfireFeature(CampaignType campaign, String title, Class<? extends Fragment> fragmentClass) {
        this.campaign = campaign;
        this.title = title;
        this.fragmentClass = fragmentClass;
    }
    public final String getTitle() {
        return title;
    }
    public final Class<? extends Fragment> getFragmentClass() { return this.fragmentClass; }
    public final CampaignType getCampaign() { return this.campaign; }
}
