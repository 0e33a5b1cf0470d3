/*
 * Modal activity that gets the home loans application ViewModel and sets its type from the
 * launching intent, before the parent's onCreate runs.
 */
package au.com.brirenix.mobile.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import viewmodel.ApplicationModel as HomeLoansApplicationModel

open class HomeLoansApplicationModalActivity : CampfireModalActivity() {

    lateinit var applicationModel: HomeLoansApplicationModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Done before super.onCreate so the model and its type already exist during the parent's
        // setup; ViewModelProvider returns the same instance across configuration changes.
        applicationModel = ViewModelProvider(this).get(HomeLoansApplicationModel::class.java)
        applicationModel.setApplicationType(getApplicationType())

        super.onCreate(savedInstanceState)
    }


    private fun getApplicationType(): HomeLoansApplicationModel.HomeLoansApplicationModelType {
        // The cast throws if the extra is missing or of another type, because the result type is
        // non-nullable.
        return intent.getSerializableExtra("HOME_LOANS_APPLICATION_TYPE") as HomeLoansApplicationModel.HomeLoansApplicationModelType
    }

    companion object {}
}
