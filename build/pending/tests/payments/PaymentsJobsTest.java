// Test methods of src/test/java/payments/PaymentsJobsTest.java that do not pass yet: they join that class (its setup and imports)
// once their job runs.

    @Test
    public void transferBetweenOwnAccountsMovesTheMoney() {
        BigDecimal everyday = available("10012345");
        BigDecimal holiday = available("10054321");

        transferToHolidayFund("125.50");
        host.tap("btnConfirmPayment");

        assertTrue(host.screenText(), host.shows("Transfer successful"));
        assertEquals(everyday.subtract(new BigDecimal("125.50")), available("10012345"));
        assertEquals(holiday.add(new BigDecimal("125.50")), available("10054321"));
    }

    @Test
    public void amountOverTheAvailableBalanceIsRefusedWithTheBanksMessage() {
        BigDecimal everyday = available("10012345");

        transferToHolidayFund("99999");
        host.tap("btnConfirmPayment");

        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = dialog == null ? host.screenText() : texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("The amount of $99999.00 is more than the available balance of $"
                + everyday.toPlainString() + " in Everyday Account."));
        assertEquals(everyday, available("10012345"));
    }

    @Test
    public void scheduledPaymentIsDeletedFromItsDetails() {
        host.tapText("Manage");
        host.tap("rowManageScheduledPayment");
        host.tapText("To Holiday fund");
        host.tap("btnDeletePayment");

        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();

        assertFalse(host.screenText(), host.shows("To Holiday fund"));
    }
