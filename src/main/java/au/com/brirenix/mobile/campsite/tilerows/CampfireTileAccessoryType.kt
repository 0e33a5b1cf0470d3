/*
 * Accessory kinds identified by stable integer codes, such as the stepAccessory XML attribute, and
 * fromCode maps a null or unknown code to NONE.
 */
package au.com.brirenix.mobile.campsite.tilerows

enum class CampfireTileAccessoryType(val code: Int) {
    NONE(0),
    CHEVRON(1),
    SWITCH(2),
    ICON(3),
    CHECKBOX(4),
    PRIMARYBUTTON(5),
    AMOUNT(6),
    SECONDARYBUTTON(7),
    LINK(8),
    RADIO(9),
    INFO(10),
    VALUE(11),
    TERTIARYBUTTON(12),
    STATUSLABEL(13),
    HEADERVALUE(14),
    IMAGE(15);

    companion object {
        fun fromCode(code: Int?) =
            values().find { it.code == code } ?: NONE
    }
}
