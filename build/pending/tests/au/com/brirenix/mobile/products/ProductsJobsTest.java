// Test methods of src/test/java/au/com/brirenix/mobile/products/ProductsJobsTest.java that do not pass yet: they join that class (its setup and imports)
// once their job runs.

    @Test
    public void lowersTheCreditLimit() {
        logIn("12345678", "Passw0rd1");
        openLimitChange();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.thousands_limit_picker)).setValue(5);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle().tap("manageCreditLimitContinueButton").tap("confirmCreditLimitUpdateLimitButton");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();

        BankState.Account card = host.server.state().accountByGuid(CREDIT_CARD);
        assertEquals(0, new BigDecimal("5000").compareTo(card.limit));
        assertTrue(host.view("updateCreditLimitDoneButton").isShown());
    }

    @Test
    public void theLimitPickerOffersOnlyTheAllowedRange() {
        logIn("12345678", "Passw0rd1");
        openLimitChange();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker thousands = picker.findViewById(R.id.thousands_limit_picker);
        // the bank allows $2,000 (what the card owes, in $500 steps) up to the current $8,000
        assertEquals(2, thousands.getMinValue());
        assertEquals(8, thousands.getMaxValue());
    }

    @Test
    public void setsUpAnInstalmentPlanOnTheCardBalance() {
        logIn("12345678", "Passw0rd1");
        host.current().startActivity(new Intent(host.current(), OffersActivity.class));
        host.settle().tapText("Easy instalment on your balance\nPay off your balance in instalments");
        assertTrue(host.current() instanceof EasyInstalmentBalancePlanDetailsActivity);
        // the plan's details, then the repayment the bank works out for the balance
        host.tap("btnEasyInstalmentBalancePlanDetails").tap("continueButton");
        host.type("planNameEditText", "Holiday").tap("confirmButton");
        host.tap("btnEasyInstalmentBalancePlanTerms");

        assertTrue(host.current() instanceof EasyInstalmentPlanSuccessActivity);
        ProductsHandlers.Plan plan = ProductsHandlers.of(host.server).plans(CREDIT_CARD).get(0);
        assertEquals("Holiday", plan.nickname);
        assertEquals(24, plan.months);
    }
