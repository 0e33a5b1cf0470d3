/*
 * A RecyclerView adapter that shows each HomeLoanOnboardingApplication in a HomeLoanOnboardingTile
 * inflated from the carousel item layout. The item list is fixed at construction. When it holds
 * more than one application, each tile's header card gets start and end margins taken from a
 * dimension resource.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.homeloan2.HomeLoanOnboardingApplication
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.home.homeLoanOnboarding.HomeLoanOnboardingTile

class HomeLoanCarouselAdapter(
    private val items: List<HomeLoanOnboardingApplication>,
) : RecyclerView.Adapter<HomeLoanCarouselAdapter.CarouselViewHolder>() {

    class CarouselViewHolder(
        view: View,
    ) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_home_loan_carousel, parent, false)
        return CarouselViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: CarouselViewHolder, position: Int) {
        val homeLoanOnboardingTileView =
            holder.itemView.findViewById<HomeLoanOnboardingTile>(R.id.homeLoanOnboardingTileView)
        // The tile is looked up by id on every bind, and the application for this position is
        // assigned to it.
        homeLoanOnboardingTileView.homeLoanOnboardingApplication = items[position]

        // With more than one application, the tile's header card gets side margins
        if (items.size > 1) {
            // Margins are applied only when the header card's layoutParams are MarginLayoutParams.
            // Reassigning layoutParams makes the new margins take effect. Because items never
            // changes, every tile in one adapter gets the same treatment.
            val imageHeaderCardView = homeLoanOnboardingTileView.getImageHeaderCardView()
            val margin = holder.itemView.resources.getDimensionPixelOffset(R.dimen.carousel_half_page_margin)
            (imageHeaderCardView?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.marginStart = margin
                it.marginEnd = margin
                imageHeaderCardView?.layoutParams = it
            }
        }
    }
}
