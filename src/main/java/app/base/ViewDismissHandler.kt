/*
 * Makes the error dialog's positive button pop the back stack of the given view's navigation
 * controller. If the view is null, the tap does nothing.
 */
package app.base

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import androidx.navigation.Navigation

open class ViewDismissHandler(windowHolder: Activity, private var view: View?) : ErrorDialogReceiver(windowHolder) {

    override fun getPositiveListener(): DialogInterface.OnClickListener? {
        return DialogInterface.OnClickListener { dialog, which -> dismissView(dialog, which)  }
    }

    private fun dismissView(di: DialogInterface?, which: Int) {
        view?.let {
            Navigation.findNavController(it).popBackStack()
        }
    }

}
