/*
 * Lets the user choose an account for a virtual card from the accounts the server reports as
 * eligible. onCreate registers a receiver for the "TemporaryCardEligibleAccounts" broadcast.
 * onViewCreated then sets up the toolbar and dispatches the request while a non-cancelable
 * progress dialog, registered under the same key, is shown. On a successful response the subheader
 * is set and the accounts are split into two tiles. Each account row navigates onward with its
 * account GUID. The binding is nulled when the view is destroyed, so a late response updates
 * nothing.
 */
package au.com.brirenix.mobile.appnav.cards.virtualcards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import accounts.SimpleNamed
import accounts.UserContext
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireTile
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import app.cardmanagement.model.EligibleAccountsResponse
import app.ui.ReceiverProgressDialogBuilder
import app.model.ParcelableItem
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.cardmanagement.request.EligibleAccountsRequest
import app.ui.ext.imageProvider
import app.ui.ext.setClickAction
import app.util.CallbackHolder
import app.util.FormatUtils
import app.util.ModalHeader
import app.binding.VirtualCardSelectAccountBinding

class VirtualCardSelectAccountFragment : BaseFragment(), SimpleNamed {
    private var loadingDialog: ReceiverProgressDialogBuilder? = null
    private var binding: VirtualCardSelectAccountBinding? = null

    private fun requestEligibleAccounts() {
        val request = EligibleAccountsRequest()
        showLoadingDialog()
        // Without a context neither the dialog nor the request is created, because
        // showLoadingDialog also needs the context.
        context?.let { context -> RequestDispatcher.forSource(logTag).execute(context, request) }
    }

    private fun showAccountTiles(list: List<ParcelableItem>?) {
        val debitTile = binding?.virtualCardEligibleDebitAccountsTile
        // Items split on isSelected: for example, three items with two unselected give two debit
        // rows and one credit row. A null list passes null to both tiles.
        populateTiles(debitTile, list?.filter { !it.isSelected() })

        val creditTile = binding?.virtualCardEligibleCreditAccountsTile
        populateTiles(creditTile, list?.filter { it.isSelected() })
    }

    private fun setupToolbar() {
        ModalHeader.getInstance(activity).setupModalToolbar(
            getString(R.string.virtual_card_select_account_page_title),
            navIcon = R.drawable.action_ui_close_24,
            navAction = CallbackHolder { activity?.finish() }
        )
    }

    private fun showLoadingDialog() {
        context?.let { context ->
            loadingDialog = ReceiverProgressDialogBuilder(context).apply {
                // The action key matches the one the receiver listens for.
                addAction(getString(R.string.repeatingPayments_list_getting_accounts), "TemporaryCardEligibleAccounts")
                setCancelableFlag(false)
                create()
                show()
            }
        }
    }

    private fun populateTiles(tile: CampfireTile?, list: List<ParcelableItem>?) {
        // A null or empty list adds no rows, which leaves the tile to be hidden below if it has
        // none.
        if (list != null && list.isNotEmpty()) {
            // An item's title is looked up as an account GUID in the user summary, and items with
            // no matching account are skipped without a row.
            list.forEach { item ->
                UserContext.getInstance().userSummary.findAccountByGuid(item.getTitle())?.let { account ->
                    context?.let { context ->
                        val row = CampfireTileRow(context).also {
                            it.title = item.getDescription()
                            it.subtitle = account.accountNumber
                            it.iconId = imageProvider.getDrawableForCategory(account.accountCategory)
                            it.accessory = CampfireTileAccessoryType.CHEVRON
                            // The chevron shows the account's available balance as currency, and
                            // the title comes from the item's description.
                            it.chevronText = FormatUtils.formatCurrency(account.accountAvailableBalance)
                        }

                        row.setClickAction {
                            // The GUID travels under "BUNDLE_ACCOUNT_GUID" to the next screen.
                            val bundle = Bundle().apply { putString("BUNDLE_ACCOUNT_GUID", item.getTitle()) }
                            BaseNavigator.obtainFromFragment(this, bundle).navigate()
                        }

                        // Rows are appended and never cleared here, so a second response adds to
                        // the existing rows.
                        tile?.addChildRow(row)
                    }
                }
            }
        }

        // Hide a tile that ended up without rows
        if (tile != null && tile.tileRowCount == 0) {
            // For example, if every item is selected, the debit tile has zero rows and is hidden.
            tile.visibility = View.GONE
        } else {
            tile?.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here, before onViewCreated sends the request, means the receiver exists
        // before any response can arrive.
        registerAccountsReceiver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = VirtualCardSelectAccountBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Later receiver callbacks reach the views only through binding?, so after this they
        // change nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        requestEligibleAccounts()
    }

    private fun registerAccountsReceiver() {
        FragmentLifecycleAwareBroadcastReceiver(lifecycle, context, "TemporaryCardEligibleAccounts") { _, intent ->
            val apiResponse = intent?.getParcelableExtra<ApiResponse<*>>("TemporaryCardEligibleAccounts")
            // A failed or missing response leaves both tiles and the subheader unchanged.
            if (apiResponse?.result?.isSuccess == true) {
                // The payload is cast to a nullable EligibleAccountsResponse, so null data gives a
                // null subheader and null accounts.
                binding?.virtualCardAccountsHeader?.modalSubheaderText = (apiResponse.data as EligibleAccountsResponse?)?.subheaderText
                showAccountTiles((apiResponse.data as EligibleAccountsResponse?)?.accounts)
            }
        }
    }

    companion object
}
