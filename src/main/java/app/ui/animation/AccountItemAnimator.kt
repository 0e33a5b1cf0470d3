package app.ui.animation

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Animates the rows of the accounts list as accounts are added, moved or changed (a newly opened
 * account, a reorder).
 */
class AccountItemAnimator : DefaultItemAnimator()
