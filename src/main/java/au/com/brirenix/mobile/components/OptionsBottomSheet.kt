package au.com.brirenix.mobile.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ModalBottomSheetGoalBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet with four actions. In onCreateView, each button is wired to one of four callback
 * properties and closes the sheet after calling it. Callers assign the callbacks from outside. Any
 * callback left unset is an empty lambda, so its tap only dismisses the sheet. The two
 * scheduled-payment buttons are made visible here, while edit and remove keep the layout's
 * visibility. The callbacks are plain fields, so a sheet the framework recreates starts again with
 * the empty defaults.
 */
class OptionsBottomSheet : BottomSheetDialogFragment() {
    private lateinit var binding: ModalBottomSheetGoalBinding

    var onFirstOptionSelected: () -> Unit = {}
    var onSecondOptionSelected: () -> Unit = {}
    var onThirdOptionSelected: () -> Unit = {}
    var onFourthOptionSelected: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ModalBottomSheetGoalBinding.inflate(inflater, container, false)

        binding.btnEdit.setOnClickListener(DebouncedClickListener {
            onFirstOptionSelected.invoke()
            dismiss()
        })

        binding.btnRemove.setOnClickListener(DebouncedClickListener {
            onSecondOptionSelected.invoke()
            dismiss()
        })

        binding.btnCreateScheduledPayment.visibility = View.VISIBLE
        binding.btnCreateScheduledPayment.setOnClickListener(DebouncedClickListener {
            onThirdOptionSelected.invoke()
            dismiss()
        })

        binding.btnViewScheduledPayments.visibility = View.VISIBLE
        binding.btnViewScheduledPayments.setOnClickListener(DebouncedClickListener {
            onFourthOptionSelected.invoke()
            dismiss()
        })

        return binding.root
    }
}
