package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.homeloan.EmploymentStatusOption
import app.homeloan.HomeLoanOptions
import app.homeloan.api.HomeLoanApplicationRequest
import java.io.Serializable

/**
 * The home-loan call-back application shared by the fragments of HomeLoansApplicationModalActivity:
 * the request being filled in, the form's options from the bank and the texts of the chosen
 * application type.
 */
class ApplicationModel : ViewModel() {

    /** What the customer applies for; the modal activity takes it from its intent. */
    enum class HomeLoansApplicationModelType(val productName: String, val enquiryType: String) : Serializable {
        HOME_LOAN("Home loan", "Home loan application")
    }

    val toolbarTitle = MutableLiveData<String>()
    val helpText = MutableLiveData<String>()
    internal val applicationRequest = MutableLiveData(HomeLoanApplicationRequest())
    val employmentStatuses = MutableLiveData<List<EmploymentStatusOption>>(emptyList())

    var productName: String = ""
    var enquiryType: String = ""
    val analyticsName: String get() = productName

    var homeLoanOptions: HomeLoanOptions = HomeLoanOptions()
        set(value) {
            field = value
            employmentStatuses.value = value.employmentStatusOptions
        }

    fun setApplicationType(type: HomeLoansApplicationModelType) {
        productName = type.productName
        enquiryType = type.enquiryType
        applicationRequest.value?.applicationType = type.name
        toolbarTitle.value = type.productName
    }

    fun hasHomeLoanOptions() = homeLoanOptions.homeBuyingTimingOptions.isNotEmpty()

    fun timingIdAt(position: Int): String =
        homeLoanOptions.homeBuyingTimingOptions.filter { it.description != null }[position].id ?: ""

    /** The status's position in the drop-down, or null when the applicant has none yet. */
    fun employmentStatusIndex(statusId: String?): Int? =
        homeLoanOptions.employmentStatusOptions.filter { it.description != null }.indexOfFirst { it.id == statusId }
            .takeIf { it >= 0 }

    fun employmentStatusAt(position: Int): String? =
        homeLoanOptions.employmentStatusOptions.filter { it.description != null }[position].id

    fun removeApplicant(index: Int) {
        applicationRequest.value?.applicantList?.removeAt(index)
    }

    /** One applicant: the id of their employment status and how long they have been employed. */
    class ApplicantInfo(var employmentStatus: String? = null, var years: Int? = null, var months: Int? = null)
}
