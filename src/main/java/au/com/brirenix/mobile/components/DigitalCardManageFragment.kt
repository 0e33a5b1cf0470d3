/*
 * Displays one digital card passed through the fragment arguments. newInstance stores the card in
 * a Bundle under "digitalCard", onActivityCreated reads it back and bindCard fills the number,
 * name, new badge and images. The view properties search the root view on every access, so they
 * yield null, and the writes are skipped, whenever the view does not exist.
 */
package au.com.brirenix.mobile.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.features.FeatureFlag
import app.util.FeatureToggles
import au.com.brirenix.mobile.R
import payments.DigitalCard

class DigitalCardManageFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_digital_card_manage, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // If the arguments are missing or hold no card under that key, nothing is bound and the
        // layout keeps its defaults.
        super.onActivityCreated(savedInstanceState)
        (arguments?.getParcelable<DigitalCard>("digitalCard"))?.let {
            bindCard(it)
        }
    }

    private fun bindCard(digitalCard: DigitalCard) {
        // Only the last four characters are kept, e.g. a number ending 1234 shows as "1234" in the
        // format string.
        val obscuredNumber = digitalCard.cardNumber?.takeLast(4)
        cardNumberTextView?.text = String.format(
            getString(R.string.manage_card_card_number_format),
            obscuredNumber
        )
        cardNameTextView?.text = digitalCard.cardName
        newIndicator?.visibility = when (digitalCard.isNew) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        val image = digitalCard.imageRes
        val ring = digitalCard.secondaryRingRes
        // A non-ring card always shows its card image, plus the secondary ring image when a ring
        // resource exists. A ring card shows only its ring in the primary ring slot. A ring card
        // with no ring resource matches no branch and changes no image.
        when {
            digitalCard.isRingCard.not() && ring == null -> {
                primaryCardImageView?.setImageResource(image)
                primaryCardImageView?.visibility = View.VISIBLE
            }
            digitalCard.isRingCard.not() && ring != null -> {
                primaryCardImageView?.setImageResource(image)
                primaryCardImageView?.visibility = View.VISIBLE
                secondaryRingImageView?.setImageResource(ring)
                secondaryRingImageView?.visibility = View.VISIBLE
            }
            digitalCard.isRingCard && ring != null -> {
                primaryRingImageView?.setImageResource(ring)
                primaryRingImageView?.visibility = View.VISIBLE
            }
        }
        // The container is only ever made visible here, so with the flag off it keeps the
        // visibility the layout gives it.
        if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_card_connections_google_pay)) {
            googlePayContainer?.visibility = View.VISIBLE
        }
    }

    private val cardNumberTextView
        get() = this.view?.findViewById<TextView>(R.id.cardNumberTextView)

    private val cardNameTextView
        get() = this.view?.findViewById<TextView>(R.id.cardNameTextView)

    private val newIndicator
        get() = this.view?.findViewById<TextView>(R.id.newIndicator)

    private val primaryCardImageView
        get() = this.view?.findViewById<ImageView>(R.id.primaryCardImageView)

    private val secondaryRingImageView
        get() = this.view?.findViewById<ImageView>(R.id.secondaryRingImageView)

    private val primaryRingImageView
        get() = this.view?.findViewById<ImageView>(R.id.primaryRingImageView)

    private val googlePayContainer
        get() = this.view?.findViewById<LinearLayout>(R.id.cardGooglePayContainer)

    companion object {
        // Passing the card through the arguments Bundle lets it survive the system recreating the
        // fragment, unlike a constructor parameter.
        fun newInstance(digitalCard: DigitalCard): DigitalCardManageFragment = DigitalCardManageFragment().apply {
            arguments = Bundle().apply { putParcelable("digitalCard", digitalCard) }
        }
    }

}
