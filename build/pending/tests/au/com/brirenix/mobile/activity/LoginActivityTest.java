// Test methods of src/test/java/au/com/brirenix/mobile/activity/LoginActivityTest.java that do not pass yet: they join that class (its setup and imports)
// once their job runs.

    @Test
    public void aRegisteredDeviceLogsInWithItsPin() {
        PreferencesHelper.putString("IS_REGISTERED_FOR_4DP", "TRUE");
        PreferencesHelper.putString("PROPERTY_4DP_REGISTERED_PAN", "12345678");
        PreferencesHelper.putString("RATE_MY_APP", "1");
        host.launch(AppLaunchActivity.class);

        host.tapText("1").tapText("2").tapText("3").tapText("4");
        assertTrue(host.current() instanceof LoginActivity);
        assertEquals("The PIN you entered is incorrect. You have 2 tries left.", shownMessage());

        host.tapText("1").tapText("3").tapText("5").tapText("7");
        assertTrue(host.current() instanceof AppNavActivity);
        assertEquals(AuthMethod.PIN, UserContext.getInstance().getAuthType());
    }
