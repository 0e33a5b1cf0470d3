package payments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import au.com.brirenix.mobile.domain.BrirenixApplication
import app.base.ApiResponse
import app.payee.RecipientListResponse
import app.response.RecipientsResult

/**
 * Class to cache known billers and recipients
 */
class BillerRecipientCache() {

    interface BillersListener {
        fun onBillersLoaded()
    }

    interface RecipientsListener {
        fun onRecipientsLoaded()
    }

    /**
     * Class for receiving biller list broadcast data
     */
    class BillerReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The action name also serves as the extra key for the ApiResponse.
            if ("au.com.brirenix.mobile.actions.get_bpay_biller_list".equals(intent.action)) {
                // Get parcelable extra from the Intent and ensure the data is not null and is of the expected type
                val response = intent.getParcelableExtra<ApiResponse<*>>("au.com.brirenix.mobile.actions.get_bpay_biller_list")
                if (response != null && response.payLoad != null) {
                    val result = response.payLoad as RecipientsResult?

                    val recipients:ArrayList<NominatedBiller>? = result?.recipients

                    // create a cache of all billers
                    val billers = getInstance().billers ?: listOf()
                    // Billers arrive in pages, so each new page is appended after the stored list.
                    // That list excludes primaryBiller, which billerList puts first whenever one
                    // is set.
                    val allRecipients = ArrayList<NominatedBiller>()
                    allRecipients.addAll(billers)
                    if (recipients != null) {
                        allRecipients.addAll(recipients)
                    }

                    // cache paging and biller data
                    instance?.setBillers(allRecipients)
                    // Paging details are replaced by each response, so they describe the latest
                    // page only.
                    instance?.details = result?.paging

                    // notify any listener of update
                    instance?.billersListener?.onBillersLoaded()
                }
            }
        }
    }

    /**
     * Class for receiving recipient broadcast data
     */
    class NppRecipientsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("GetNppRecipientsListRequest".equals(intent.action)) {
                // Get parcelable extra from the Intent and ensure the data is not null and is of the expected type
                val response = intent.getParcelableExtra<ApiResponse<*>>("GetNppRecipientsListRequest")
                val listResp = response?.payLoad as RecipientListResponse?
                if (listResp != null) {
                    // cache our recipients to the static cache
                    instance?.recipients = listResp.getRecipients()?.map { Recipient(it) }?.toMutableList() ?: ArrayList()

                    // notify any listeners of update
                    instance?.recipientsListener?.onRecipientsLoaded()
                }
            }
        }
    }

    var billers : List<NominatedBiller>? = null
        private set
    var recipients : List<Recipient>? = null
        private set
    var primaryBiller : PayeeRecipient? = null
    var primaryRecipient : ManualRecipient? = null
    var details : PagingInfo? = null
    /**
     * Each slot holds one listener, and assigning a new one replaces the previous one. A listener
     * is called only after a non-null payload has been cached.
     */
    var billersListener: BillersListener? = null
    var recipientsListener: RecipientsListener? = null

    /**
     * When primaryBiller is set, this returns a new list with it first; for example, a primary
     * biller plus two loaded billers gives three entries. Otherwise it returns the stored list
     * itself, or an empty list when nothing has loaded.
     */
    val billerList : List<NominatedBiller>
        get() {
            val pb = primaryBiller
            return if (pb != null) {
                val billers = ArrayList<NominatedBiller>()
                billers.add(pb)
                if (this.billers != null) {
                    billers.addAll(this.billers!!)
                }
                billers
            } else {
                this.billers ?: listOf()
            }
        }

    /**
     * Same rule as billerList: primaryRecipient, when set, comes first in a new list.
     */
    val recipientList : List<Recipient>
        get() {
            val pr = primaryRecipient
            return if (pr != null) {
                val recipients = ArrayList<Recipient>()
                recipients.add(pr)
                if (this.recipients != null) {
                    recipients.addAll(this.recipients!!)
                }
                recipients
            } else {
                recipients ?: listOf()
            }
        }

    /**
     * True once a response has been cached, even if it held no billers. Null means nothing has
     * loaded yet.
     */
    val hasBillers : Boolean
        get() = billers != null

    val hasRecipients : Boolean
        get() = recipients != null

    /**
     * Removes only from the loaded list. primaryBiller is held separately and stays in billerList.
     */
    fun removeBiller(item: NominatedBiller) {
        (billers as MutableList<NominatedBiller>?)?.remove(item)
    }

    fun removeRecipient(item: Recipient) {
        (recipients as MutableList<Recipient>?)?.remove(item)
    }

    fun setBillers(billers: List<NominatedBiller>?) {
        this.billers = billers?.toMutableList()
    }

    companion object {

        // current instance of biller recipient cache
        private var instance : BillerRecipientCache? = null

        private var billerReceiver : BroadcastReceiver? = null

        private var nppReceiver : BroadcastReceiver? = null

        /**
         * Get active instance of biller recipient cache, creating it and registering receivers if there is none
         * @return instance or default
         */
        @JvmStatic
        fun getInstance() : BillerRecipientCache {
            if (instance == null) {
                // Receivers are registered only when no instance exists, so repeated calls do not
                // register them twice.
                registerReceivers()
            }
            return instance ?: BillerRecipientCache()
        }

        /**
         * Reset BillerRecipientCache and un-register any receivers
         */
        fun reset() {
            clearBillerReceiver()
            clearNppReceiver()
            // Unregistering first keeps one receiver per action. registerReceivers then swaps in a
            // fresh instance, which drops cached billers, recipients, primary items, paging and
            // both listeners.
            registerReceivers()
        }

        /**
         * Un-register biller receiver
         */
        private fun clearBillerReceiver() {
            if (billerReceiver != null) {
                LocalBroadcastManager.getInstance(BrirenixApplication.getAppContext()).unregisterReceiver(billerReceiver!!)
            }
            billerReceiver = null
        }

        /**
         * Un-register Npp receiver
         */
        private fun clearNppReceiver() {
            if (nppReceiver != null) {
                LocalBroadcastManager.getInstance(BrirenixApplication.getAppContext()).unregisterReceiver(nppReceiver!!)
            }
            nppReceiver = null
        }

        /**
         * Register receivers for biller and npp recipients
         */
        private fun registerReceivers() {
            // The instance is created before the receivers are registered, because both receivers
            // write into it.
            instance = BillerRecipientCache()
            registerBillerReceiver(BrirenixApplication.getAppContext())
            registerNppReceiver(BrirenixApplication.getAppContext())
        }

        /**
         * Register the receiver for biller recipients
         * @param context
         */
        private fun registerBillerReceiver(context: Context) {
            billerReceiver = BillerReceiver()

            // receive update
            val billerFilter = IntentFilter()
            billerFilter.addAction("au.com.brirenix.mobile.actions.get_bpay_biller_list")

            if (billerReceiver != null) {
                LocalBroadcastManager.getInstance(context).registerReceiver(billerReceiver!!, billerFilter)
            }
        }

        /**
         * Register the receiver for NPP recipients
         * @param context
         */
        private fun registerNppReceiver(context: Context) {
            nppReceiver = NppRecipientsReceiver()

            // receive update
            val recipientFilter = IntentFilter()
            recipientFilter.addAction("GetNppRecipientsListRequest")

            if (nppReceiver != null) {
                LocalBroadcastManager.getInstance(context).registerReceiver(nppReceiver!!, recipientFilter)
            }
        }
    }
}
