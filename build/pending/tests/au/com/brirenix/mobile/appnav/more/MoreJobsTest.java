// Test methods of src/test/java/au/com/brirenix/mobile/appnav/more/MoreJobsTest.java that do not pass yet: they join that class (its setup and imports)
// once their job runs.

    @Test
    public void readingANotificationMarksItRead() {
        host.tap("rowMoreNotifications");
        assertShows("Your Platinum Credit Card statement is ready to view.");
        assertFalse(notification("n-1001").read);

        host.tapText("Your Platinum Credit Card statement is ready to view.");
        assertShows("Your statement is ready");
        assertTrue(notification("n-1001").read);
        assertFalse(notification("n-1002").read);
    }

    @Test
    public void opensAStatementOfAnAccountAsAPdf() throws Exception {
        installPdfViewer();
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "fenteTix");
        host.tap("rowMoreStatements").tapText("Everyday Account");
        String number = MoreHandlers.of(host.server)
                .statements(host.server.state().account(alex(), "AK10012345")).get(0).number;
        host.tapText("Statement " + number);

        // the app saved the server's PDF where its FileProvider shares it with the viewer
        File[] saved = folder.listFiles();
        assertNotNull("nothing saved on " + host.current().getClass().getSimpleName() + ": " + host.screenText(), saved);
        assertEquals(1, saved.length);
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        assertEquals("%PDF-", new String(bytes, 0, 5, StandardCharsets.US_ASCII));
        assertTrue(new String(bytes, StandardCharsets.ISO_8859_1).contains("%%EOF"));
    }
