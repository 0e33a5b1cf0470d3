/*
 * Shows one product's details and drives its single action button, using a product taken from the
 * QaoUserSelection in the fragment arguments. In onViewCreated the selection is read, the product
 * is chosen by linking state, and any saved eligibility state is restored before
 * bindProductContent fills the tiles and processEligibilityActions picks the button. Apply actions
 * need an eligibility result: one is requested and the button shows a checking state until the
 * receiver registered in onCreate stores the response and reruns processEligibilityActions. Apply
 * clicks go through requireLoginThen, which defers the navigation until login returns RESULT_OK.
 */
package au.com.brirenix.mobile.components.qao

import accounts.SimpleNamed
import accounts.UserContext
import analytics.AnalyticsScreen
import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.account.AccountTerm
import app.account.ActionLink
import app.account.ActionType
import app.account.ProductDetailItem
import app.account.ProductAccount
import app.account.QaoExternalLink
import app.account.QaoFeaturedRatesAndLinks
import app.account.QaoUserSelection
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.QaoProductBinding
import app.features.FeatureFlag
import app.request.ProductEligibilityRequest
import app.response.TextPair
import app.response.TermDepositEligibilityResponse
import app.ui.ext.ViewUtils
import app.ui.ext.setBase64Image
import app.util.FeatureToggles
import app.util.SystemHelper
import app.util.fromThisProcess
import app.util.putProcessId
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.campsite.CampfireTile
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileExpandableRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import unnamed.AppSession

class QaoProductFragment : BaseFragment(), AnalyticsScreen, SimpleNamed, QaoUserSelectionAccess {

    /**
     * AppSession singleton, used for account categories and images, eligible-account filtering and
     * continuing a selection.
     */
    private val pendingAccountHelper = AppSession.getInstance()
    private val userContext = UserContext.getInstance()

    /**
     * Chosen in onViewCreated from userSelection by linking state; null when there is no
     * selection, which leaves the tiles unbound and shows the contact-us button.
     */
    private var qaoProduct: ProductAccount? = null

    private var userSelection: QaoUserSelection? = null

    /**
     * The three eligibility fields drive handleApplyAction: in progress shows the checking state,
     * a stored response decides by isEligible, and failed hides the apply action so a later one or
     * contact-us is used.
     */
    private var eligibilityCheckInProgress = false
    private var eligibilityResponse: TermDepositEligibilityResponse? = null
    private var eligibilityCheckFailed = false

    /**
     * Assigned in onCreateView; any method touching the views must run after that or the lateinit
     * access throws.
     */
    lateinit var binding: QaoProductBinding
        private set

    /**
     * Returns null when the fragment is not attached to a context, and callers then skip the item.
     */
    private fun tileContentRowBuilder(item: ProductDetailItem): CampfireTileLabelRow? {
        val ctx = context
        return if (ctx != null) {
            CampfireTileLabelRow(ctx).apply {
                title = item.title
                content = item.description
            }
        } else null
    }

    private fun tileContentExpandableRowBuilder(item: ProductDetailItem): CampfireTileExpandableRow? {
        val ctx = context
        return if (ctx != null) {
            // title is used as both the show-more and show-less text; description is the row
            // revealed on expansion.
            CampfireTileExpandableRow(ctx).apply {
                showMoreText = item.title
                showLessText = item.title
                val row = CampfireTileRow(ctx).apply {
                    title = item.description
                }
                addRow(row)
                // Called directly because the row is built in code rather than inflated, so the
                // framework does not call it.
                onFinishInflate()
            }
        } else null
    }

    /**
     * Used for fees: title becomes the label and description the title.
     */
    private fun tileLabelRowBuilder(item: ProductDetailItem): CampfireTileLabelRow? {
        val ctx = context
        return if (ctx != null) {
            CampfireTileLabelRow(ctx).apply {
                label = item.title
                title = item.description
            }
        } else null
    }

