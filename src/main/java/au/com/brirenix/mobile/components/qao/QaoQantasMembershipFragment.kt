/*
 * Collects a membership number for the QAO flow. It reads the QaoUserSelection from the arguments
 * and enables the continue button only while the field holds non-blank text. It also rebuilds the
 * field's spoken description on every edit. On continue, a valid number is stored on the
 * selection, which is bundled again for the confirm screen, while an invalid one brings up an
 * error dialog. A second button opens an application link in the browser.
 */
package au.com.brirenix.mobile.components.qao

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.account.QaoUserSelection
import app.activity.BaseNavigator
import app.binding.QaoQantasMembershipBinding
import app.util.MembershipNumberValidator
import app.util.SpeechFormatter
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.SimpleTextWatcher

class QaoQantasMembershipFragment : Fragment(), QaoUserSelectionAccess {

    private lateinit var binding: QaoQantasMembershipBinding
    /**
     * Null when the arguments carry no selection. In that case the `?.` assignment on continue is
     * skipped, but navigation still goes ahead.
     */
    private var args: QaoUserSelection? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = QaoQantasMembershipBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        args = getUserSelection(this.arguments)

        // This sets the numeric input type, but the number is still checked by
        // MembershipNumberValidator on continue.
        binding.qaoMembershipNumberField.fieldInputType = InputType.TYPE_CLASS_NUMBER
        binding.qaoMembershipNumberField.contentDescription = getString(R.string.qao_qantas_membership_id_field_hint)
        binding.qaoMembershipNumberField.setInputContentDescription(getString(R.string.qao_qantas_membership_field_voice_over))
        binding.qaoMembershipNumberField.addTextWatcher(object: SimpleTextWatcher() {
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(sequence, start, before, count)
                // Text made only of whitespace counts as blank and keeps the button disabled.
                binding.btnQaoMembershipContinue.isEnabled = !sequence.isNullOrBlank()

                // A null result from the formatter becomes an empty string, so the description
                // falls back to the hint followed by a space.
                val membershipNumber = SpeechFormatter.formatByType(sequence?.toString(), payments.IdentifierType.NONE) ?: ""
                binding.qaoMembershipNumberField.contentDescription = getString(R.string.qao_qantas_membership_id_field_hint) + " " + membershipNumber
            }
        })

        binding.btnQaoMembershipContinue.setOnClickListener(DebouncedClickListener {
            // The text is read at tap time rather than from the last watcher callback.
            val membershipId = binding.qaoMembershipNumberField.text.toString()
            if (MembershipNumberValidator.getInstance().isValidMembershipNumber(membershipId)) {
                // This changes the same selection object that was read from the arguments, and it
                // is bundled right after.
                args?.rewardMembershipId = membershipId

               Bundle().also {
                   putUserSelection(it, args)
                   BaseNavigator.obtainFromFragment(this, it).navigateToQaoConfirm()
               }
            } else {
                // The dialog uses a retry title, the membership error text and an OK button.
                SystemHelper(activity).showDialog(getString(R.string.generic_message_try_again),
                        getString(R.string.qao_qantas_membership_id_error_text), getString(R.string.generic_message_oktext),
                        null, null, null)
            }
        })

        binding.btnQantasApplyLink.setOnClickListener(DebouncedClickListener {
            // The address comes from a string resource, so it can differ between builds and
            // locales.
            SystemHelper(activity).openBrowser(getString(R.string.qao_qantas_membership_apply_link))
        })
    }
}
