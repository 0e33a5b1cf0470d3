// Test methods of src/test/java/au/com/brirenix/mobile/appnav/home/HomeJobsTest.java that do not pass yet: they join that class (its setup and imports)
// once their job runs.

    @Test
    public void accountDetailsShowTheBalanceAndARenameSticks() {
        host.tapText("Everyday Account");
        assertTrue(host.current() instanceof AccountDetailActivity);
        assertTrue(host.shows("$2,450.75"));

        host.tapText("Manage").tapText("Rename");
        ((CampfireOutlineTextField) host.view("outlineTextFieldAccountName")).setText("Bills & Rent");
        host.settle().tap("confirmPrimaryNetworkButtonSave");
        // The screen shows "done" for a second before it closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        host.settle();

        assertEquals("Bills & Rent", host.server.state().accountByGuid(EVERYDAY).nickname);
        assertTrue(host.current() instanceof AccountDetailActivity);
        host.back();
        assertTrue(host.shows("Bills & Rent"));
    }

    @Test
    public void anAccountTheBankNoLongerHasGetsTheBanksError() {
        // The account was closed at a branch after the customer logged in.
        host.server.state().accountByGuid(EVERYDAY).closed = true;
        host.tapText("Everyday Account");
        assertTrue(dialogText().contains("We couldn't find that account."));
    }