    /**
     * Uses the category title and the description of the selected products as format arguments for
     * the page name, and always reports the apply-start action.
     */
    private fun trackPageView() {
        AnalyticsTracker.getInstance().trackQaoState(
            getString(
                R.string.analytics_qao_product_page,
                userSelection?.product?.categoryAnalyticTitle,
                userSelection?.describeProducts()
            ),
            userSelection?.product?.analyticsTitle,
            getString(R.string.analytics_qao_action_apply_start),
            listOf(getString(R.string.analytics_qao_action_apply_start_always)))
    }

    /**
     * Returns true only when the action configured the button, which stops the search in
     * processEligibilityActions; UNKNOWN and a LINK without a URL return false so the next action
     * is tried.
     */
    private fun handleAction(action: ActionLink): Boolean =
        when (action.type) {
            ActionType.UNKNOWN ->
                false
            ActionType.LINK ->
                handleLinkAction(action)
            ActionType.APPLY_IN_APP, ActionType.APPLY_FOR_OFFSET_IN_APP,
            ActionType.APPLY_FOR_SIDEKICK_IN_APP, ActionType.APPLY_FOR_QANTAS_IN_APP ->
                handleApplyAction(action.type, action.text)
            ActionType.CONTACT_US -> {
                setContactUsButton(action.text)
                true
            }
        }

    /**
     * Checks run in order: in progress, stored response, earlier failure, then a new request.
     * Example: no response, no failure and code present sends the request, shows the checking
     * state and returns true; with no code it returns false and the next action or contact-us
     * wins.
     */
    private fun handleApplyAction(type: ActionType, text: String?): Boolean {
        if(eligibilityCheckInProgress) {
            showEligibilityChecking()
            return true
        }
        val eligibility = eligibilityResponse
        if(eligibility != null) {
            return if(eligibility.isEligible) handleInAppApply(type, text) else false
        }
        if(eligibilityCheckFailed) {
            return false
        }
        val code = qaoProduct?.code
        if(code != null) {
            requestEligibilityCheck(code)
            showEligibilityChecking()
            return true
        }
        return false
    }

    private fun handleInAppApply(type: ActionType, text: String?): Boolean {
        // Passes when any one of the three conditions holds; otherwise false is returned and the
        // apply action is skipped.
        if(userContext.isInitialised || !(userContext.isSecureCodeAuth) || userContext.isServiceDataValid) {
            when (type) {
                ActionType.APPLY_FOR_OFFSET_IN_APP -> {
                    setApplyOffsetButton(text)
                    return true
                }
                ActionType.APPLY_FOR_SIDEKICK_IN_APP -> {
                    setApplySidekickButton(text)
                    return true
                }
                ActionType.APPLY_IN_APP, ActionType.APPLY_FOR_QANTAS_IN_APP -> {
                    setApplyQantasButton(text)
                    return true
                }
                else -> return false
            }
        }
        return false
    }

    /**
     * Opens the URL outside the app rather than navigating within it.
     */
    private fun handleLinkAction(action: ActionLink): Boolean {
        val actionUrl = action.url
        return if (actionUrl != null) {
            setEligibleButton(actionUrl, action.text)
            true
        } else {
            false
        }
    }

    /**
     * Run by onActivityResult after a successful login; it is held only in memory and is not
     * written to the saved state.
     */
    private var pendingAction: (() -> Unit)? = null

    /**
     * Runs the action at once when the user context is initialised, otherwise starts login with
     * request code 70 and stores the action for onActivityResult.
     */
    private fun requireLoginThen(action: () -> Unit) {
        if (userContext.isInitialised) {
            action()
        } else {
            pendingAction = action
            BaseNavigator.getOrCreateForFragment(this).startLoginForResult(LOGIN_ACTIVITY_REQUEST_CODE_FROM_PRODUCT)
        }
    }

