package app.cards

/**
 * The card list behind the feature_new_cards_list flag. It lists the same cards from the same
 * request as the legacy list it extends.
 */
class NewCardsListFragment : CardsFragment()
