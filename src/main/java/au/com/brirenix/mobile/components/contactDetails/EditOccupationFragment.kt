/*
 * Lets the user search a server-supplied list of occupations by typing words into a field, then
 * sends the chosen one back as an update to the contact profile. The list comes from the session
 * cache or from a dispatched request, and the result arrives through lifecycle-aware broadcast
 * receivers registered in onCreate. Each text change clears the selection and refilters the list,
 * showing matching tiles with the typed words in bold, a spinner while the list is missing, or a
 * single no-results tile. Tapping a tile enables save, which locks the screen until the update
 * receiver finishes the activity with the returned profile, or until an error or a dismissed
 * step-up unlocks it. The in-progress flag survives recreation through the saved-state bundle.
 */
package au.com.brirenix.mobile.components.contactDetails

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import app.activity.ActivityFinisher
import app.adapters.CampfireListAdapter
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.InvalidTokenHandler
import app.base.NetworkRequestParams
import app.base.RequestDispatcher
import app.binding.EditOccupationBinding
import app.contact.CustomerProfile
import app.contact.OccupationsResponse
import app.contact.SuggestedOccupation
import app.nav.ShowMenuAction
import app.ui.ext.setBoldText
import app.util.CallbackHolder
import app.util.ModalHeader
import accounts.SimpleNamed
import accounts.UserContext
import addressmanagement.OccupationListRequest
import addressmanagement.UpdateOccupationRequest
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.receivers.NoOpRequestReceiver
import au.com.brirenix.mobile.receivers.RollingKeyStepUpReceiver

class EditOccupationFragment : BaseFragment(), TextWatcher, SimpleNamed {

    /**
     * Dispatcher obtained under this class's simple name; each request sent here is preceded by a
     * cancel call on it.
     */
    private val requestDispatcher = RequestDispatcher.getInstance(simpleNameOf())
    /**
     * Its sessionCache can hold an occupation list loaded earlier, which loadOccupations uses
     * instead of a request.
     */
    private val sessionStore = UserContext.getInstance()

    private lateinit var binding: EditOccupationBinding
    /**
     * Read from the activity intent; while null, neither the list nor the update request is sent.
     */
    private var authToken: String? = null
    private var contactDetails: CustomerProfile? = null
    /**
     * Null means not loaded yet, which makes filterOccupations show the spinner instead of
     * results.
     */
    private var occupationList: OccupationsResponse? = null
    /**
     * Non-null only from a tile tap until the next text change; the save button's enabled state
     * follows it.
     */
    private var selectedOccupation: SuggestedOccupation? = null
    private var updateInProgress = false
    /**
     * False until the first edit after view creation; it decides whether a late-arriving list is
     * filtered and whether onResume moves the cursor.
     */
    private var hasTextChanged = false
    /**
     * False when the system animator duration scale is zero, so the spinner is shown without
     * rotating.
     */
    private var animationsEnabled = false
    /**
     * previousText is snapshotted before each edit; currentText is the text the filter actually
     * searches with.
     */
    private var previousText: String = ""
    private var currentText: String = ""

