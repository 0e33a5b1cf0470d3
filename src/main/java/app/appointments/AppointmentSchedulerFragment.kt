/*
 * Shows an appointment slot picker built from an AppointmentInfo passed in the fragment arguments.
 * onCreateView inflates the binding, gets a view model made from that info, attaches the list
 * adapter, then wires LiveData observers and buttons. The observers copy view-model values into
 * the header, the week label, the confirm button state and the slot list. Closing either goes
 * through the info's operations callback or removes the fragment, and in both cases it restores
 * the activity orientation that onStart recorded before locking it to the current configuration.
 */
package app.appointments

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import adapter.AppointmentListAdapter
import databinding.AppointmentSchedulerBinding
import logging.AppointmentLogger
import model.AppointmentInfo
import model.AppointmentViewModel
import model.AppointmentViewModelFactory

/**
 * Fragment to display and handle appointment scheduling
 */
class AppointmentSchedulerFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: AppointmentSchedulerBinding? = null
    private val binding: AppointmentSchedulerBinding get() = _binding!!
    private var appointmentInitInfo: AppointmentInfo? = null
    private lateinit var viewModel: AppointmentViewModel
    private lateinit var viewModelFactory: AppointmentViewModelFactory
    private lateinit var appointmentListAdapter: AppointmentListAdapter
    /**
     * -1 marks "not yet recorded"; holdCurrentOrientation stores the activity's requested
     * orientation only on the first onStart, so later starts, after the lock, keep the original
     * value.
     */
    private var oldOrientation: Int = -1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = AppointmentSchedulerBinding.inflate(inflater, container, false)
        // Yields null when there are no arguments or the key is absent.
        appointmentInitInfo = arguments?.getParcelable("LPAppointmentInitInfo")
        val initInfo = appointmentInitInfo
            ?: run {
                AppointmentLogger.warning(TAG, "LPAppointmentInfo is null. Closing Appointment Scheduler")
                close()
                return binding.root
            }
        viewModelFactory = AppointmentViewModelFactory(initInfo)
        // The provider is scoped to this fragment, so the same view model survives configuration
        // changes; the factory is used only when none exists yet.
        viewModel =
            ViewModelProvider(this, viewModelFactory).get(AppointmentViewModel::class.java)
        appointmentListAdapter = AppointmentListAdapter(initInfo)
        binding.appointmentList.apply {
            adapter = appointmentListAdapter
            addItemDecoration(
                DividerItemDecoration(
                    requireContext(), DividerItemDecoration.VERTICAL
                )
            )
        }

        // Observers use appointmentListAdapter, so this call must come after the adapter is
        // assigned above.
        addViewModelObservers()
        initViews()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        holdCurrentOrientation()
    }

    /**
     * Add click listeners to UI components and initialize the calendar week view
     */
    private fun initViews() {
        AppointmentLogger.info(TAG, "initViews: Initializing views")
        // Reading the getter once throws here if the view is already destroyed.
        val binding = binding
        if (context == null) {
            AppointmentLogger.error(TAG, "initViews: context is null. Closing Appointment Scheduler")
            close()
            return
        }
        binding.appointmentWeekView.d(
            requireContext(),
            viewModel,
            appointmentInitInfo,
        )
        binding.buttonCancel.setOnClickListener {
            close()
        }
        binding.buttonConfirm.setOnClickListener {
            // The callback receives a slot only when one is selected, but the fragment closes
            // either way.
            viewModel.selectedSlot.value?.let {
                AppointmentLogger.debug(TAG, "Consumer confirmed appointment: $it")
                appointmentInitInfo?.appointmentSchedulerOperations?.confirm(it)
            }
            close()
        }
    }

    /**
     * Add observers to the LiveData in [viewModel]
     */
    private fun addViewModelObservers() {
        AppointmentLogger.info(TAG, "addViewModelObservers: Setting LiveData observers")
        viewModel.headerTitle.observe(viewLifecycleOwner) {
            binding.headerTitle.text = it
        }
        viewModel.headerDate.observe(viewLifecycleOwner) {
            binding.headerDate.text = it
        }
        viewModel.confirmButtonEnabled.observe(viewLifecycleOwner) {
            // Null emissions are ignored, so the button keeps its last enabled state.
            if (it != null) {
                binding.buttonConfirm.isEnabled = it
            }
        }
        viewModel.weekDate.observe(viewLifecycleOwner) {
            binding.weekDateView.text = it
        }
        viewModel.appointmentSlots.observe(viewLifecycleOwner) {
            if (it != null) {
                appointmentListAdapter.setAppointmentSlots(it)
                // Each emission replaces the whole slot list and redraws every row.
                appointmentListAdapter.notifyDataSetChanged()
                AppointmentLogger.info(TAG, "Loaded ${it.size} appointment slots into the view")
            }
        }
    }

    /**
     * Close the Appointment Scheduler Fragment. If there is an [AppointmentSchedulerOperations],
     * calls its `close()` method.
     */
    private fun close() {
        // With an operations callback, closing is left to its close(); only without one does the
        // fragment remove itself through the activity's support fragment manager.
        if (appointmentInitInfo?.appointmentSchedulerOperations != null) {
            appointmentInitInfo?.appointmentSchedulerOperations?.close()
        } else {
            activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
        }
        // Runs in both branches, so the activity gets its recorded orientation back however the
        // fragment closes.
        restoreOriginalOrientation()
    }

    private fun holdCurrentOrientation() {
        val configuration = resources.configuration
        // Any value other than portrait is logged as landscape; this label only feeds the log.
        val configDesc = if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            "Configuration.ORIENTATION_PORTRAIT"
        } else {
            "Configuration.ORIENTATION_LANDSCAPE"
        }
        AppointmentLogger.info(TAG, "holdCurrentOrientation: config = $configDesc")
        AppointmentLogger.info(TAG, "holdCurrentOrientation: old orientation = ${requireActivity().requestedOrientation}")

        if (oldOrientation == -1) {
            oldOrientation = requireActivity().requestedOrientation
        }
        AppointmentLogger.info(TAG, "holdCurrentOrientation: Getting old orientation: $oldOrientation")
        // Locks the activity to the current configuration, e.g. a device held in landscape gets
        // SCREEN_ORIENTATION_LANDSCAPE, so the screen stops rotating while the scheduler is open;
        // other orientation values leave the request unchanged.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    private fun restoreOriginalOrientation() {
        AppointmentLogger.info(TAG, "restoreOriginalOrientation: oldOrientation = $oldOrientation")
        // requireActivity throws if the fragment is no longer attached.
        requireActivity().requestedOrientation = oldOrientation
    }

    companion object {
        val TAG = "AppointmentSchedulerFragment"
    }
}
