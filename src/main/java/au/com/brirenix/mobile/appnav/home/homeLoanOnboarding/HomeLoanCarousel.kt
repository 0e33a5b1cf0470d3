/*
 * Horizontal pager widget that shows one page per home loan onboarding application, with previous
 * and next buttons and a page label. setupAdapter is the entry point. It stores the list, and for
 * more than one item it adds peeking padding, wires the buttons and a page-change callback, and
 * shows the controls. For one item or none, the controls are hidden. On each page change, the
 * callback sets the label and the button visibility from the stored list size.
 */
package au.com.brirenix.mobile.appnav.home.homeLoanOnboarding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import app.adapters.HomeLoanCarouselAdapter
import app.binding.HomeLoanCarouselBinding
import app.homeloan2.HomeLoanOnboardingApplication
import au.com.brirenix.mobile.R

class HomeLoanCarousel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {

    private val binding: HomeLoanCarouselBinding

    /**
     * Read by updatePageLabel for the page count, so it must match the adapter's list.
     * setupAdapter sets both.
     */
    private var items: List<HomeLoanOnboardingApplication> = arrayListOf()

    init {
        // The view is inflated without a parent and then added as the only child of this layout.
        binding = HomeLoanCarouselBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
    }

    /**
     * Exposes the inner pager so callers can act on it directly.
     */
    fun getViewPager(): ViewPager2 = binding.carouselViewPager

    fun setupAdapter(items: List<HomeLoanOnboardingApplication>) {
        this.items = items
        // For example, with 1 item the controls are hidden and no listeners, padding or offscreen
        // limit are set.
        if (items.size > 1) {
            configurePager(binding.carouselViewPager)
            // Runs on every multi-item call. Click listeners replace earlier ones, while
            // page-change callbacks are added each time.
            setupListeners()
            setIndicatorVisible(true)
        } else {
            setIndicatorVisible(false)
        }

        binding.carouselViewPager.adapter = HomeLoanCarouselAdapter(items)
    }

    private fun configurePager(viewPager: ViewPager2) {
        // Each side padding is peek offset plus half page margin. For example, 24px + 8px gives
        // 32px left and right.
        val pageMarginPx = viewPager.resources.getDimensionPixelOffset(R.dimen.carousel_peek_offset) +
            viewPager.resources.getDimensionPixelOffset(R.dimen.carousel_half_page_margin)

        // Keeps up to three pages on each side laid out, so the neighbouring pages that peek in
        // are already drawn.
        viewPager.offscreenPageLimit = 3

        // RecyclerView is ViewPager2's internal representation
        (viewPager.getChildAt(0) as? RecyclerView)?.run {
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            setPadding(pageMarginPx, 0, pageMarginPx, 0)
            // Turning off clipping lets the neighbouring pages draw inside the padding, which
            // produces the peek.
            clipToPadding = false
        }
    }

    private fun setupListeners() = with(binding) {
        btnCarouselPrevious.setOnClickListener(::goToPrevious)
        btnCarouselNext.setOnClickListener(::goToNext)
        carouselViewPager.registerOnPageChangeCallback(object : OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updatePageLabel(position)
            }
        })
    }

    private fun setIndicatorVisible(visible: Boolean) {
        if (visible) {
            binding.layoutCarouselControls.visibility = VISIBLE
        } else {
            binding.layoutCarouselControls.visibility = GONE
        }
    }

    private fun updatePageLabel(position: Int) = with(binding) {
        val numItems = items.size
        // The position is zero-based, so position 0 of 3 items formats with 1 and 3.
        txtCarouselPageLabel.text =
            context.getString(R.string.home_loan_onboarding_carousel_page_label, position + 1, numItems)

        // Toggle buttons depending on first/last item
        if (position == 0) {
            // INVISIBLE keeps the button's space, so the label does not shift between pages.
            btnCarouselPrevious.visibility = INVISIBLE
        } else {
            btnCarouselPrevious.visibility = VISIBLE
        }

        // On the last page, for example position 2 with 3 items, the next button is hidden.
        if (position + 1 == numItems) {
            btnCarouselNext.visibility = INVISIBLE
        } else {
            btnCarouselNext.visibility = VISIBLE
        }
    }

    private fun goToPrevious(view: View) {
        // The buttons are hidden at the ends, so these steps are normally only taken when a
        // neighbouring page exists.
        binding.carouselViewPager.currentItem = binding.carouselViewPager.currentItem - 1
    }

    private fun goToNext(view: View) {
        binding.carouselViewPager.currentItem = binding.carouselViewPager.currentItem + 1
    }
}