    /**
     * The second party of a joint application goes straight to confirming the pending account;
     * others reach home loan screens.
     */
    private fun startApplyFlow() {
        trackPageView()
        val bundle = Bundle()
        putUserSelection(bundle, userSelection)
        if (userSelection?.determinePartyType() == QaoUserSelection.PartyType.JOINT_PARTY_2) {
            BaseNavigator.obtainFromFragment(this, bundle).navigateToQaoConfirmPendingAccount()
        } else {
            val homeLoan = userSelection?.homeLoan
            val task: AppSession.Destination? = AppSession.getInstance().destination

            // The home-loan-details branch applies only when the session destination is the
            // offset-account onboarding and the selection carries a home loan.
            if (task == AppSession.Destination.HOMELOANONBOARDINGOFFSETACCOUNT && homeLoan != null) {

                if (homeLoan.isAccountLinkedToPan == true) {
                    val bundle = Bundle()
                    // Writes a copy of the selection with homeLoan set into a new bundle,
                    // replacing the outer one for this navigation.
                    val copy = userSelection?.copy(homeLoan = homeLoan)
                    putUserSelection(bundle, copy)
                    BaseNavigator.obtainFromFragment(this, bundle).navigateToQaoConfirmHomeLoanDetails()
                } else {
                    // Opens the home loan chooser without the selection bundle.
                    BaseNavigator.getOrCreateForFragment(this)
                        .navigateToChooseHomeLoan()
                }
            } else {
                BaseNavigator.obtainFromFragment(this, bundle).navigateToChooseHomeLoan()
            }
        }
    }

    /**
     * Does nothing when detached. With at least one eligible open account the user is sent to link
     * it, otherwise to open a new account.
     */
    private fun navigateToAccountFlow() {
        if (context != null) {
            trackPageView()
            val bundle = Bundle()
            putUserSelection(bundle, userSelection)
            val matchedOpenAccountIds = pendingAccountHelper.filterEligible(userContext.userSummary.accounts)
            if (matchedOpenAccountIds.isNotEmpty()) {
                BaseNavigator.obtainFromFragment(this, bundle).navigateToQaoLinkEasyTran()
            } else {
                BaseNavigator.obtainFromFragment(this, bundle).navigateToEasySaverOpenNewEasyTran()
            }
        }
    }

