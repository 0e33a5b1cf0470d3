/*
 * Collects an optional tax file number and passes it to the confirmation screen. The selection
 * arrives in the fragment arguments and is read once the view exists. It then changes in one of
 * two ways: "continue without" clears the number, while Next stores a formatted number only after
 * the field's validator passes. Either way, the updated selection is written into a new bundle for
 * navigation.
 */
package au.com.brirenix.mobile.components.qao

import app.account.QaoUserSelection
import app.activity.BaseNavigator
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import app.binding.QaoTaxFileNumberBinding
import com.google.android.material.button.MaterialButton
import html.AllowedCharsFilter
import app.util.TfnValidator

internal class QaoTaxFileNumberFragment :
    BaseFragment(),
    QaoUserSelectionAccess {

    /**
     * These getters resolve through the lateinit binding on every access, so they only work after
     * onCreateView has run.
     */
    private val continueWithoutButton: MaterialButton get() = binding.btnQaoTaxFileNumberContinueWithout
    private val nextButton: MaterialButton get() = binding.btnQaoTaxFileNumberNext
    private val numberField: CampfireOutlineTextField get() = binding.qaoTaxFileNumberModalNumber
    /**
     * The three messages are handed to the validation rule in setupInputField, which needs a
     * context to resolve them.
     */
    private val emptyErrorText: String get() = getString(R.string.qao_tax_file_number_input_error_empty)
    private val wrongLengthText: String get() = getString(R.string.qao_tax_file_number_input_error_wrong_length)
    private val invalidChecksumText: String get() = getString(R.string.qao_tax_file_number_input_error_invalid_checksum)

    private lateinit var binding: QaoTaxFileNumberBinding
    /**
     * Starts null and is read from the arguments in onViewCreated; if it stays null, every copy
     * below also yields null.
     */
    private var state: QaoUserSelection? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = QaoTaxFileNumberBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        state = getUserSelection(arguments)
        setupInputField()
        bindNextButton()
        bindContinueButton()
    }

    private fun setupInputField() {
        numberField.run {
            text = ""
            fieldInputType = InputType.TYPE_CLASS_NUMBER
            // The filters let only the ten digits through and cap the text at 9 characters, so the
            // validator only ever sees digit strings of length 0 to 9.
            filters = arrayOf(AllowedCharsFilter("1234567890"), InputFilter.LengthFilter(9))
            // If the field has no adapter, no rule is added, and the Next button below never
            // advances.
            adapter?.addValidator(TfnValidator.createValidationRule(emptyErrorText, wrongLengthText, invalidChecksumText))
        }
    }

    private fun bindContinueButton() {
        continueWithoutButton.setOnClickListener(
            DebouncedClickListener {
                // The text and error are cleared so no half-typed number or stale message remains.
                numberField.text = ""
                numberField.errorText = ""
                state = state?.copy(taxFileNumber = null)
                openNextScreen()
            }
        )
    }

    private fun bindNextButton() {
        nextButton.setOnClickListener(
            DebouncedClickListener {
                val adapter = numberField.adapter
                // Navigation happens only when an adapter exists and its validate() passes;
                // otherwise the click does nothing here.
                if (adapter != null && adapter.validate()) {
                    state = state?.copy(
                        taxFileNumber = TfnValidator.createFormatter()
                            .format(numberField.text.toString())
                    )
                    openNextScreen()
                }
            }
        )
    }

    /**
     * Both buttons end here, so the bundle always carries the latest state, including a null
     * selection if none was supplied.
     */
    private fun openNextScreen() {
        val arguments = Bundle().also { args ->
            putUserSelection(args, state)
        }
        BaseNavigator.obtainFromFragment(this, arguments)
            .navigateToQaoConfirm()
    }
}
