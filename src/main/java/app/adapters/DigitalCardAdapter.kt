package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.FormatUtils
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.domain.BrirenixApplication
import html.StringUtils
import payments.DigitalCard

class DigitalCardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val CARD_SPACING = 8
    }

    /* List of digital cards to be displayed */
    private var cards: MutableList<DigitalCard> = mutableListOf()
    /* Function to call when a card is clicked */
    var onCardClick : ((DigitalCard) -> (Unit))? = null

    /* Create ViewHolder based on view type */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            CardViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    /**
     * Add a list of cards to the dataset
     *
     * @param newCards List of cards to be added
     */
    fun addCards(newCards: List<DigitalCard>?) {
        // A null list leaves the dataset unchanged.
        newCards?.let {
            // Ensure there are no duplicates (use set to remove duplicate values)
            cards.addAll(newCards)
            // distinctBy keeps the first card seen for each cardId, so a card already in the list
            // wins over a newly added one with the same id, and order is preserved.
            cards = cards.distinctBy { it.cardId }.toMutableList()
        }
    }

    /**
     * Remove a card from the dataset
     *
     * @param cardId Id of the card to be removed
     */
    fun removeCard(cardId: String?) {
        if (StringUtils.isEmpty(cardId)) return

        // Removes every card with this id. The list is rebuilt, so an unknown id leaves its
        // contents as they were.
        cards = cards.filterNot { it.cardId == cardId }.toMutableList()
    }

    /**
     * Activate a card
     *
     * @param cardId Id of the card to be activated
     */
    fun activateCard(cardId: String?) {
        if (StringUtils.isEmpty(cardId)) return

        cards.forEach {
            // Changes the card object in place. The isActivated check means activate() runs at
            // most once per card.
            if (it.cardId == cardId && !it.isActivated) {
                it.activate()
            }
        }
    }

    /**
     * Enable a card
     *
     * @param cardId Id of the card to be enabled
     */
    fun enableCard(cardId: String?) {
        if (StringUtils.isEmpty(cardId)) return

        cards.forEach {
            if (it.cardId == cardId && !it.isEnabled) {
                it.enable()
            }
        }
    }

    /* Return the count of the entire dataset */
    override fun getItemCount(): Int = cards.size

    /* Return the layout resource to inflate as the item view type */
    override fun getItemViewType(position: Int): Int {
        // The view type is the layout resource id itself, which onCreateViewHolder inflates
        // directly. Any new view type must also be a layout id.
        return if (!cards[position].isDevice) R.layout.digital_card_viewholder else R.layout.digital_card_device_viewholder
    }

    /* Manipulate the contents of the ViewHolder to display each item */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CardViewHolder).bind(cards[position])
    }

    /* ViewHolder class that displays the item to the user */
    inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The lookups are nullable and used with safe calls, so a layout without one of these
         * views still binds.
         */
        private val cardImage:ImageView? = itemView.findViewById(R.id.cardImageView)
        private val ringImage:ImageView? = itemView.findViewById(R.id.ringImageView)
        private val cardNumberText: TextView? = itemView.findViewById(R.id.cardNumberTextView)
        private val newIndicator: TextView? = itemView.findViewById(R.id.newIndicator)
        lateinit var card: DigitalCard

        init {
            // Set once per holder. The listener reads card when the click happens, so it follows
            // whatever card was last bound. bind must have run before a click because card is
            // lateinit.
            itemView.setOnClickListener(DebouncedClickListener { onCardClick?.invoke(card) })
        }

        /**
         * Binds the given card to this view holder
         *
         * @param digitalCard The card to display
         */
        fun bind(digitalCard: DigitalCard) {
            /* Set the text regardless */
            cardNumberText?.text = FormatUtils.formatter.formatCardNumber(digitalCard.cardNumber)
            // Both visibilities are set explicitly because holders are reused for other cards.
            newIndicator?.visibility = if (digitalCard.isNew) View.VISIBLE else View.GONE

            /* Set card variable for access later on */
            card = digitalCard

            /* Resource ids of the card and ring images */
            val cardImageId = digitalCard.cardImageResId
            val ringImageId = digitalCard.ringImageResId

            /* Set the card image */
            cardImage?.setImageResource(cardImageId)

            /* If the ring image is available, set the ring image else hide the ring image */
            if (ringImageId != null) {
                ringImage?.visibility = View.VISIBLE
                ringImage?.setImageResource(ringImageId)
            } else {
                // Hidden with GONE so a card without a ring takes no space for it.
                ringImage?.visibility = View.GONE
            }

            /* Update cardNumberText color based on the card type */
            if (StringUtils.isEmpty(digitalCard.cardType) || digitalCard.cardType == "mbrev" || cardImage == null) {
                cardNumberText?.setTextColor(ContextCompat.getColor(BrirenixApplication.getAppContext(), R.color.campfire_charcoal))
            } else {
                cardNumberText?.setTextColor(ContextCompat.getColor(BrirenixApplication.getAppContext(), R.color.white))
            }
        }
    }
}
