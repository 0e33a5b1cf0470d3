/*
 * Open banking page identifiers with their label strings. The delegate entry's label differs from
 * its own name.
 */
package app.sharing2

enum class OpenBankingPage(val label: String) {

    OBSharingDashboard("OBSharingDashboard"),
    OBJointAccountPreferences("OBJointAccountPreferences"),
    OBNotificationManagement("OBNotificationManagement"),
    OBAccountDelegate("OBSecondaryUser");

    companion object
}
