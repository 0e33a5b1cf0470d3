// Test methods of src/test/java/au/com/brirenix/mobile/activity/digitalCards/CardsJobsTest.java that do not pass yet: they join that class (its setup and imports)
// once their job runs.

    @Test
    public void activatesANewCardDigitallyAndShowsItsDetails() {
        openCard("XXXX XXXX XXXX 5678");

        host.tap("viewCardDetailsLayout");
        host.tap("btnContinue");
        assertTrue(host.current() instanceof DigitalActivationTermsConditionsActivity);
        assertTrue(host.shows("Credit card schedule"));

        host.tapText(host.current().getString(R.string.digital_cards_terms_continue));
        assertTrue(host.current() instanceof ViewCardDetailsActivity);
        assertTrue(cards.card(CREDIT).digitallyActive);
        assertTrue(host.shows("4622 3900 1234 5678"));
        assertTrue(host.shows("ALEX CITIZEN"));
    }

    @Test
    public void replacesADamagedCard() {
        openCard("XXXX XXXX XXXX 2345");
        host.tap("manageCardDebitReplacementParentLayout");
        tapInDialog(host.current().getString(R.string.card_replacement_action_sheet_damaged));

        host.tap("btnDamagedCardReplacementWhatYouNeedToKnowContinue");
        host.tapText("12 Hay Street");
        host.tap("btnCardReplacementOrderConfirmation");

        assertTrue(host.current() instanceof CardReplacementDoneActivity);
        assertEquals(1, cards.orders.size());
        assertEquals("damaged", cards.orders.get(0).type);
        assertTrue(cards.card(DEBIT).replacementOrdered);
    }

    @Test
    public void pausesAMerchantCardConnection() {
        FeatureToggles.getInstance().setFeatureSelected(FeatureFlag.feature_card_connections_pause, true);
        FeatureToggles.getInstance().setFeatureSelected(FeatureFlag.feature_card_connections_merchant_manage, true);
        openCard("XXXX XXXX XXXX 2345");

        host.tap("manageCardJalroTixParentLayout");
        assertTrue(host.current() instanceof JalroTixListActivity);
        assertTrue(host.shows("Google Pay"));

        host.tapText("Streamflix");
        assertTrue(host.current() instanceof JalroTixManageActivity);
        assertTrue(host.shows("-$16.99"));
        ((CampfireTileRow) host.view("jalroTixOptionsLockRow")).getSwitchAccessory().performClick();
        confirmDialog();

        assertEquals("suspended", cards.card(DEBIT).tokens.get(1).status);
    }

    @Test
    public void sendsATravelNoticeAndShowsTheTravelTips() {
        host.current().startActivity(new Intent(host.current(), ZenveDorActivity.class));
        host.settle();
        host.type("txtCountries", "Japan");
        pickDate("txtFromDate", 2030, 0, 10);
        pickDate("txtToDate", 2030, 0, 24);
        host.type("txtOverseasEmail", "alex@example.com");
        host.tap("btnSubmit");

        assertTrue(host.current() instanceof TravelAdviceActivity);
        CardsHandlers.TravelNotice notice = cards.travelNotices.get(0);
        assertEquals("Japan", notice.countries);
        assertEquals("alex@example.com", notice.email);
    }
