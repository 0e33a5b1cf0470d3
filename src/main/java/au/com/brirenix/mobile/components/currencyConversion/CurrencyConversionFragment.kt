/*
 * Shows an estimated conversion of one account's available balance into a chosen foreign currency,
 * using exchange rates held in the session cache. When the view is created, the screen is set up
 * straight away from cached rates, or a rate request is sent and setup waits for the matching
 * broadcast. Setup picks the starting currency from a per-account preference, then fills the
 * picker, info rows, switch, last-updated note and toolbar. Picking a currency recomputes the rate
 * and estimate rows. Closing from the toolbar saves the selected code when the switch is on, and
 * turning the switch off deletes it.
 */
package au.com.brirenix.mobile.components.currencyConversion

import app.base.RequestDispatcher
import app.currency.CurrencyConversionRequest
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.domain.objects.Account
import app.binding.CurrencyConversionBinding
import accounts.UserContext
import app.adapters.LabelledStringAdapter
import app.response2.CurrencyRates
import app.ui.ext.isValidIsoDateTime
import app.ui.ext.setClickAction
import app.util.CallbackHolder
import app.util.CustomTabsLauncher
import app.util.FormatUtils
import app.util.ModalHeader
import app.util.PreferencesHelper
import java.math.BigDecimal

class CurrencyConversionFragment : AppNavFragment() {
    private val appDataStore = UserContext.getInstance()
    /**
     * Set in onCreateView and cleared in onDestroyView; every use goes through ?. so work done
     * after the view is gone does nothing.
     */
    private var binding: CurrencyConversionBinding? = null

    /**
     * Written only by onCurrencySelected; the code is also read by the toolbar close action to
     * decide what to remember.
     */
    private var selectedRate: Double? = null
    private var selectedCurrencyCode: String? = null

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CurrencyConversionBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The rates are fetched once a session (UserContext's session cache): the screen is set up once they are at hand.
        if (getRatesCache() != null) {
            setupViews()
        } else {
            // The callback ignores the broadcast's payload and just runs setupViews again, which
            // reads the now-filled session cache.
            FragmentLifecycleAwareBroadcastReceiver(lifecycle, context, "CurrencyConversionRequest") { _, _ -> setupViews() }
            RequestDispatcher.forTag("CurrencyConversionFragment").send(requireContext(), CurrencyConversionRequest())
        }
    }

    private fun setupViews() {
        // Runs before the picker is built so the rate and estimate rows already reflect the
        // remembered currency.
        onCurrencySelected(findSelectedIndex())
        setupSpinner()
        setupInfoRows()
        updateSwitchState()
        setupSwitchListener()
        updateLastUpdated()
        setupToolbar()
    }

    private fun getAccount(): Account? {
        // Returns null when the "accountGuid" argument is missing or matches no account, which
        // leaves the balance and cache key null and both account-type checks false.
        return UserContext.getInstance().userSummary.findAccountByGuid(arguments?.getString("accountGuid"))
    }

    private fun getRatesCache(): CurrencyRates? {
        return appDataStore.sessionCache.currencyConversion
    }

    private fun getAccountBalance(): BigDecimal? {
        return getAccount()?.accountAvailableBalance
    }

    // Preference key under which the remembered currency of this account is stored
    private fun getCacheKey(): String? {
        // For example, GUID "abc" gives the key "CurrencyConversion-abc".
        return getAccount()?.accountGUID?.let { "CurrencyConversion-$it" }
    }

    private fun getEncodedCacheKey(): String? {
        // Returns the value stored under the key, which is the remembered currency code, not a
        // key.
        return PreferencesHelper.getString(getCacheKey())
    }