    // region Lifecycle hooks

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once per fragment instance, tied to the fragment lifecycle rather than the
        // view.
        registerReceivers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = EditOccupationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // The watcher is attached only between onResume and onPause, paired with the
        // addTextWatcher call below.
        binding.occupationSearchField.removeTextWatcher(this)
    }

    override fun onResume() {
        super.onResume()

        // If we don't have the list of occupations, load it now.
        if (occupationList == null) {
            // Without an attached context nothing is loaded and the list stays null.
            context?.let { loadOccupations(it) }
        }

        // Restore the saving state if an update is still in progress.
        if (updateInProgress) {
            setSaving(true)
        }

        binding.occupationSearchField.apply {
            addTextWatcher(this@EditOccupationFragment)
            if (!hasTextChanged) {
                // The cursor is moved to the end only before the first edit, so later resumes keep
                // the user's cursor position.
                setSelection(text.length)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back under the same key by setupStateFromSavedInstanceState.
        outState.putBoolean("BUNDLE_UPDATE_IN_PROGRESS", updateInProgress)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        var fieldText = ""

        activity?.apply {
            authToken = intent.getStringExtra("BUNDLE_AUTH_TOKEN")
            contactDetails = intent.getParcelableExtra("BUNDLE_CONTACT_DETAILS")
            // The field starts with the profile's current occupation, or empty when there is no
            // profile or occupation.
            fieldText = contactDetails?.occupation.orEmpty()

            hasTextChanged = false

            // A missing setting reads as 0, which also disables the spinner animation.
            animationsEnabled =
                Settings.System.getFloat(contentResolver, "animator_duration_scale", 0f) != 0f

        }

        // The initial text is set before onResume attaches the watcher, so it does not trigger
        // filtering or clear a selection.
        setupTextField(fieldText)
        setupSaveButton()
        setupToolbar()

        // Restored after setupSaveButton, so setSaving's locked state is not overwritten by the
        // button's initial disabled state.
        savedInstanceState?.let { setupStateFromSavedInstanceState(it) }
    }

    // endregion

    // region Network call management

    private fun loadOccupations(context: Context) {
        // If the data has been cached, skip the request and
        // use this instead.
        val cachedOccupationList = sessionStore.sessionCache.occupationList

        // The cached path delivers immediately; the network path answers later through the
        // occupationlist receiver.
        if (cachedOccupationList != null) {
            onOccupationsLoaded(cachedOccupationList)
        } else {
            authToken?.let { token ->
                requestDispatcher.cancel(context)
                requestDispatcher.execute(context, OccupationListRequest(token))
            }
        }
    }

    private fun onOccupationsLoaded(response: OccupationsResponse?) {
        // A null response keeps whatever list was already held.
        response?.let { occupationList = it }

        // Only update if the filter has been touched.
        if (hasTextChanged) {
            hideSpinner()
            filterOccupations()
        }
    }

    private fun saveOccupation(context: Context) {
        // deepCopy builds a profile carrying the selected occupation's text; the answer arrives on
        // the UpdateOccupationRequest receiver or the service error receiver.
        contactDetails?.deepCopy(occupation = selectedOccupation?.occupationText).let {
            authToken?.let { token ->
                requestDispatcher.cancel(context)
                requestDispatcher.execute(context, UpdateOccupationRequest(token, it))
            }
        }
    }

    private fun finishWithResult(contactDetails: CustomerProfile?) {
        activity?.apply {
            val returnIntent = Intent()
            // The updated profile goes back under the same key the activity intent used to pass
            // the original in.
            returnIntent.putExtra("BUNDLE_CONTACT_DETAILS", contactDetails)
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        }
    }

    /**
     * A failed step-up unlocks the field and button.
     */
    override fun onReturnFromFailedStepUp() = setSaving(false)

    override fun showPostSmsStepUpLoadingDialog(intentKey: String) {}

    // endregion

    // region Receiver management

    private fun registerReceivers() {
        // The receiver for the full occupation list.
        getOccupationListBroadcastReceiver {
            // The extra key matches the broadcast action name used when registering this receiver.
            val response: ApiResponse<*>? = it?.getParcelableExtra("occupationlist")

            // Only successful responses are used; otherwise the list is left as it was.
            if (response?.status?.isSuccess == true) {
                onOccupationsLoaded(response.data as OccupationsResponse?)
            }
        }

        // Called when a response for updating the occupation is returned
        // by the server.
        getOccupationUpdateBroadcastReceiver {
            val response: ApiResponse<*>? = it?.getParcelableExtra("UpdateOccupationRequest")

            if (response?.status?.isSuccess == true) {
                // The profile returned by the server, not the local copy, is handed back to the
                // caller.
                finishWithResult(response.data as CustomerProfile?)
            }
        }
    }

    private fun getOccupationListBroadcastReceiver(block: (intent: Intent?) -> Unit) {
        FragmentLifecycleAwareBroadcastReceiver(
            lifecycle = lifecycle,
            context = context,
            action = "occupationlist"
        ) { _, intent -> block(intent) }
    }

    private fun getOccupationUpdateBroadcastReceiver(block: (intent: Intent?) -> Unit) {
        FragmentLifecycleAwareBroadcastReceiver(
            lifecycle = lifecycle,
            context = context,
            action = "UpdateOccupationRequest"
        ) { _, intent -> block(intent) }
    }

    // endregion

    // region TextWatcher callback methods

    override fun afterTextChanged(edittext: Editable?) {
        val text = edittext?.toString() ?: ""
        // Example: previous "Nurse" and new "Nurses" sets currentText to "Nurses"; if an edit
        // leaves the text equal to previousText, currentText keeps its old value, yet the
        // selection is still cleared.
        currentText = if (text == previousText) currentText else text

        // If the field contents changed, deselect the currently
        // selected occupation.
        clearSelection()
        filterOccupations()

        hasTextChanged = true
    }

    override fun beforeTextChanged(string: CharSequence?, start: Int, count: Int, after: Int) {
        // Reads the field itself rather than the callback's arguments.
        previousText = binding.occupationSearchField.text.toString()
    }

    override fun onTextChanged(string: CharSequence?, start: Int, before: Int, count: Int) { }

    // endregion

    // region Methods for UI management

    private fun setupStateFromSavedInstanceState(savedInstanceState: Bundle) {
        updateInProgress = savedInstanceState.getBoolean("BUNDLE_UPDATE_IN_PROGRESS", false)

        if (updateInProgress) {
            setSaving(true)
        }
    }

    private fun setupTextField(initialValue: String) {
        binding.occupationSearchField.apply {
            text = initialValue

            showKeyboard()
            setSelection(text.length)

            // Returning true consumes the editor action after hiding the keyboard.
            setOnEditorActionListener { _, _, _ ->
                hideKeyboard()
                clearFocus()
                true
            }

            helperText = getString(R.string.contact_details_edit_occupation_field_helper_text)
        }
    }

    private fun setupSaveButton() {
        binding.btnSaveOccupation.apply {
            // Stays disabled until a tile is selected.
            isEnabled = false

            setStateInitial(getString(R.string.contact_details_edit_occupation_save))

            // setSaving(true) runs before the request, so the screen is locked even if no context
            // is attached.
            setOnClickListener(DebouncedClickListener {
                setSaving(true)

                context?.let { context ->
                    saveOccupation(context)
                }
            })
        }
    }

    private fun setupToolbar() {
        ModalHeader.getOrCreate(activity)
            .setupModalClose(
                title = getString(R.string.contact_details_edit_occupation_activity_title),
                action = CallbackHolder({
                    // Closing hides the keyboard and finishes without setting a result.
                    binding.occupationSearchField.hideKeyboard()
                    activity?.finish()
                }))
    }

    /**
     * While saving, both the field and the button are locked. Every failure path (error response,
     * failed step-up) calls this with false to unlock them; the button only while an occupation
     * is selected, which a recreated screen no longer has.
     */
    private fun setSaving(saving: Boolean) {
        updateInProgress = saving

        with(binding) {
            occupationSearchField.inputEnabled = !saving

            btnSaveOccupation.isEnabled = !saving && selectedOccupation != null

            if (saving.not()) {
                btnSaveOccupation.setStateInitial(getString(R.string.contact_details_edit_occupation_save))
            } else {
                btnSaveOccupation.setStateWaiting(getString(R.string.contact_details_edit_occupation_saving))
            }
        }
    }

    private fun selectOccupation(occupation: SuggestedOccupation) {
        selectedOccupation = occupation

        binding.occupationSearchField.apply {

            // Detached while the text is replaced, so afterTextChanged does not immediately clear
            // the selection just made; reattached at the end.
            removeTextWatcher(this@EditOccupationFragment)

            text = occupation.occupationText
            setSelection(text.length)

            binding.btnSaveOccupation.isEnabled = true

            clearResults()

            hideKeyboard()
            clearFocus()

            addTextWatcher(this@EditOccupationFragment)
        }
    }

    private fun clearSelection() {
        selectedOccupation = null
        binding.btnSaveOccupation.isEnabled = false
    }

    private fun filterOccupations() {
        // Example: "  senior nurse" splits into empty pieces plus words; the empties are dropped,
        // giving ["senior", "nurse"].
        val searchTerms = currentText.split(" ")
        val filteredTerms = searchTerms.filter { it.length > 0 }.toList()

        if (filteredTerms.isEmpty()) {
            clearResults()
            return
        }

        // An occupation matches only if it contains every term ignoring case, in any order, so
        // "Nurse (Senior)" matches the example above.
        val matchingOccupations: List<SuggestedOccupation>? = occupationList?.occupations?.filter {
            filteredTerms.all { searchString ->
                it.occupationText.contains(searchString, ignoreCase = true)
            }
        }

        when {
            // A null result means the list has not loaded yet, so the spinner is shown.
            matchingOccupations == null -> showLoading()
            matchingOccupations.isEmpty() -> showNoResultsFound()
            else -> showOccupationResults(matchingOccupations, filteredTerms)
        }
    }

    private fun showOccupationResults(
        occupations: List<SuggestedOccupation>,
        matchTerms: List<String>
    ) {

        binding.vResultHeader.visibility = View.VISIBLE

        // A new adapter is built on each call; tapping a tile selects it, and its title has the
        // search terms in bold.
        binding.suggestedOccupationList.adapter = CampfireListAdapter(
            items = occupations,
            onItemClick = { clickedItem ->
                selectOccupation(clickedItem)
            },
            onBind = { item, tile ->
                tile.title = highlightMatches(item.occupationText, matchTerms)

                tile.accessory = CampfireTileAccessoryType.CHEVRON
                tile.chevronAccessoryText?.apply { setBoldText() }
            }
        )
    }

    private fun showLoading() {
        binding.vResultHeader.visibility = View.VISIBLE
        // Clearing the adapter removes stale results while the spinner shows.
        binding.suggestedOccupationList.adapter = null
        showSpinner()
    }

    private fun showNoResultsFound() {
        binding.vResultHeader.visibility = View.VISIBLE

        val dummyMessage = getString(R.string.generic_message_no_results_found)
        // A single placeholder item with a no-op click and no accessory, so it cannot be selected.
        val listOfSuggestedOccupation =
            listOf(SuggestedOccupation("NoResultFound", dummyMessage))

        binding.suggestedOccupationList.adapter = CampfireListAdapter(
            items = listOfSuggestedOccupation, onItemClick = {},
            onBind = { value, tile ->
                tile.title = value.occupationText
                tile.accessory = CampfireTileAccessoryType.NONE
            }
        )
    }

    private fun hideSpinner() {
        with(binding.resultsLoadingSpinner) {
            // Cancels the rotation started in showSpinner before hiding it.
            animation?.cancel()
            visibility = View.GONE
        }
    }

    private fun clearResults() {
        binding.vResultHeader.visibility = View.GONE
        binding.suggestedOccupationList.adapter = null
        hideSpinner()
    }

    private fun highlightMatches(text: String, searchTerms: List<String>): SpannableString {
        SpannableString(text).run {
            for (term in searchTerms) {
                // The first occurrence is found case-insensitively; a term not in the text is
                // skipped.
                val termStart = text.indexOf(term, ignoreCase = true)

                if (termStart == -1) {
                    continue
                }

                setSpan(StyleSpan(Typeface.BOLD), termStart, termStart + term.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                // Example: "Nurse Nursery" with term "nurs" has its first match at 0 and its last
                // at 6; the loop then finds 6 and bolds 6 to 10.
                val lastTermStart = text.lastIndexOf(term, ignoreCase = true)

                if (lastTermStart == termStart) {
                    continue
                }

                var latestTermStart = termStart

                while (latestTermStart < lastTermStart) {
                    latestTermStart =
                        text.indexOf(term, latestTermStart + 1, true)

                    setSpan(StyleSpan(Typeface.BOLD), latestTermStart, latestTermStart + term.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            // The returned string carries one bold span per occurrence of every term found.
            return this
        }
    }

    private fun showSpinner() {

        binding.resultsLoadingSpinner.visibility = View.VISIBLE

        // With animations off, the spinner is shown but stays static.
        if (animationsEnabled.not()) {
            return
        }

        // An animation is started only if none is attached, so repeated calls do not restart it.
        if (binding.resultsLoadingSpinner.animation == null) {
            // Rotates about its centre, one full turn every 1000 ms, repeating forever at constant
            // speed.
            val animation = RotateAnimation(
                0f,
                360f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            ).apply {
                duration = 1000
                repeatCount = Animation.INFINITE
                interpolator = LinearInterpolator()
            }
            binding.resultsLoadingSpinner.startAnimation(animation)
        }
    }

    // endregion

    // region Error dialog methods

    private fun getRanchConfig(): ActivityFinisher<*> =
        activity?.intent?.getSerializableExtra("Ranch") as? ActivityFinisher<*> ?: ShowMenuAction()

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        // An existing serviceErrorBroadcastReceiver is reused; only when none exists is this
        // handler created.
        return serviceErrorBroadcastReceiver
            ?: object : InvalidTokenHandler(
                activity, getRanchConfig()
            ) {
                override fun onReceive(context: Context?, intent: Intent?) {
                    // For the update action only, the response is stored in delivery and the
                    // screen is unlocked on any non-success before base handling; all other
                    // actions go straight to the base class.
                    if (intent?.action == "UpdateOccupationRequest") {
                        val response: ApiResponse<*>? = intent.getParcelableExtra(intent.action)
                        delivery = response

                        // If the service call failed in any way, re-enable the
                        // submission button.
                        if (response?.status?.isSuccess != true) {
                            setSaving(false)
                        }
                    }
                    super.onReceive(context, intent)
                }
            }
    }

    override fun createStepUpBroadcastReceiver(
        activity: Activity,
        request: NetworkRequestParams<*>?
    ): RollingKeyStepUpReceiver {
        return object : NoOpRequestReceiver(
            activity,
            request
        ) {
            override fun onStepUpDismissed() {
                // Dismissing the step-up unlocks the field, and the button too if an occupation is
                // still selected.
                setSaving(false)
            }
        }
    }

    // endregion

    companion object
}
