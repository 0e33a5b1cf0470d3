/*
 * A card view that shows an in-progress home loan application. Assigning
 * homeLoanOnboardingApplication fills the heading and subheading and loads a static map of the
 * active security. The init block inflates the binding, flattens the image card, and wires the
 * setup button to navigate with the application in a bundle. It shows the tracker button only when
 * its feature toggle is on. The map request waits until the image is measured so its real width
 * goes into the URL, and a bundled drawable stands in when there are no coordinates or the load
 * fails.
 */
package au.com.brirenix.mobile.appnav.home.homeLoanOnboarding

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import app.activity.BaseNavigator
import app.binding.HomeLoanOnboardingTileBinding
import app.features.FeatureFlag
import app.homeloan2.HomeLoanOnboardingApplication
import app.platform.ImageLoader
import app.ui.ext.afterMeasured
import app.ui.ext.dpToPixels
import app.ui.ext.pixelsToDp
import app.util.BuildFlags
import app.util.FeatureToggles
import app.util.MarkerType
import app.util.StaticMapUrl

/**
 * The HomeLoanOnboardingTile is a custom view displaying information about an in-progress home loan.
 * It displays the application address and a map image.
 */
class HomeLoanOnboardingTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Fixed marker style whose markerParams supply the pin for the URL built in buildStaticMapUrl.
     */
    private val markerType: MarkerType = MarkerType.COLOUR
    var binding: HomeLoanOnboardingTileBinding

    init {
        // Inflated without a parent, so it only appears once addView attaches its root at the end
        // of init.
        binding = HomeLoanOnboardingTileBinding.inflate(LayoutInflater.from(context))
        configureTileImage()

        binding.applicationSetupButton.setOnClickListener(
            DebouncedClickListener {
                // The application is read when the button is clicked, not at construction, so the
                // bundle carries whatever value was last assigned, including null if none was set.
                val bundle = Bundle()
                bundle.putParcelable(
                    "HOME_LOAN_APPLICATION",
                    homeLoanOnboardingApplication
                )
                BaseNavigator.withExtras(context, bundle).showApplicationSetup()
            }
        )

        // The toggle is checked once while constructing, so a later change does not alter this
        // tile's button visibility.
        if (FeatureToggles.instance.isEnabled(FeatureFlag.feature_home_loan_track_application)) {
            binding.applicationViewButton.visibility = View.VISIBLE
            binding.applicationViewButton.setOnClickListener(
                DebouncedClickListener {
                    BaseNavigator.from(context).showApplicationTracker()
                }
            )
        } else {
            binding.applicationViewButton.visibility = View.GONE
        }
        addView(binding.root)
    }

    /**
     * Each assignment triggers refreshContent; assigning null stores it but leaves the previously
     * shown heading, subheading and image in place.
     */
    var homeLoanOnboardingApplication: HomeLoanOnboardingApplication? = null
        set(value) {
            field = value
            refreshContent()
        }

    fun getAccessoryView() = binding.headerRow.accessoryView
    fun getImageHeaderCardView() = binding.tile.imageHeaderCardView

    /**
     * Sets the tile header text.
     */
    fun setHeading(value: CharSequence?) {
        // Only an empty string is swapped for the no-address text; a null heading is passed
        // through unchanged.
        if (value == "") {
            binding.headerRow.heading =
                resources.getString(R.string.home_loan_onboarding_heading_no_address)
        } else {
            binding.headerRow.heading = value
        }
    }

    fun getHeading() = binding.headerRow.heading

    /**
     * Sets the tile label text.
     */
    fun setLabel(value: CharSequence?) {
        binding.headerRow.label = value
    }

    fun getLabel() = binding.headerRow.label

    /**
     * Sets the subheading text (below the heading).
     */
    fun setSubheading(value: CharSequence?) {
        binding.headerRow.subheading = value
    }

    fun getSubheading() = binding.headerRow.subheading

    /**
     * Configure the MapTile image within the image cardview.
     */
    private fun configureTileImage() {
        val imageTileCardView =
            binding.tile.findViewById<CardView>(R.id.campfireImageHeaderTileCardView)
        // The corner radius and top margin are zeroed, and the params are reassigned so the margin
        // change is applied to the card.
        imageTileCardView.radius = 0f
        (imageTileCardView.layoutParams as ViewGroup.MarginLayoutParams).let {
            it.topMargin = 0
            imageTileCardView.layoutParams = it
        }

        binding.tile.tileImage?.let {
            // The 200dp height matches the 200 passed to StaticMapUrl in buildStaticMapUrl.
            val heightPx = 200f.dpToPixels(context).toInt()
            val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx)
            val margin = resources.getDimension(R.dimen.campfire_spacing_0x).toInt()
            layoutParams.topMargin = margin
            layoutParams.leftMargin = margin
            layoutParams.rightMargin = margin

            it.layoutParams = layoutParams
        }
        binding.tile.tileImage?.scaleType = ImageView.ScaleType.CENTER_CROP
        binding.tile.tileImage?.strokeWidth = 0f
    }

    /**
     * Build the static map image url for the View or null if a valid address and lat/long is
     * not available.
     */
    private fun buildStaticMapUrl(width: Int): String? {
        homeLoanOnboardingApplication?.activeSecurity?.let { security ->
            if (security.latitude != null && security.longitude != null) {
                // toHexString of an opaque ARGB colour gives eight digits and substring(2) drops
                // the alpha pair, e.g. ffaa5500 becomes aa5500, sent as 0xaa5500.
                val color = Integer.toHexString(
                    resources.getColor(R.color.campfire_brand_orange, null)
                ).substring(2)
                // Both coordinates were checked non-null just above; the locals feed both the URL
                // and the marker parameters.
                val lat = security.latitude!!
                val long = security.longitude!!
                return StaticMapUrl(
                    width,
                    200,
                    lat,
                    long,
                    resources.getString(R.string.google_static_maps_key),
                    markerType.markerParams(lat, long, "0x$color"),
                    StaticMapUrl.getDefaultStyles()
                ).buildUrl()
            }
        }
        // Reached when there is no application, no active security, or a missing latitude or
        // longitude.
        return null
    }

    /**
     * Load the tile image after the View is measured such that
     * we can get the actual width of the map image to request.
     */
    private fun loadTileImage() {
        val tileImage = binding.tile.tileImage
        // The image is made visible before waiting on measurement so that it takes part in layout
        // and gets a width.
        tileImage?.visibility = View.VISIBLE
        tileImage?.run {
            afterMeasured(this) {
                binding.tile.tileImage?.let { image ->
                    if (!BuildFlags.getInstance().isAppiumBuild()) {
                        // The measured width is in pixels and is converted to dp with pixelsToDp
                        // before it goes into the map URL.
                        val width = image.width.toFloat()
                        ImageLoader
                            .get(this@HomeLoanOnboardingTile.context)
                            .load(buildStaticMapUrl(width.pixelsToDp(image.context).toInt()) ?: R.drawable.image_home_loan_tile)
                            .placeholder(R.drawable.image_home_loan_tile)
                            .error(R.drawable.image_home_loan_tile)
                            .into(image)
                    }
                }
            }
        }
    }

    /**
     *  Refresh the content of the tile from the current application
     */
    private fun refreshContent() {
        // Nothing happens for a null application; otherwise heading, subheading and then the image
        // are refreshed in that order.
        homeLoanOnboardingApplication?.let {
            setHeading(it.getTileHeading(context))
            setSubheading(it.getSubheading(context))
            loadTileImage()
        }
    }

    companion object
}
