// Test methods of src/test/java/au/com/brirenix/mobile/products/ProductsJobsTest.java that do not pass yet: they join that class
// (its setup, imports and helpers, takePurchasePlan included, plus an import of
// activity.instalmentLoanPlan.InstalmentLoanProgressActivity) once their job runs.
// listsThePurchasePlansOnTheCardsPlanScreen: the old plans screen (InstalmentLoanProgressActivity, opened by
// AccountDetailsFragment.openInstalmentPlans while feature_offer_progress_split_screen is off) now lays out, but its
// request goes through the old service client (tasks.PlanTask -> app.network.InstalmentLoanProgressServiceClient ->
// BaseServiceClient.openTlsConnection), which opens only a pinned HttpsURLConnection (SslTrustManager with the
// environment's public key); the stand-in server speaks plain HTTP, so the GET offers/Legacy/InstalmentLoan/progress
// never leaves the app and the screen stays on "No instalment plans here". The pinning stays in force (RULES), so
// this needs the lead's call (a TLS stand-in the pin accepts cannot be made without a key for the pin).

    @Test
    public void listsThePurchasePlansOnTheCardsPlanScreen() {
        logIn("12345678", "Passw0rd1");
        takePurchasePlan();
        // the card's details open its plans this way while feature_offer_progress_split_screen is off
        // (AccountDetailsFragment.openInstalmentPlans)
        host.current().startActivity(new Intent(host.current(), InstalmentLoanProgressActivity.class)
                .putExtra("selectedAccount", account(CREDIT_CARD)));
        host.settle();
        assertTrue(host.current() instanceof InstalmentLoanProgressActivity);
        assertTrue(host.screenText(), host.shows("Television"));
    }

