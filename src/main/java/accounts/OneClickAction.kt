package accounts

/** Which button or screen started a payment; tracked as the payment's entry point. */
enum class OneClickAction {
    SWIPE_TO_PAY,
    TRANSACTIONS_LIST,
    EDIT_SCHEDULED_PAYMENT,
    ADD_SCHEDULED_PAYMENT,
    ONE_CLICK_CC_MIN_BAL,
    ONE_CLICK_CC_STATEMENT_BAL,
    ONE_CLICK_CC_MIN_BAL_PLUS_EASY_INSTALMENT,
    ONE_CLICK_CC_STATEMENT_BAL_PLUS_EASY_INSTALMENT
}
