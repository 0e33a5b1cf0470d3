/*
 * Shows the signed-in customer's cards in a paged RecyclerView and opens a management screen when
 * a card is tapped. Card-list requests go out through RequestDispatcher, and replies come back as
 * a broadcast that the lifecycle-aware receiver passes to applyCardsResponse. That method appends
 * the page to the adapter and, while the server reports more data, installs a scroll listener that
 * requests the next page. cardsResponse and requestInProgress are shared by these steps and saved
 * in the instance state, so a recreated view reapplies the last response instead of loading again.
 * Results from the management screen activate, enable or remove cards in the adapter by key.
 */
package app.cards

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.DigitalCardAdapter
import analytics.AnalyticsTracker
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.CardsOldBinding
import app.request.CardListRequest
import app.response.AccessListResponse
import accounts.UserContext
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.cancelCard.CancelCardSuccessActivity
import au.com.brirenix.mobile.activity.digitalCards.ManageCardActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import payments.DigitalCard

open class CardsFragment : AppNavFragment() {

    companion object {
        /**
         * Keys for the state written in onSaveInstanceState and read back in onViewCreated.
         */
        private const val BUNDLE_CARDS_RESPONSE = "BUNDLE_CARDS_RESPONSE"
        private const val BUNDLE_REQUEST_IN_PROGRESS = "BUNDLE_REQUEST_IN_PROGRESS"
    }

    private lateinit var binding: CardsOldBinding
    /**
     * Created with the fragment, not the view, so it keeps the cards gathered from every page for
     * as long as this instance lives.
     */
    private var cardsAdapter: DigitalCardAdapter = DigitalCardAdapter()