    private fun setupSwitchListener() {
        binding?.toggleRow?.switchAccessory?.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            if (!isChecked) {
                // Turning the switch on saves nothing here; the code is stored only when the
                // screen is closed.
                getCacheKey()?.let { PreferencesHelper.remove(it) }
            }
        }
    }

    private fun findSelectedIndex(): Int {
        // With nothing stored, toString() of null yields the text "null", so ordinary codes do not
        // match.
        val index = getRatesCache()?.currencies?.indexOfFirst { currency ->
            currency.code == getEncodedCacheKey().toString()
        } ?: 0
        // indexOfFirst gives -1 when nothing matches and a null cache gives 0, so the first
        // currency is the default either way.
        return if (index >= 0) index else 0
    }

    private fun getCurrencyLabels(): List<String>? {
        // Entries with neither name nor code become empty labels rather than being dropped, so a
        // label's position always equals its currency's index.
        return getRatesCache()?.currencies?.map { data ->
            if (data.name.isNullOrEmpty() && data.code.isNullOrEmpty()) null else data
        }?.map { data ->
            data?.let { "${data.name?.lowercase()?.replaceFirstChar { it.uppercase() } ?: ""} (${data.code})" } ?: ""
        }
    }

    private fun setupSpinner() {
        binding?.currencySelect?.let { currencySelect ->
            getCurrencyLabels()?.let {
                val adapter = LabelledStringAdapter(currencySelect.context, android.R.layout.simple_list_item_1, it)
                currencySelect.setAdapter(adapter)
            }
            currencySelect.setTextItem(findSelectedIndex())
            // The clicked position indexes the currency list directly, which relies on the labels
            // keeping the same order and count.
            binding?.currencySelect?.setOnItemClickListener { _, _, position, _ ->
                onCurrencySelected(position)
            }
        }
    }

    private fun hasValidTimestamp(): Boolean {
        // False when the cache or lastReceived is null.
        return getRatesCache()?.lastReceived?.let { it.isValidIsoDateTime() } ?: false
    }

    private fun updateLastUpdated() {
        binding?.lastUpdateNotes?.text = getString(
            R.string.currency_conversion_last_updated_notes,
            if (hasValidTimestamp()) {
                getRatesCache()?.lastReceived?.let { FormatUtils.formatIsoDate(it) }
            } else {
                // When lastReceived is missing or not a valid ISO date-time, the time now on
                // the server's clock is shown instead.
                FormatUtils.formatLongDate(UserContext.getInstance().serverDate.time)
            }
        )
    }

    private fun updateSwitchState() {
        // The switch starts on only if the stored code is still among the offered currencies, so a
        // code no longer offered leaves it off.
        val isSwitchOn = getRatesCache()?.currencies?.firstOrNull { currency ->
            currency.code == getEncodedCacheKey().toString()
        } != null
        binding?.toggleRow?.switchAccessory?.isChecked = isSwitchOn
    }

    private fun isCreditCardAccount(): Boolean {
        return getAccount()?.isAccountInfoCreditCard ?: false
    }

    private fun isDemandDepositAccount(): Boolean {
        return getAccount()?.isAccountInfoDemandDeposit ?: false
    }

    private fun onCurrencySelected(position: Int) {
        // An out-of-range position yields a null rate and code, which hides both rows below.
        selectedRate = getRatesCache()?.currencies?.getOrNull(position)?.rate
        selectedCurrencyCode = getRatesCache()?.currencies?.getOrNull(position)?.code
        selectedRate?.let {
            binding?.exchangeRateRow?.visibility = View.VISIBLE
            binding?.estimatedAmountRow?.visibility = View.VISIBLE
            binding?.exchangeRateRow?.title =
                getString(R.string.currency_conversion_exchange_rate, it.toString(), selectedCurrencyCode)

            // The Double rate is converted with BigDecimal(Double), which keeps its exact binary
            // value; for example, balance 200.00 at rate 0.5 gives 100.000 before formatting.
            val convertedAmount = getAccountBalance()
                ?.let { balance ->
                    balance.multiply(selectedRate?.let { rate -> BigDecimal(rate) })
                }
            val formattedAmount = FormatUtils.formatMoney(convertedAmount)

            binding?.estimatedAmountRow?.title = "$formattedAmount $selectedCurrencyCode"
        } ?: run {
            binding?.exchangeRateRow?.visibility = View.GONE
            binding?.estimatedAmountRow?.visibility = View.GONE
        }
    }

    private fun setupInfoRows() {
        // The credit card check wins if both flags are set; if neither is set, the title keeps its
        // layout value.
        when {
            isCreditCardAccount() -> {
                binding?.thingsToKnowRow?.title = getString(R.string.currency_conversion_things_you_should_know_title_credit_account)
            }
            isDemandDepositAccount() -> {
                binding?.thingsToKnowRow?.title = getString(R.string.currency_conversion_things_you_should_know_title_transaction_account)
            }
        }
        // Does nothing when the fragment has no context.
        binding?.bankingFeesRow?.setClickAction {
            val customTabsLauncher = context?.let { CustomTabsLauncher.getOrCreate(it) }
            customTabsLauncher?.openUrl(Uri.parse(getString(R.string.currency_conversion_your_guide_to_banking_fees_link)))
        }
    }

    private fun setupToolbar() {
        activity?.let {
            ModalHeader.getInstance(it).setupModalToolbar(
                title = getString(R.string.currency_conversion_title),
                navIcon = R.drawable.action_ui_close_24,
                navAction = CallbackHolder {
                    // Remember the chosen currency for this account when the toggle is on
                    if (binding?.toggleRow?.switchAccessory?.isChecked == true) {
                        // A null or empty code, or an account with no key, stores nothing.
                        selectedCurrencyCode
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { getCacheKey()?.let { it1 -> PreferencesHelper.putString(it1, it) } }
                    }
                    // Runs after the save, whether or not anything was stored.
                    it.finish()
                }
            )
        }
    }
}
