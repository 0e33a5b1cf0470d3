// Test methods of src/test/java/au/com/brirenix/mobile/components/onboarding/OnboardingJobsTest.java that do not pass yet: they join that class (its setup and imports)
// once their job runs.

    @Test
    public void closesAnEmptyAccountWithAReason() {
        BankState.Account holiday = host.server.state().accountByGuid(HOLIDAY_FUND);
        holiday.currentBalance = BigDecimal.ZERO.setScale(2);
        holiday.availableBalance = BigDecimal.ZERO.setScale(2);
        logIn();
        host.tapText("Holiday fund");
        assertTrue(host.current() instanceof AccountDetailActivity);

        host.tap("closeAccountRow");
        host.tap("qacBtnCloseAccountDetailsNext");
        host.tapText("I no longer need this account");
        host.tap("nextButton");
        host.tap("confirmButton");

        assertTrue(holiday.closed);
        assertTrue(host.screenText(), host.view("confirmButton").isShown());
    }

    @Test
    public void anAccountWithMoneyInItIsNotClosed() {
        logIn();
        host.tapText("Everyday Account");
        host.tap("closeAccountRow");

        assertTrue(host.current() instanceof AccountDetailActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertNotNull(find(dialog.getWindow().getDecorView(), host.current().getString(R.string.qac_not_eligible_alert_header)));
        assertFalse(host.server.state().accountByGuid("a1000000-0000-4000-8000-000000000001").closed);
    }
