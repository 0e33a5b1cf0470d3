/*
 * Shows a screen where the user enters a nickname. onViewCreated reads the QAO selection from the
 * fragment arguments, then initViews prefills the field from it and caps input at maxLength
 * characters. Each edit re-checks the trimmed text against the nickname pattern, which sets the
 * error text and enables or disables Continue. Continue stores the nickname in the selection,
 * writes it into a new bundle and navigates to the choose-card page.
 */
package au.com.brirenix.mobile.components.qao

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.account.QaoUserSelection
import app.activity.BaseNavigator
import app.binding.QaoNicknameBinding
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.SimpleTextWatcher
import analytics.AnalyticsScreen
import java.util.regex.Pattern

class QaoNicknameFragment : BaseFragment(), AnalyticsScreen, QaoUserSelectionAccess {

    private lateinit var binding: QaoNicknameBinding

    /** State for QAO, read from the arguments and passed on to the next page. */
    private var qaoState: QaoUserSelection? = null

    companion object {
        /**
         * This one value sets the length filter, the character counter, the accessibility
         * announcement and the regex upper bound.
         */
        private const val maxLength = 30
        val pattern: Pattern
            get() = nicknamePattern

        /** Allows for A-Za-z0-9 #&()-,./!$? */
        private val nicknamePattern: Pattern =
            Pattern.compile(maxLength.let { "^[a-zA-Z0-9 #&()\\-,./!\$?]{1,${it}}$" })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = QaoNicknameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must run before initViews, which prefills the field from qaoState.
        qaoState = getUserSelection(arguments)

        initViews()
    }

    private fun initViews() {
        binding.nicknameField.fieldInputType = InputType.TYPE_CLASS_TEXT

        binding.nicknameField.contentDescription =
            getString(R.string.qao_nickname_field_hint)
        binding.nicknameField.setInputContentDescription(
            getString(R.string.qao_nickname_field_voice_over)
        )

        binding.nicknameField.text = qaoState?.nickname.orEmpty()

        binding.nicknameField.characterCount = maxLength

        binding.nicknameField.filters =
            arrayOf<InputFilter>(
                InputFilter.LengthFilter(maxLength)
            )

        binding.nicknameField.addTextWatcher(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)

                val source = binding.nicknameField.text.toString()
                // Strips leading and trailing spaces and control characters, so "  Home " becomes
                // "Home" (4 characters) before the length and pattern checks.
                val trimmed = source.trim { it <= ' ' }

                // The length filter keeps the text at 30 characters or fewer, so this fires only
                // when the trimmed text is exactly 30 characters long.
                if (trimmed.length >= maxLength) {
                    view?.announceForAccessibility(
                        "You have reached the maximum length limit for a nickname"
                    )
                }

                // Empty text counts as valid and leaves Continue enabled. For example, "Home!"
                // passes, while "Home@" fails because @ is not in the allowed set.
                val isValid = trimmed.isEmpty() || pattern.matcher(trimmed).matches()

                binding.nicknameField.errorText = if (!isValid) getString(R.string.change_account_name_invalid_char_error) else ""

                binding.continueButton.isEnabled = isValid

                binding.nicknameField.contentDescription =
                    getString(R.string.qao_nickname_field_hint) + " " + (s?.toString() ?: "")
            }
        })

        binding.continueButton.setOnClickListener(DebouncedClickListener {
            val nicknameText = binding.nicknameField.text.toString()
            // Blank input is stored as null. Any other input is stored untrimmed, even though
            // validation checked the trimmed text.
            qaoState?.nickname = nicknameText.takeIf { !it.isBlank() }

            val bundle = Bundle()
            putUserSelection(bundle, qaoState)

            // The next page receives only the selection written into this bundle.
            BaseNavigator.from(this, bundle).navigateToChooseCard()
        })
    }
}
