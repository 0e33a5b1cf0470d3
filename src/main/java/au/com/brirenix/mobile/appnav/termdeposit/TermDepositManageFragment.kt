package au.com.brirenix.mobile.appnav.termdeposit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.TermDepositTermAndRateBinding
import au.com.brirenix.mobile.components.BaseFragment

/**
 * Base of the term-deposit screens that list terms and rates: inflates the shared term-and-rate
 * layout and keeps its binding until the view is destroyed.
 */
abstract class TermDepositManageFragment : BaseFragment() {

    protected var binding: TermDepositTermAndRateBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        TermDepositTermAndRateBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
