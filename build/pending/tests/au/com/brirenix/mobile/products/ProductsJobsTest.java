// Test methods of src/test/java/au/com/brirenix/mobile/products/ProductsJobsTest.java that do not pass yet: they join that class
// (its setup, imports and helpers, plus imports of activity.offers.easyInstalmentAlwaysOnOffer.EIAODoneActivity and
// EIAOOfferSummaryActivity) once their job runs.
// putsAPurchaseOnTheAlwaysOnInstalmentPlan: the offer's summary now shows and its button opens the purchase list; the bank
// answers GET offers/Legacy/InstalmentLoan (200, the card's purchases) but no purchase row shows on
// EIAOOfferSelectTransactionActivity (RecyclerView purchaseTransactionList + SelectOfferTransactionListAdapter): not yet traced.

    @Test
    public void putsAPurchaseOnTheAlwaysOnInstalmentPlan() {
        logIn("12345678", "Passw0rd1");
        host.current().startActivity(new Intent(host.current(), OffersActivity.class));
        host.settle().tapText("Easy instalment, always on\nTurn a purchase into a plan any time");
        assertTrue(host.current() instanceof EIAOOfferSummaryActivity);
        host.tap("btnEIAOSelectTransaction").tapText("JB Hi-Fi Perth");
        ((CampfireOutlineTextField) host.view("appOfferNameField")).setText("Television");
        host.tap("btnEIAOConfirmContinue").tap("btnEIAOIAccept");

        assertTrue(host.current() instanceof EIAODoneActivity);
        ProductsHandlers.Plan plan = ProductsHandlers.of(host.server).plans(CREDIT_CARD).get(0);
        assertEquals("Television", plan.nickname);
        assertEquals(0, new BigDecimal("399").compareTo(plan.principal));
        assertEquals(6, plan.months);
    }

