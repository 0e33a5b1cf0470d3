/*
 * Finishes the given activity; the ProductAccount passed in is not used at all.
 */
package app.nav

import android.app.Activity
import app.account.ProductAccount
import app.activity.ActivityFinisher

class FinishWithAssetAction : ActivityFinisher<ProductAccount?> {
    override fun finishWith(activity: Activity, product: ProductAccount?) {
        activity.finish()
    }
}