    /**
     * Latest page response. Its pagingKey drives the next request, and it is the only card data
     * that survives a saved state.
     */
    private var cardsResponse: AccessListResponse? = null
    /**
     * Set just before a request is sent and cleared by the receiver on any reply, so
     * requestMoreCards cannot send duplicates.
     */
    private var requestInProgress = false
    /**
     * Compared by reference. When the view is recreated on the same instance, onViewCreated
     * reapplies the same cardsResponse object, and this check stops its cards from being added
     * twice.
     */
    private var addedResponse: AccessListResponse? = null
    private var layoutManager: LinearLayoutManager? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // binding is lateinit, so every method that touches views must run after this.
        binding = CardsOldBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Tracked on each resume, so returning to the screen counts as a new page view.
        AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_appnav_cards))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null response is stored as null, and on restore that null sends onViewCreated down the
        // loadCards path.
        outState.putParcelable(BUNDLE_CARDS_RESPONSE, cardsResponse)
        outState.putBoolean(BUNDLE_REQUEST_IN_PROGRESS, requestInProgress)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()

        val padding =
            resources.getDimension(R.dimen.campfire_spacing_2x).toInt()

        // The bottom edge also adds the base fragment padding. For example, a spacing of 16 px and
        // a base bottom of 56 px gives a bottom padding of 72 px.
        binding.digitalCardsPageLoading.setPadding(
            padding,
            padding,
            padding,
            baseFragmentPadding.bottom + padding
        )

        // Restore happens before the list is set up, and the spinner is shown again if a request
        // was in flight when the state was saved.
        if (savedInstanceState != null) {
            cardsResponse = savedInstanceState.getParcelable(BUNDLE_CARDS_RESPONSE)
            requestInProgress = savedInstanceState.getBoolean(BUNDLE_REQUEST_IN_PROGRESS, false)
            setProgressVisible(requestInProgress)
        }

        // The adapter and receiver are set up before any request goes out, so the broadcast reply
        // has a listener.
        setupRecycler()
        setupReceiver()

        if (cardsResponse == null) {
            loadCards()
        } else {
            applyCardsResponse(cardsResponse)
        }
    }

    /**
     * Requests the first page with no page key. Unlike requestMoreCards, it does not check
     * requestInProgress first.
     */
    private fun loadCards() {
        val request = CardListRequest(
            UserContext.getInstance().userSummary.customerGuid
        )

        setProgressVisible(true)

        // The send happens only while the fragment has a context. The reply arrives through the
        // receiver from setupReceiver.
        context?.run {
            requestInProgress = true
            RequestDispatcher.forTag("CardsFragment").send(
                this,
                request
            )
        }
    }

    /**
     * The scroll listener calls this on every scroll event near the end of the list, so the
     * in-flight check keeps it to one request at a time.
     */
    private fun requestMoreCards() {
        val shouldRequest = !requestInProgress

        if(shouldRequest) {
            setProgressVisible(true)

            val request = CardListRequest(
                UserContext.getInstance().userSummary.customerGuid
            )

            // The page key is taken from the last response. It is null when that response had no
            // paging data.
            request.page = cardsResponse?.pagingData?.pagingKey

            context?.run {
                requestInProgress = true
                RequestDispatcher.forTag("CardsFragment").send(
                    this,
                    request
                )
            }
        }
    }

    /**
     * Stores the response, appends its cards once, and then refreshes the list visibility and the
     * paging listener.
     */
    private fun applyCardsResponse(newCardsResponse: AccessListResponse?) {
        cardsResponse = newCardsResponse

        newCardsResponse?.also {
            if (it !== addedResponse) {
                cardsAdapter.addCards(it.accesses)
                addedResponse = it
            }
            cardsAdapter.notifyDataSetChanged()

            // itemCount includes the cards from all pages, so the no-accounts message appears only
            // when nothing has been gathered at all.
            when (cardsAdapter.itemCount) {
                0 -> showMessage(R.string.cards_message_no_accounts)
                else -> binding.cardsRecyclerView.visibility = View.VISIBLE
            }

            // Cleared every time, so at most one listener, tied to the latest response, is active.
            // When moreData is false or null, none is added and paging stops.
            binding.cardsRecyclerView.clearOnScrollListeners()

            if(it.pagingData?.moreData == true) {
                binding.cardsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Example: the first visible position is 8 and 5 children are laid out, so
                        // visible is 13. With 13 items, 13 >= 13 triggers the next page request.
                        val visible = (layoutManager?.findFirstVisibleItemPosition() ?: 0) +
                                (layoutManager?.childCount ?: 0)
                        val layoutCount = layoutManager?.itemCount ?: 0

                        // Request the next page once the end of the list is reached
                        if (layoutCount > 0 && visible >= layoutCount) {
                            requestMoreCards()
                        }
                    }
                })
            }
        }
    }

    private fun setupRecycler() {
        // The card is passed under its class's canonical name. Request code 120 must match the
        // check in onActivityResult.
        cardsAdapter.onCardClick = { card ->
            val intent = Intent(activity, ManageCardActivity::class.java)
            intent.putExtra(DigitalCard::class.java.canonicalName, card)
            startActivityForResult(intent, 120)
        }

        binding.cardsRecyclerView.adapter = cardsAdapter
        binding.cardsRecyclerView.setHasFixedSize(true)

        layoutManager = LinearLayoutManager(context)
        binding.cardsRecyclerView.layoutManager = layoutManager
    }

    private fun showMessage(message: Int) {
        // Shifts the message below the top padding so it is not hidden under the top of the
        // fragment.
        binding.txtCardError.translationY = (baseFragmentPadding.top * 1f)
        binding.txtCardError.visibility = View.VISIBLE
        binding.txtCardError.setText(message)
    }

    private fun hideMessageView() {
        binding.txtCardError.visibility = View.GONE
    }

    private fun setProgressVisible(visible: Boolean) {
        binding.digitalCardsPageLoading.run {
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * The broadcast action string is also the key of the ApiResponse extra.
     */
    private fun setupReceiver() {
        LifecycleAwareBroadcastReceiver(
            lifecycle,
            context,
            "au.com.brirenix.mobile.actions.digital_card_list"
        ) { _, intent ->
            val apiResponse =
                intent?.getParcelableExtra<ApiResponse<*>>("au.com.brirenix.mobile.actions.digital_card_list")
            // A missing intent, response or status counts as failure.
            val isSuccess = apiResponse?.response?.isSuccess == true

            when (isSuccess) {
                true -> {
                    hideMessageView()
                    applyCardsResponse(apiResponse?.data as AccessListResponse?)
                }
                // On failure, the cards already in the adapter stay; only the message is shown
                // over them.
                false -> showMessage(R.string.cards_message_no_success)
            }

            // Cleared on both outcomes so that scrolling can request pages again after a failure.
            requestInProgress = false
            setProgressVisible(requestInProgress)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 120) {
            // The three extras are checked independently, so one result can activate, enable and
            // remove cards in the same pass.
            if (resultCode == Activity.RESULT_OK && data != null) {

                // Get the digital card which has been activated
                data.getStringExtra(ManageCardActivity.DIGITALLY_CARD_UPDATED_ACCESS_KEY)?.let {
                    // and update it
                    cardsAdapter.activateCard(it)
                    cardsAdapter.notifyDataSetChanged()
                }

                // Get the physical card which has been activated
                data.getStringExtra(ManageCardActivity.PHYSICALLY_CARD_UPDATED_ACCESS_KEY)?.let {
                    //and update it
                    cardsAdapter.enableCard(it)
                    cardsAdapter.notifyDataSetChanged()
                }

                // Get the digital/physical card which has been cancelled
                data.getStringExtra(CancelCardSuccessActivity.CARD_CANCELLED_KEY)?.let {
                    // and remove it
                    cardsAdapter.removeCard(it)
                    cardsAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override val title: String
        get() = getString(R.string.app_nav_cards)

    override val showBackButton: Boolean
        get() = false

    override val viewToPadId: Int
        get() = R.id.cardsRecyclerView
}
