// Test methods of src/test/java/payments/PaymentsJobsTest.java that do not pass yet: they join that class (its setup and imports)
// once their job runs.

    // PayID lock/unlock and deregister (activity/payid/maintenance): activity_pay_id_management.xml holds none of the six
    // tile rows PayIdMaintenanceActivity looks up (payIdTileRow ... lockPayIdTileRow, with switch/button accessories), and
    // customer 12345678 has no seeded PayID (only 23456789 has one), so the PayID is registered first here.
    @Test
    public void payIdIsLockedFromItsManagementScreen() {
        emailPayIdIsRegisteredAfterTheEmailCode();
        host.tap("navigationMore");
        host.tap("rowMorePayIds");
        host.tapText("alex.citizen@example.com");
        ((android.widget.CompoundButton) host.view("lockPayIdTileRow").findViewById(
                au.com.brirenix.mobile.R.id.campfireAccessorySwitch)).setChecked(true);
        host.settle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();

        assertTrue(PaymentsHandlers.payIdsOf(bank, "12345678").contains("alex.citizen@example.com DISA"));
    }
