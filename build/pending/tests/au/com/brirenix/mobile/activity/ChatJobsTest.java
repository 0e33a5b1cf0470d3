// Test methods of src/test/java/au/com/brirenix/mobile/activity/ChatJobsTest.java that do not pass yet: they join that class (its setup and imports)
// once their job runs.

    @Test
    public void aChatPushShowsANotificationWhoseTapOpensTheChatAfterLogin() throws Exception {
        UserContext.reset(); // the push comes to an app where no one is logged in
        LivePersonHelper.setAlertsOptedIn(true);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("chat@push").addData("payload", "agent-message").build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertNotNull("no chat notification", notification);
        assertEquals("Ask us", shadowOf(notification).getContentTitle().toString());

        notification.contentIntent.send();
        host.settle();
        logIn();

        assertTrue(host.screenText(), host.current() instanceof ChatActivity);
        assertTrue(host.view("lpui_enter_message_text").isShown());
    }

    @Test
    public void theChatClosesWhenTheBankRefusesAChatToken() {
        openContactUs();
        ChatHandlers.of(host.server).chatDisabled.add("12345678");
        host.tap("tileContactUsChat");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Chat isn't available for your profile. Please call us instead.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();

        assertFalse(host.current() instanceof ChatActivity);
        assertTrue(host.current() instanceof AppNavActivity);
    }
