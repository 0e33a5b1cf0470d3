package au.com.brirenix.mobile.activity

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import app.activity.BaseNavigator
import app.binding.RepeatingPaymentsErrorBinding
import app.config.ToolbarAction
import app.ui.ext.setTitles
import accounts.UserContext
import html.StringUtils

/**
 * Error screen listing the accounts that could not be set up for repeating payments.
 */

class RepeatingPaymentsErrorActivity : BaseActivity() {

    private lateinit var binding: RepeatingPaymentsErrorBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (shouldFinish) return

        // inflate layout view and set view content
        binding = RepeatingPaymentsErrorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // set up the toolbar with the page title and a close action
        val toolbar = findViewById<Toolbar>(R.id.toolbar_parent)
        toolbar.setTitles(this, resources.getString(R.string.repeatingPayments_error_page_title), null, ToolbarAction.CLOSE)

        // add the accounts
        binding.errorAccounts.text = buildAccountsText(getIntent().getStringArrayListExtra("ACCOUNTS_IN_ERROR"))

        // add the text and text link
        binding.errorContact.movementMethod = LinkMovementMethod.getInstance()
        binding.errorContact.text = buildErrorText()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return false
    }

    private fun buildAccountsText(accountsInError: ArrayList<String>?) : String {

        var accountsOutput = StringBuilder()
        // Names are looked up in the user summary held by UserContext. Keys with no matching
        // account are skipped without output.
        var accounts = UserContext.getInstance().userSummary.accounts
        accountsInError?.forEach { accountKey ->
            val account = accounts.find { it.accountKey == accountKey }
            if (account != null) {
                // Each account gives one line. For example, name "Everyday" and identifier "1234"
                // give "Everyday 1234". A blank name leaves only "1234". The final trim drops the
                // last newline.
                if (!account.displayName.isNullOrBlank()) {
                    accountsOutput.append(account.displayName + " ")
                }
                accountsOutput.append(account.displayIdentifier + "\n")
            }
        }
        return accountsOutput.toString().trim()
    }

    // the text only offers a chat link when chat is available
    private fun buildErrorText(): SpannableString {

        // Without chat the text carries one link, which navigates back. With chat it carries two:
        // open chat, or navigate back.
        if (chatIntent().resolveActivity(packageManager) == null) {
            return buildNoChatText()
        }
        return buildChatText()
    }

    /**
     * The chat screen, named by class so this screen needs no compile-time link to the chat screen's code.
     * It offers the chat link only when the app declares that screen.
     */
    private fun chatIntent(): Intent =
        Intent().setClassName(this, "au.com.brirenix.mobile.activity.ChatActivity")

    private fun buildNoChatText(): SpannableString {

        val errorText = getString(R.string.repeatingPayments_error_paragraph_1_nochat)
        val linkText = getString(R.string.repeatingPayments_error_paragraph_1_nochat_link)
        val clickListener = DebouncedClickListener {
            BaseNavigator.obtain(this@RepeatingPaymentsErrorActivity).navigateBack()
            finish()
        }
        return StringUtils.linkify(errorText, linkText, clickListener)
    }

    private fun buildChatText(): SpannableString {

        val errorText = getString(R.string.repeatingPayments_error_paragraph_1)
        val chatLinkText = getString(R.string.repeatingPayments_error_paragraph_1_link1)
        val goBackLinkText = getString(R.string.repeatingPayments_error_paragraph_1_link2)

        // chat link listener
        val chatClickListener = DebouncedClickListener {
            startActivity(chatIntent())
            // Every link finishes this screen after navigating, so Back does not return to the
            // error.
            finish()
        }

        // navigate back listener
        val goBackClickListener = DebouncedClickListener {
            BaseNavigator.obtain(this@RepeatingPaymentsErrorActivity).navigateBack()
            finish()
        }

        return StringUtils.linkifyAll(
            errorText,
            hashMapOf<String, View.OnClickListener>(
                chatLinkText to chatClickListener,
                goBackLinkText to goBackClickListener
            )
        )
    }
}
