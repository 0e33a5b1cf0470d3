/*
 * Checks each error delivery's response code. For the mandate action error it opens a dedicated
 * error screen instead of a dialog, and it passes every other code to the inherited handling.
 */
package app.base

import accounts.ErrorCode
import android.app.Activity
import android.content.Context
import android.content.Intent
import au.com.brirenix.mobile.activity.mandatePayment.MandateServiceErrorActivity

class MandateErrorHandler(windowHolder: Activity): ErrorDialogReceiver(windowHolder){

    private fun openMandateErrorScreen(){
        var intent= Intent(windowHolder, MandateServiceErrorActivity::class.java)
        windowHolder.startActivity(intent)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The extra is looked up under the intent's own action and stored in the inherited
        // delivery field before the code is checked.
        delivery = intent?.getParcelableExtra(intent.action) as ApiResponse<*>?
        val code = delivery?.response?.code
        if (code == ErrorCode.MANDATE_ACTION_ERROR.code){
            openMandateErrorScreen()
            return
        }
        super.onReceive(context, intent)
    }
}
