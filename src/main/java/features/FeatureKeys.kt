package features

/**
 * Keys of the features that the remote feature toggles switch on (FeatureToggles.isRemotelyEnabled).
 */
object FeatureKeys {
    const val feature_campfire_statement_settings = "feature_campfire_statement_settings"
    const val feature_enable_campfire_transactions = "feature_enable_campfire_transactions"
    const val feature_enable_manage_credit_card_redesign = "feature_enable_manage_credit_card_redesign"
}
