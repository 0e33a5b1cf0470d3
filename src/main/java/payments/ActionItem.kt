/*
 * Bundles a title, subtitle, integer icon and a no-argument callback, copied as-is into read-only
 * properties.
 */
package payments

class ActionItem(title: String, subtitle: String, icon: Int, action: () -> Unit) {
    val title: String
    val subtitle: String
    val icon: Int
    val action: () -> Unit

    init {
        this.title = title
        this.subtitle = subtitle
        this.icon = icon
        this.action = action
    }
}
