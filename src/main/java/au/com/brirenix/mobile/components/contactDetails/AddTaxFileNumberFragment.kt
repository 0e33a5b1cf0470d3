/*
 * Shows a numeric input field and a confirm button for adding a tax file number. The input type
 * and the button are set up in onViewCreated, after onCreateView has inflated the binding.
 */
package au.com.brirenix.mobile.components.contactDetails

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.AddTaxFileNumberBinding
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener

class AddTaxFileNumberFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; both setup methods read it, so they must run after that.
     */
    private lateinit var binding: AddTaxFileNumberBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AddTaxFileNumberBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInputType()
        setupConfirmButton()
    }

    private fun setupConfirmButton() {
        binding.confirmButton.apply {
            setStateInitial(getString(R.string.tax_file_number_add_confirm_text))
            // The debounced click switches the button into its waiting state, labelled with the
            // confirming text.
            setOnClickListener(DebouncedClickListener {
                binding.confirmButton
                    .setStateWaiting(getString(R.string.tax_file_number_add_confirming_text))
            })
        }
    }

    private fun setupInputType() {
        binding.inputField.fieldInputType = InputType.TYPE_CLASS_NUMBER
    }
}