    private fun navigateToTermDeposit() {
        trackPageView()
        // The featured term deposit path needs both the feature flag and the exact product code;
        // this test matches the one in bindProductContent that shows featured rates.
        if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_qao_term_deposit)
            && qaoProduct?.code == "TDINTRO") {
            // The amounts come from the eligibility response and are stored as null when there is
            // none.
            val args = Bundle().apply {
                putSerializable(
                    "TERM_DEPOSIT_MIN_AMOUNT",
                    eligibilityResponse?.termDepositMinAmount
                )
                putSerializable(
                    "TERM_DEPOSIT_MAX_AMOUNT",
                    eligibilityResponse?.termDepositMaxAmount
                )
            }
            BaseNavigator.obtainFromFragment(this, args).navigateToLinkTdAccount()
        } else {
            // Without a response canProceedWithoutLinking is false, so the flow goes to
            // continueWithSelection.
            if (canProceedWithoutLinking()) {
                val bundle = Bundle()
                putUserSelection(bundle, userSelection)
                if (userSelection?.determinePartyType() == QaoUserSelection.PartyType.JOINT_PARTY_2) {
                    BaseNavigator.obtainFromFragment(this, bundle).navigateToQaoConfirmPendingAccount()
                } else {
                    BaseNavigator.obtainFromFragment(this, bundle).navigateToChooseType()
                }
            } else {
                pendingAccountHelper.continueWithSelection(userSelection, this, false)
            }
        }
    }

    /**
     * Sends nothing and leaves the in-progress flag clear when detached; an empty string stands in
     * for a missing request GUID.
     */
    private fun requestEligibilityCheck(productCode: String) {
        context?.let { ctx ->
            RequestDispatcher.forScreen(simpleNameOf()).send(
                ctx, ProductEligibilityRequest(
                    userContext.userSummary.customerGuid,
                    productCode,
                    userSelection?.pendingAccountRequest?.requestGuid ?: ""
                )
            )
            // Set only after the send, so handleApplyAction shows the checking state until the
            // receiver clears it.
            eligibilityCheckInProgress = true
        }
    }

    /**
     * Rows go into the shared expandable row inside the tile, not into the tile itself.
     */
    private fun addEligibilityRows(tile: CampfireTile, list: ArrayList<ProductDetailItem>) {
        if (list.size > 0) {
            val eligibilityRow = eligibilityExpandableRow
            // Only description is shown. Entries without it are skipped, and title is ignored.
            for (a in list) {
                val details = a.description
                if (details != null) {
                    val targetRow = CampfireTileRow(requireContext()).apply {
                        title = details
                    }
                    eligibilityRow.addRow(targetRow)
                }
            }
            // The tile becomes visible for any non-empty list, even when every entry lacks a
            // description.
            eligibilityExpandableRow.visibility = View.VISIBLE
            tile.visibility = View.VISIBLE
        }
    }

    /**
     * Uses tileContentExpandableRowBuilder unless another builder is given; items with neither
     * title nor description, or whose builder returns null, are dropped.
     */
    private fun addExpandableRows(
        tile: CampfireTile,
        list: ArrayList<ProductDetailItem>,
        builder: (ProductDetailItem) -> CampfireTileExpandableRow? = this::tileContentExpandableRowBuilder)
    {
        if (list.size > 0) {
            for (a in list) {
                val row = builder.invoke(a)
                if (row != null
                    && (a.title != null
                            || a.description != null))
                {
                    tile.addChildRow(row)
                }
            }
            tile.visibility = View.VISIBLE
        }
    }

    /**
     * Fills rows only when attached and given links; the heading subheading takes the group title.
     */
    private fun addFeaturedRates(tile: CampfireTile, links: QaoFeaturedRatesAndLinks?) {
        val ctx = context
        if (ctx != null && links != null) {
            binding.vQaoProductFeaturedRatesHeading.subheading = links.groupTitle
            links.featuredRates.forEach { qaoFeaturedRate ->
                tile.addChildRow(CampfireTileLabelRow(ctx).apply {
                    label = qaoFeaturedRate.title
                    title = qaoFeaturedRate.rate
                    content = qaoFeaturedRate.description
                })
            }
            // Only the first external link gets a row; the rest are not shown.
            val linkToUse: QaoExternalLink? = links.links.firstOrNull()
            if (linkToUse != null) {
                tile.addChildRow(CampfireTileRow(ctx).apply {
                    title = linkToUse.text
                    accessory = CampfireTileAccessoryType.LINK
                    ViewUtils.setClickAction(this) {
                        // Opens the link outside the app through SystemHelper.
                        SystemHelper(ctx).openUrl(linkToUse.link)
                    }
                })
            }
            tile.visibility = View.VISIBLE
        }
    }

    /**
     * Uses tileContentRowBuilder unless a builder is passed; the fees tile passes
     * tileLabelRowBuilder.
     */
    private fun addFeeRows(
        tile: CampfireTile,
        list: ArrayList<ProductDetailItem>,
        imagesList: ArrayList<TextPair>?,
        builder: (ProductDetailItem) -> CampfireTileRow? = this::tileContentRowBuilder)
    {
        if (list.size > 0) {
            // Each ProductDetailItem is mapped onto a row. A non-null additionalText adds an info
            // icon that opens a dialog with additionalHeaderText as the title and additionalText as the
            // message. icon is used as a base64 icon first; otherwise iconName is looked up as a
            // category in imagesList.
            for (a in list) {
                builder.invoke(a)?.run {
                    val additionalText = a.additionalText
                    if (additionalText != null) {
                        accessory = CampfireTileAccessoryType.INFO
                        accessoryView?.contentDescription = getString(R.string.info_icon_content_description)
                        accessoryView?.setOnClickListener(
                            DebouncedClickListener(action = {
                                val additionalHeaderText = a.additionalHeaderText
                                CampfireDialogFragment(
                                    additionalHeaderText,
                                    additionalText,
                                    getString(R.string.generic_button_ok_got_it)
                                ).show(
                                    childFragmentManager,
                                    this@QaoProductFragment.javaClass.simpleName
                                )
                            })
                        )
                    }
                    if (!(a.icon.isNullOrEmpty())) {
                        iconView.setBase64Image(a.icon)
                    } else if (!(a.iconName.isNullOrEmpty())) {
                        // Matches iconName against each pair's first value and uses the second;
                        // when nothing matches, null is passed to setBase64Image.
                        val imageCategory = imagesList?.find { it.first == a.iconName }?.second
                        iconView.setBase64Image(imageCategory)
                    }
                    // Rows with neither title nor description are built but not added.
                    if (a.title != null
                        || a.description != null
                    ) {
                        tile.addChildRow(this)
                    }
                }
                // Set inside the loop, so any non-empty list shows the tile even if no row was
                // added.
                tile.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Adds no rows; the terms heading becomes the control that opens the terms list passed in the
     * bundle.
     */
    private fun addTermsRow(tile: CampfireTile, terms: ArrayList<AccountTerm>) {
        if (terms.size > 0) {
            binding.vQaoProductTermsHeading.setOnClickListener(DebouncedClickListener(action = {
                BaseNavigator.obtainFromFragment(this, Bundle().also {
                    it.putParcelableArrayList("BUNDLE_TERMS", terms)
                }).openTermsAndConditions()
            }))
            tile.visibility = View.VISIBLE
        }
    }

    /**
     * Tied to the fragment lifecycle and listening under EXTRA_KEY; each result clears the
     * in-progress flag and then rebuilds the button through processEligibilityActions.
     */
    private fun registerEligibilityReceiver() {
        context?.let { ctx ->
            LifecycleAwareBroadcastReceiver(lifecycle, ctx, EXTRA_KEY) { _, intent: Intent? ->
                eligibilityCheckInProgress = false
                val apiResponse = intent?.getParcelableExtra<ApiResponse<*>>(EXTRA_KEY)
                val baseResponse = apiResponse?.status
                if (apiResponse != null && baseResponse != null
                    && baseResponse.isSuccess
                ) {
                    // A successful status carrying other data leaves the stored response
                    // unchanged.
                    val response = apiResponse.data as? TermDepositEligibilityResponse
                    if(response != null) {
                        eligibilityResponse = response
                        // The user context's initialised flag follows the KYC result, which
                        // changes what handleInAppApply and requireLoginThen allow.
                        userContext.setInitialised(response.isKycVerified)
                    }
                }
                // Computed from the stored field, so a response kept from earlier is not marked as
                // failed when a later check fails.
                eligibilityCheckFailed = eligibilityResponse == null

                processEligibilityActions()
            }
        }
    }

    /**
     * find stops at the first action whose handler returns true, so only that action sets the
     * button. Example: UNKNOWN then CONTACT_US sets contact-us; an ineligible response makes apply
     * actions return false, giving the generic contact-us text.
     */
    private fun processEligibilityActions() {
        var buttonSet = false
        qaoProduct?.actions?.find { action ->
            buttonSet = handleAction(action)
            buttonSet
        }
        if (!buttonSet) {
            setContactUsButton(getString(R.string.generic_message_contactus))
        }
    }

    /**
     * Skipped when detached, which leaves the button as it was.
     */
    private fun setEligibleButton(url: String, buttonText: String?) {
        context?.run {
            binding.btnQaoProductNext.isEnabled = true
            binding.btnQaoProductNext.text = buttonText
            binding.btnQaoProductNext.setOnClickListener(
                DebouncedClickListener(action = {
                    SystemHelper(this).openUrl(url)
                })
            )
        }
    }

    /**
     * Disables the button so it cannot be tapped while waiting; the previous click listener stays
     * attached.
     */
    private fun showEligibilityChecking() {
        binding.btnQaoProductNext.isEnabled = false
        binding.btnQaoProductNext.text = getString(R.string.qao_product_checking_eligibility)
    }

    /**
     * Each apply setter enables the button, sets its text and routes the click through
     * requireLoginThen to a different flow.
     */
    private fun setApplyOffsetButton(buttonText: String?) {
        binding.btnQaoProductNext.isEnabled = true
        binding.btnQaoProductNext.text = buttonText
        binding.btnQaoProductNext.setOnClickListener(DebouncedClickListener(action = {
            requireLoginThen(this::startApplyFlow)
        }))
    }

    private fun setApplySidekickButton(buttonText: String?) {
        binding.btnQaoProductNext.isEnabled = true
        binding.btnQaoProductNext.text = buttonText
        binding.btnQaoProductNext.setOnClickListener(DebouncedClickListener(action = {
            requireLoginThen(this::navigateToAccountFlow)
        }))
    }

    private fun setApplyQantasButton(buttonText: String?) {
        binding.btnQaoProductNext.isEnabled = true
        binding.btnQaoProductNext.text = buttonText
        binding.btnQaoProductNext.setOnClickListener(DebouncedClickListener(action = {
            requireLoginThen(this::navigateToTermDeposit)
        }))
    }

    /**
     * Tracks the tap using the button text in lower case, or null when there is no text, before
     * opening contact-us.
     */
    private fun setContactUsButton(buttonText: String?) {
        binding.btnQaoProductNext.isEnabled = true
        binding.btnQaoProductNext.text = buttonText
        binding.btnQaoProductNext.setOnClickListener(DebouncedClickListener(action = {
            AnalyticsTracker.getInstance().trackInteractionOnly(
                getString(
                    R.string.analytics_qao_product_continue_button,
                    qaoProduct?.categoryAnalyticTitle,
                    qaoProduct?.analyticsTitle,
                    buttonText?.lowercase()
                ))
            BaseNavigator.getOrCreateForFragment(this).openContactUs()
        }))
    }

    private fun bindProductContent() {
        // Does nothing without a product; every tile starts from the layout and is shown only when
        // its list adds content.
        qaoProduct?.run {
            howItWorksDescription?.run {
                binding.vQaoProductHeading.pageHeaderText = this
            }
            description?.run {
                binding.vQaoProductHeading.pageSubheaderText = this
            }

            // Copies the list so inserting the title row leaves the product's own howItWorks
            // unchanged. Example: items [A, B] with title T become [T, A, B], with T given id 0.
            @Suppress("UNCHECKED_CAST")
            val combinedList = howItWorks.clone() as ArrayList<ProductDetailItem>
            // The title becomes the first row, with only title set, so it shows as a title with no
            // content.
            title?.let {
                combinedList.add(
                    0, ProductDetailItem(
                        id = 0, title = it
                    )
                )
            }
            addFeeRows(binding.vQaoProductBenefits, benefits, pendingAccountHelper.accountCategories?.images)
            addFeeRows(binding.vQaoProductHowItWorks, combinedList, pendingAccountHelper.accountCategories?.images)
            // Either featured rates or the plain rates tile is filled, never both.
            if(FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_qao_term_deposit)
                && qaoProduct?.code == "TDINTRO") {
                addFeaturedRates(binding.vQaoProductFeaturedRates, featuredInterestRates)
            } else {
                addFeeRows(binding.vQaoProductRates, rates, pendingAccountHelper.accountCategories?.images)
            }
            addFeeRows(binding.vQaoProductFees, fees, pendingAccountHelper.accountCategories?.images, this@QaoProductFragment::tileLabelRowBuilder)
            addTermsRow(binding.vQaoProductTerms, terms)
            addExpandableRows(binding.vQaoProductFaqs, faqs)
            addEligibilityRows(binding.vQaoProductEligibility, eligibility)

            val disclaimerTextView: TextView = binding.txtQaoProductDisclaimer

            disclaimer?.run {
                disclaimerTextView.visibility = View.VISIBLE
                disclaimerTextView.text = this
                disclaimerAccessibility?.run {
                    disclaimerTextView.contentDescription = this
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here, before the view exists, so it is active for the whole fragment
        // lifecycle.
        registerEligibilityReceiver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = QaoProductBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == LOGIN_ACTIVITY_REQUEST_CODE_FROM_PRODUCT) {
            if(resultCode == Activity.RESULT_OK) {
                pendingAction?.invoke()
            }
        }
    }

    /**
     * Marks the bundle with the process id so the in-progress flag is trusted only in the same
     * process; the response is stored without that check.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(BUNDLE_IS_ELIGIBILITY_CHECK_IN_PROGRESS, eligibilityCheckInProgress)
        outState.putProcessId()
        outState.putParcelable(BUNDLE_ELIGIBILITY_RESPONSE, eligibilityResponse)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        userSelection = getUserSelection(arguments)
        // The eligibility response may arrive in the arguments, so the button can skip a new
        // check.
        eligibilityResponse = arguments?.getParcelable("qaoProductEligibilityResponseBundleKey")
        // When linking with a new account, the product comes from that linked selection instead of
        // the top-level one.
        qaoProduct = when (userSelection?.determineLinkingState()) {
            QaoUserSelection.LinkingState.LINKING_WITH_EXISTING_ACCOUNT, QaoUserSelection.LinkingState.NOT_LINKING -> userSelection?.product
            QaoUserSelection.LinkingState.LINKING_WITH_NEW_ACCOUNT -> userSelection?.linkedAccount?.qaoUserSelection?.product
            null -> null
        }

        // Saved state is applied after the arguments, so after recreation it takes priority over
        // the response passed in the arguments. A check still running is waited for only within
        // the same process; after a restart it is sent again.
        if (savedInstanceState != null) {
            // Restores true only when the bundle came from this process; after a process restart
            // the flag becomes false and a new check can be sent.
            eligibilityCheckInProgress =
                savedInstanceState.fromThisProcess()?.getBoolean(BUNDLE_IS_ELIGIBILITY_CHECK_IN_PROGRESS) == true
            eligibilityResponse =
                savedInstanceState.getParcelable(BUNDLE_ELIGIBILITY_RESPONSE)
        }

        // A second joint party gets its own page name without a category; other users get the
        // category-based name.
        AnalyticsTracker.getInstance().trackQaoState(
            if (userSelection?.determinePartyType() == QaoUserSelection.PartyType.JOINT_PARTY_2) {
                getString(
                    R.string.analytics_qao_party_2_product_page,
                    userSelection?.describeProducts()
                )
            } else {
                getString(
                    R.string.analytics_qao_product_page,
                    qaoProduct?.categoryAnalyticTitle,
                    userSelection?.describeProducts()
                )
            }
            , qaoProduct?.analyticsTitle, productPageView = true)

        // Content is bound before the button is chosen; both need binding and qaoProduct, which
        // are set above.
        bindProductContent()
        processEligibilityActions()
    }

    companion object {

        /**
         * Key both for the receiver's registration and for the extra holding the ApiResponse.
         */
        private const val EXTRA_KEY = "QaoProductEligibilityRequest"
        private const val BUNDLE_IS_ELIGIBILITY_CHECK_IN_PROGRESS =
            "BUNDLE_IS_ELIGIBILITY_CHECK_IN_PROGRESS"
        private const val BUNDLE_ELIGIBILITY_RESPONSE = "BUNDLE_ELIGIBILITY_RESPONSE"
        /**
         * Request code matched in onActivityResult to resume the deferred apply action.
         */
        private const val LOGIN_ACTIVITY_REQUEST_CODE_FROM_PRODUCT = 70
    }

    private val eligibilityExpandableRow: CampfireTileExpandableRow
        get() = binding.vQaoProductEligibilityExpandableTileRow

    /**
     * True only when a response exists, the joint product is eligible and the selection is not
     * linking; with no response it is false.
     */
    private fun canProceedWithoutLinking(): Boolean {
        return eligibilityResponse?.run {
            isJointProductEligible && userSelection?.determineLinkingState() == QaoUserSelection.LinkingState.NOT_LINKING
        } ?: false
    }
}
