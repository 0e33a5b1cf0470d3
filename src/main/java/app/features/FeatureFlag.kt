/*
 * Defines a fixed table of flags whose values are set once through the constructor and cannot
 * change at run time. The entries are grouped by their constructor arguments: two kill switch
 * entries with keys, a run that is on by default, a run that is off by default, and test entries
 * that are not overridable. Only the kill switch entries and four test entries have a non-null
 * killSwitchKey. name() and valueOf use the lowercase identifiers exactly as written, and values()
 * follows declaration order, so renaming or moving an entry changes what those calls return.
 */
package app.features

/**
 * Feature flags known to the app, each with a display name, an optional kill switch key,
 * a default state and whether that state can be overridden.
 */
enum class FeatureFlag(val displayName: String,
                       val killSwitchKey: String?,
                       val isEnabledByDefault: Boolean,
                       val isOverridable: Boolean) {

    /**
     * Both kill switch entries are enabled by default and overridable, and each has its own key
     * string. The keys are plain text, so a mistyped key compiles without error, and nothing in
     * the enum checks that keys are distinct.
     */
    killswitch_adobe_embedded_messages("Adobe Embedded Messages Kill Switch", "EnableAdobeEmbeddedMessagesKillSwitch", true, true),
    killswitch_adobe_push_notifications("Adobe Push Notifications Kill Switch", "EnableAdobePushNotificationsKillSwitch", true, true),

    /**
     * From here down to feature_card_connections_linked_card_campfire_modal, every entry passes
     * null for the key and true for both isEnabledByDefault and isOverridable. Blank lines inside
     * this run only group entries visually.
     */
    feature_card_connections_click_to_pay("Card connections - Click to Pay", null, true, true),

    feature_kyc_deep_link("KYC Deep Link", null, true, true),
    feature_campfire_contact_us("Campfire Contact Us Design", null, true, true),
    feature_termloan_complete_package_fee_tile_enabled("Enable Complete Package Fee Tile", null, true, true),
    feature_tax_information("Tax information", null, true, true),
    feature_tax_information_deep_link_from_message_us("Tax information deep link from Message us", null, true, true),
    feature_payment_limits_50k("Enable 50K Payment Limit", null, true, true),
    feature_password_reset_deep_link("Deep link back to login screen after password reset flow", null, true, true),
    /**
     * Neither this entry, the deep link entries ending in _from_message_us, nor
     * feature_enable_deeplink_in_message_us refers to another. The enum therefore records no
     * dependency between them, and each has the same arguments.
     */
    feature_message_us_enabled("Message us from anywhere", null, true, true),
    feature_enable_deeplink_in_message_us("Deeplink actions from Message us", null, true, true),
    feature_select_account_deep_link_from_message_us("Select account deep link from Message us", null, true, true),
    feature_find_pan_deep_link_from_message_us("Find PAN deep link from Message us", null, true, true),
    feature_managing_card_deep_link_from_message_us("Managing card deep link from Message us", null, true, true),
    feature_add_a_new_account_deep_link_from_message_us("Enable Add a New Account deep link from Message us", null, true, true),
    feature_setup_four_digit_pin_deep_link_from_message_us("Setup 4 digit PIN deep link from Message us", null, true, true),
    feature_payment_history_deep_link_from_message_us("Payment history deep link from Message us", null, true, true),
    feature_offers_and_options_deep_link_from_message_us("Offers and Options deep link from Message us", null, true, true),
    feature_goals_deep_link_from_message_us("Goals deep link from Message us", null, true, true),
    feature_qao_nickname("Enable QAO Nickname", null, true, true),
    feature_device_specific_info("Capture Device Specific info",null,true, true),
    feature_qao_onboarding("QAO Onboarding",null,true,true),
    feature_qao_done_screen_redesign("QAO Done screen redesign",null,true,true),
    feature_home_loan_tracker("Home Loan Tracker",null,true,true),
    feature_periodical_payments("Periodical Payments",null,true,true),
    feature_currency_conversion("Enable Currency Conversion", null, true, true),
    feature_tax_information_app_deep_link("Tax Information app deep link", null, true, true),
    feature_select_account_app_deep_link("Select account app deep link", null, true, true),
    feature_scheduled_payments_app_deep_link("Scheduled payments app deep link", null, true, true),
    feature_enable_manage_credit_card_redesign("Enable Manage Credit Card Redesign", null, true, true),
    feature_enable_campaign_data_reporting_to_analytics("Enable Campaign Data Reporting to Analytics", null, true, true),
    feature_campfire_notification_settings("Campfire notification settings", null, true, true),
    feature_card_connections_linked_card_campfire_modal("Card connections - Linked card campfire modal", null, true, true),

    /**
     * From here down to feature_enable_campfire_rename_account, every entry is off by default but
     * overridable and has no key. Blank lines within the run do not change any arguments.
     */
    feature_favourite_balance("Favourite Balance", null, false, true),
    feature_quick_timeout("Quick Timeout", null, false, true),
    feature_production_aem("Production AEM", null, false, true),
    feature_limit_increase("Credit Limit Increase", null, false, true),
    feature_recurring_payments("Recurring Payments", null, false, true),
    feature_card_connections_pause("Card connections - Pause token", null, false, true),
    feature_card_connections_merchant_manage("Card connections - Merchant drill down", null, false, true),
    feature_card_connections_google_pay("Card connections - Google Pay", null, false, true),
    feature_limited_feature_mode_active("Limited Feature Mode Active", null, false, true),
    feature_card_management_lsd_update_irregular_address("Card Replacement - Update Irregular Address", null, false, true),
    feature_mandate_transaction_history("Mandate Transaction history", null, false, true),
    feature_mandate_linked_account_icon("Mandate details linked account icon", null, false, true),

    feature_localhost_https("Use https for local", null, false, true),

    feature_campfire_dialogs("Campfire Dialogs", null, false, true),
    feature_goals_campfire("Goals Campfire", null, false, true),
    feature_schedule_payment_campfire("Schedule payment Campfire", null, false, true),
    /**
     * This is a separate constant from killswitch_adobe_push_notifications, with the opposite
     * default and no key.
     */
    feature_adobe_pushnotifications("Adobe push registration", null, false, true),

    feature_deep_linking_external("Deep Linking External", null, false, true),
    feature_use_sit_whitelist("Use SSL Whitelist from SIT", null, false, true),
    feature_qao_term_deposit("QAO Term Deposit", null, false, true),
    feature_add_a_payId_modal("PayID Modal Flow", null, false, true),
    feature_balance_transfer_campfire("EI Balance Transfer", null, false, true),
    feature_home_loan_track_application("Track Application on Home Loan Tracker Tile", null, false, true),
    feature_term_deposit_manage("Manage Term Deposit", null, false, true),
    feature_tax_file_number_enabled("Tax file number", null, false, true),
    feature_enable_campfire_transactions("Enable Campfire transactions", null, false, true),
    feature_enable_make_the_most_of_your_home_loan_tile("Make the most of your Home Loan tile", null, false, true),
    feature_sms_email_setup_campfire("SMS & Email stepup refresh",null,false,true),
    /**
     * This is distinct from feature_schedule_payment_campfire: the two identifiers differ by one
     * letter and have different display names. A lookup by name must use the exact spelling of the
     * entry it means.
     */
    feature_schedule_payments_campfire("Enable Campfire Scheduled Payment", null, false, true),
    feature_app_search("App Search", null, false, true),
    feature_campfire_pin_elevation("Campfire Pin Elevation", null, false, true),
    feature_enable_temporary_cards_phase_one("Enable Temporary Cards Phase One", null, false, true),
    feature_new_cards_list("Enable Campfire Cards List", null, false, true),
    feature_campfire_statement_settings("Campfire statement settings", null, false, true),
    feature_fraud_action_decision("Fraud Action Decision", null, false, true),
    feature_rewards_sso("Rewards SSO", null, false, true),
    feature_encrypted_account_number_deeplink("Encrypted Account Number Deep Link", null, false, true),
    feature_home_loan_periodical_payment("Enable view Home Loan Periodical Payment", null, false, true),
    feature_campfire_more_rewards("More Rewards Campfire", null, false, true),
    feature_manage_fraud_splash_screens("Fraud Related Splash Screens", null, false, true),
    feature_going_overseas_campfire("Enable Overseas Travel Notification Redesign", null, false, true),
    feature_enable_campfire_notifications("Enable Campfire for Notifications", null, false, true),
    feature_enable_credit_card_contract_variation("Enable Credit Card Contract Variation", null, false, true),
    feature_credit_limit_decrease_campfire("Enable Credit Limit Decrease Redesign", null, false, true),
    feature_bbq_dark_theme("Enable BBQ Dark Theme", null, false, true),
    feature_my_details_campfire("Enable My Details Redesign", null, false, true),
    feature_campfire_upgrade_security("Enable Campfire For How To Upgrade Your Security", null, false, true),
    feature_offer_progress_split_screen("Offer progress list tabs", null, false, true),
    feature_enable_campfire_rename_account("Enable Campfire For Rename Account", null, false, true),

    /**
     * The test entries from here to the end are the only ones whose isOverridable is false. This
     * one is on by default and the next is off, and neither has a key.
     */
    feature_test_hardcoded_on("Test Feature Hardcoded On", null, true, false),
    feature_test("Test Feature", null, false, false),
    /**
     * These two share a default of true and isOverridable false, and differ only in identifier,
     * display name and key.
     */
    feature_test_remotely_disabled("Test Feature Remotely Disabled", "EnableTestFeatureRemotelyDisabled", true, false),
    feature_test_remotely_enabled("Test Feature Remotely Enabled", "EnableTestFeatureRemotelyEnabled", true, false),

    /**
     * These two have the same shape as the pair above but with isEnabledByDefault false. The last
     * entry has no trailing semicolon because the enum declares no members after its constants, so
     * adding a property or method would require one.
     */
    feature_test_remotely_disabled_unreleased("Test Feature Unreleased Remotely Disabled", "EnableUnreleasedTestFeatureRemotelyDisabled", false, false),
    feature_test_remotely_enabled_unreleased("Test Feature Unreleased Remotely Enabled", "EnableUnreleasedTestFeatureRemotelyEnabled", false, false)
}
