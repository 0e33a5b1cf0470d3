package app.config;

import campfire.CampfireBottomSheetFragment;
import campfire.CampfireButtonsFragment;
import campfire.CampfireImageHeaderFragment;
import campfire.CampfireInfinityScrollFragment;
import campfire.CampfireOutlineTextFieldFragment;
import campfire.CampfirePageHeaderFragment;
import campfire.CampfireStepperFragment;
import campfire.CampfireTileHeaderRowFragment;
import campfire.CampfireTileRowsFragment;
import campfire.CampfireToastsFragment;
import campfire.CatalogueCampfireDialogFragment;

import androidx.fragment.app.Fragment;

/**
 * Each entry pairs a catalogue title with its fragment class; the campaign field, not the name
 * prefix, sets its group.
 */
public enum CampfireFeature {

    CAMPFIRE_PAGE_HEADER(CampaignType.CAMPFIRE, "Page Header", CampfirePageHeaderFragment.class),
    CAMPFIRE_BUTTONS(CampaignType.CAMPFIRE, "Buttons", CampfireButtonsFragment.class),
    CAMPFIRE_TOASTS(CampaignType.CAMPFIRE, "Toasts", CampfireToastsFragment.class),
    CAMPFIRE_TILE_ROWS(CampaignType.CAMPFIRE, "Tile Rows", CampfireTileRowsFragment.class),
    CAMPFIRE_DIALOG(CampaignType.CAMPFIRE, "Dialog", CatalogueCampfireDialogFragment.class),
    CAMPFIRE_OUTLINE_TEXT_FIELD(CampaignType.CAMPFIRE, "Outline Text Field", CampfireOutlineTextFieldFragment.class),
    /**
     * From here on entries belong to CAMPSITE despite their CAMPFIRE_ prefix.
     */
    CAMPFIRE_TILE_HEADER_ROW(CampaignType.CAMPSITE, "Tile Header Row", CampfireTileHeaderRowFragment.class),
    CAMPFIRE_IMAGE_HEADER_TILE(CampaignType.CAMPSITE, "Image Header Tile", CampfireImageHeaderFragment.class),
    CAMPFIRE_BOTTOM_SHEET(CampaignType.CAMPSITE, "Bottom Sheet", CampfireBottomSheetFragment.class),
    CAMPFIRE_STEPPER(CampaignType.CAMPSITE, "Stepper", CampfireStepperFragment.class),
    CAMPFIRE_INFINITY_SCROLL(CampaignType.CAMPSITE, "Infinity Scroll", CampfireInfinityScrollFragment.class),

    /**
     * The lone semicolon ends the constant list; new entries go above it with a trailing comma.
     */
    ;

    private final CampaignType campaign;
    private final String title;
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
