/*
 * Option set in which every flag defaults to true and the mode defaults to Inherit.
 */
package app.options

data class Options(
    val includeHidden: Boolean = true,
    val includeArchived: Boolean = true,
    val mode: InheritMode = InheritMode.Inherit,
    val notify: Boolean = true,
    val recursive: Boolean = true
) {

    /**
     * The three-argument form sets notify and recursive to true, matching the primary
     * constructor's defaults.
     */
    constructor(
        includeHidden: Boolean = true,
        includeArchived: Boolean = true,
        mode: InheritMode = InheritMode.Inherit
    ) : this(includeHidden, includeArchived, mode, true, true)
}
