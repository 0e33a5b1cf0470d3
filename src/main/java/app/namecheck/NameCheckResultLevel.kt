/*
 * Lists the possible name check outcomes, each with a numeric code from 0 to 5. Unknown or null
 * codes map to SYSTEMNOTAVAILABLE. bindAlert styles a CampfireAlert for a given level.
 */
package app.namecheck

import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireAlert
import au.com.brirenix.mobile.campsite.NotificationType

enum class NameCheckResultLevel(val code: Int) {
    SYSTEMNOTAVAILABLE(0),
    SEEMSTOMATCH(1),
    DIFFERENTNAMEFOUND(2),
    NOTENOUGHDATA(3),
    NORESULTSFOUND(4),
    DOESNOTSEEMTOMATCH(5);

    companion object{
        /**
         * The when covers every constant, so adding a new level makes this fail to compile until
         * the new case is handled. Three levels use INFO, SYSTEMNOTAVAILABLE uses ERROR, and the
         * two remaining levels get custom colours instead of a row type.
         */
        fun bindAlert(campfireAlertBinding: CampfireAlert, nameCheckResultLevel: NameCheckResultLevel) {
            when (nameCheckResultLevel) {
                SEEMSTOMATCH -> {
                    campfireAlertBinding.alertRowType = NotificationType.INFO
                }
                SYSTEMNOTAVAILABLE -> {
                    campfireAlertBinding.alertRowType = NotificationType.ERROR
                }
                DIFFERENTNAMEFOUND -> {
                    campfireAlertBinding.alertRowType = NotificationType.INFO
                }
                NOTENOUGHDATA -> {
                    campfireAlertBinding.alertRowType = NotificationType.INFO
                }
                // This branch and DOESNOTSEEMTOMATCH set the same warning icon and orange colours
                // through applyColours and do not touch alertRowType.
                NORESULTSFOUND -> {
                    campfireAlertBinding.applyColours(
                        R.drawable.action_ui_warning_24,
                        R.color.campfire_digital_orange_very_light,
                        R.color.campfire_digital_orange
                    )
                }
                DOESNOTSEEMTOMATCH -> {
                    campfireAlertBinding.applyColours(
                        R.drawable.action_ui_warning_24,
                        R.color.campfire_digital_orange_very_light,
                        R.color.campfire_digital_orange
                    )
                }
            }
        }
        /**
         * Returns the first constant whose code matches. For example, fromCode(2) gives
         * DIFFERENTNAMEFOUND, while fromCode(7) or fromCode(null) gives SYSTEMNOTAVAILABLE.
         */
        fun fromCode(code: Int?): NameCheckResultLevel {
            return values().firstOrNull() {
                it.code == code
            }?: NameCheckResultLevel.SYSTEMNOTAVAILABLE
        }
    }
}
