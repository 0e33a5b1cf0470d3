/*
 * Shows a message that carries a URL as a preview card with a title, description, site name and
 * image. bindMessage first reads the message as JSON holding a message_with_url object. If that
 * fails, it looks up the shared cache under the extracted URL, and on a miss it starts a
 * TextCrawler whose result arrives in UrlPreviewResultListener. Good results fill the card and are
 * cached. Thin results are cached as invalid, and failed ones fall back to plain text with the
 * card hidden. recycle cancels the pending listener and resets every view, so a reused holder
 * shows no stale card.
 */
package app.chat.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.config2.RuntimeConfig;
import app.preview.ImageLoader;
import app.preview.PaymentRequest;
import app.preview.PreviewCallback;
import app.preview.TextCrawler;
import app.preview.Unit;
import util3.UrlUtils;

import solrarex.AgentNameIds;
import solrarex.BoolIds;
import solrarex.DrawableIds;
import solrarex.ShapeIds;
import solrarex.StringIds;
import solrarex.ThemeIds;

import styling.StyleUtils;

import org.json.JSONException;
import org.json.JSONObject;

import urlpreview.PreviewHelper;

import errors.ErrorCode;

import logging.Logger;

public class UrlPreviewViewHolder extends FileStorage {

    private TextView titleText;
    private TextView descriptionText;
    /**
     * Package-private so PreviewImageCallback can switch its visibility after a load.
     */
    ImageView previewImage;
    private ProgressBar progressBar;
    private LinearLayout container;
    private TextView siteNameText;
    /**
     * Text bound under the card on the JSON path through showUrlFallback; the crawler path sets it
     * to the URL itself.
     */
    private String originalMessage;
    /**
     * Can be relative as received; loadPreviewImage resolves it against originalUrl before
     * loading.
     */
    private String imageUrl;
    private String originalUrl;
    /**
     * Replaced in the constructor by the runtime config value; when false, cached previews fill
     * only the title and the card container is hidden.
     */
    private boolean isRichPreviewEnabled = true;
    /**
     * Replaced by each crawl request so recycle can cancel the listener that is still waiting; the
     * initial instance has no raw message to fall back to.
     */
    private PreviewCallback previewListener = new UrlPreviewResultListener();

    public UrlPreviewViewHolder(View itemView, PreviewHelper previewHelper) {
        super(itemView);

        previewImage = itemView.findViewById(AgentNameIds.urlPreviewImage);
        progressBar = itemView.findViewById(AgentNameIds.urlProgressBar);
        descriptionText = itemView.findViewById(AgentNameIds.urlDescription);
        titleText = itemView.findViewById(AgentNameIds.urlTitle);
        container = itemView.findViewById(AgentNameIds.urlContainer);
        siteNameText = itemView.findViewById(AgentNameIds.urlSiteName);

        // The spinner stays visible until a JSON, cached or crawled result hides it.
        progressBar.setVisibility(View.VISIBLE);
        this.previewHelper = previewHelper;
        // A tap on the card opens the preview, and a long press goes through the shared item
        // long-click handling.
        container.setOnClickListener(this::onRootClick);
        container.setOnLongClickListener(this::onRootLongClick);

        setExtraClickListener(this::onExtraClick);
        isRichPreviewEnabled = RuntimeConfig.getBoolean2(BoolIds.richUrlPreviewEnabled);
    }

    /**
     * Clearing the drawable stops a reused holder from briefly showing the previous message's
     * image.
     */
    private void hidePreview() {
        previewImage.setVisibility(View.GONE);
        previewImage.setImageDrawable(null);

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void loadPreviewImage() {
        // The resolved value overwrites imageUrl, so later code sees the absolute form.
        this.imageUrl = UrlUtils.resolveUrl(this.originalUrl, this.imageUrl);
        // When resolution yields an empty string, nothing is loaded and the image keeps its
        // current visibility.
        if (!this.imageUrl.isEmpty()) {
            // Loads into a fixed 250 by 250 target, center-cropped and without a fade, and
            // PreviewImageCallback then shows the image or hides it.
            ImageLoader.with(previewImage.getContext())
                    .load(this.imageUrl)
                    .override(250, 250)
                    .centerCrop()
                    .noAnimate()
                    .into(previewImage, new PreviewImageCallback(this));
        }
    }

    /**
     * Uses the helper's own preview view when the helper is enabled; otherwise asks the helper's
     * loader for a preview of originalUrl, with the false flag and the current locale.
     */
    private void openUrl() {
        if (previewHelper.isEnabled()) {
            View previewView = previewHelper.createView(getMessageText(), this, null);
            addPreviewView(previewView);
        } else {
            // Before any JSON, cache or crawl result has set originalUrl there is nothing to
            // request, so a tap does nothing.
            if (this.originalUrl != null) {
                previewHelper.getLoader().requestPreview(this.originalUrl, false, getLocale());
            }
        }
    }

    /**
     * Hides the spinner and card and swaps in the plain message background, so with rich previews
     * off the message looks like ordinary text from the start.
     */
    private void resetLayoutForLegacy() {
        if (!isRichPreviewEnabled) {
            progressBar.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            contentView.setBackground(ResourcesCompat.getDrawable(container.getResources(), DrawableIds.plainMessageBackground, null));
        }
    }

    /**
     * Fallback for messages with no usable preview: binds the raw message as text and hides the
     * card. It also replaces the card background, which recycle later restores.
     */
    private void showLegacyPreview(String message) {
        super.bindMessage(message, true);
        progressBar.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        contentView.setBackground(ResourcesCompat.getDrawable(container.getResources(), DrawableIds.plainMessageBackground, null));
    }

    /**
     * Fills the card from a cached result. The title is always set, while description, site name,
     * container, spinner and image are handled only when rich previews are enabled.
     */
    private void showParsedPreview(PaymentRequest linkSourceContent) {
        this.titleText.setText(Html.fromHtml(linkSourceContent.getTitle()));
        // Each text view is shown only when the HTML-rendered text is non-empty; for example, an
        // empty title renders to length 0 and the view is set to GONE.
        this.titleText.setVisibility(this.titleText.getText().length() > 0 ? View.VISIBLE : View.GONE);

        if (isRichPreviewEnabled) {
            this.descriptionText.setText(Html.fromHtml(linkSourceContent.getDescription()));
            this.descriptionText.setVisibility(this.descriptionText.getText().length() > 0 ? View.VISIBLE : View.GONE);
            this.siteNameText.setText(Html.fromHtml(linkSourceContent.getSiteName()));
            this.siteNameText.setVisibility(this.siteNameText.getText().length() > 0 ? View.VISIBLE : View.GONE);
            container.setVisibility(View.VISIBLE);

            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            // originalUrl is set before scheduling the image, because loadPreviewImage resolves
            // imageUrl against it.
            this.originalUrl = linkSourceContent.getOriginalUrl();
            this.imageUrl = linkSourceContent.getImageUrl();
            if (!this.imageUrl.isEmpty()) {
                schedulePreviewImage();
            } else {
                hidePreview();
            }
        }
    }

    /**
     * Starts an asynchronous crawl of the message. The new listener is stored in previewListener
     * so recycle can cancel it, and it keeps the raw message so it can fall back to plain text.
     */
    private void requestPreviewParse(String message) {
        TextCrawler crawler = new TextCrawler();
        UrlPreviewResultListener listener = new UrlPreviewResultListener();
        this.previewListener = listener;
        listener.setRawMessage(message);
        crawler.makePreview2(this.previewListener, message);
    }

    /**
     * Reads a message of the form {"message_with_url": {title, description, image_url,
     * original_url_to_parse, original_message, site_name_url_to_parse}}. Any missing key makes
     * getString throw JSONException, which sends bindMessage down its cache and crawl path.
     */
    private void bindPreviewJson(String message) throws JSONException {
        JSONObject jsonObject = new JSONObject(message);
        JSONObject messageWithUrl = jsonObject.getJSONObject("message_with_url");
        String title = messageWithUrl.getString("title");
        String description = messageWithUrl.getString("description");
        this.imageUrl = messageWithUrl.getString("image_url");
        this.originalUrl = messageWithUrl.getString("original_url_to_parse");
        this.originalMessage = messageWithUrl.getString("original_message");
        String siteName = messageWithUrl.getString("site_name_url_to_parse");

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        // An empty image_url hides the image area instead of leaving the space the layout reserves
        // for it.
        if (!this.imageUrl.isEmpty()) {
            schedulePreviewImage();
        } else {
            hidePreview();
        }

        this.descriptionText.setText(Html.fromHtml(description));
        this.descriptionText.setVisibility(this.descriptionText.getText().length() > 0 ? View.VISIBLE : View.GONE);
        this.titleText.setText(Html.fromHtml(title));
        this.titleText.setVisibility(this.titleText.getText().length() > 0 ? View.VISIBLE : View.GONE);
        this.siteNameText.setText(Html.fromHtml(siteName));
        this.siteNameText.setVisibility(this.siteNameText.getText().length() > 0 ? View.VISIBLE : View.GONE);

        // The visible message text becomes original_message, not the JSON string that was passed
        // in.
        showUrlFallback();
    }

    /**
     * Posts to the image view's queue, so the load or hide runs on the UI thread after the current
     * binding finishes, whichever thread delivered the result.
     */
    private void schedulePreviewImage() {
        if (this.imageUrl.isEmpty()) {
            previewImage.post(this::hidePreview);
        } else {
            previewImage.post(this::loadPreviewImage);
        }
    }

    @Override
    public void applyStyles() {
        StyleUtils.setTextStyle(descriptionText, ThemeIds.urlDescriptionColor);
        StyleUtils.setTextStyle(titleText, ThemeIds.urlTitleColor);
        StyleUtils.setBackgroundStyle(container, ThemeIds.urlContainerColor, ShapeIds.urlContainerShape);
        StyleUtils.setPaddingStyle(container, ThemeIds.urlContainerAccentColor);
    }

    @Override
    public void bindMessage(String message, boolean isHistory) {
        if (!isRichPreviewEnabled) {
            resetLayoutForLegacy();
        }

        // A null or empty message hides the content view and starts no preview work.
        if (!TextUtils.isEmpty(message)) {
            try {
                bindPreviewJson(message);
            } catch (JSONException e) {
                super.bindMessage(message, true);
                // The cache is keyed by the URL that TextCrawler extracts from the text, so
                // another message with the same URL reuses the stored result.
                PaymentRequest linkSourceContent = Unit.getInstance().getCached(TextCrawler.extractUrl(message));
                if (linkSourceContent != null) {
                    // A cached entry marked invalid means an earlier crawl found too few fields,
                    // so the plain-text fallback is used without crawling again.
                    if (linkSourceContent.isValid()) {
                        showParsedPreview(linkSourceContent);
                    } else {
                        showLegacyPreview(message);
                    }
                } else {
                    requestPreviewParse(message);
                }
            } catch (Throwable t) {
                super.bindMessage(message, true);
                requestPreviewParse(message);
            }

            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        // Without this, a crawl finishing late would write its result into the holder after it has
        // been rebound to a different message.
        if (this.previewListener != null) {
            ((UrlPreviewResultListener) this.previewListener).setCancelled(true);
        }
        this.previewImage.setImageDrawable(null);
        this.previewImage.setVisibility(View.GONE);
        // Restores the loading look that showLegacyPreview and the result paths change: spinner
        // visible, card visible, and URL-preview background and full-width layout on the content
        // view.
        this.progressBar.setVisibility(View.VISIBLE);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.setBackground(ResourcesCompat.getDrawable(container.getResources(), DrawableIds.urlPreviewBackground, null));
        container.setVisibility(View.VISIBLE);
        // Clearing each text view and applying the same length rule leaves all three set to GONE
        // until the next result.
        this.titleText.setText("");
        this.titleText.setVisibility(this.titleText.getText().length() > 0 ? View.VISIBLE : View.GONE);
        this.descriptionText.setText("");
        this.descriptionText.setVisibility(this.descriptionText.getText().length() > 0 ? View.VISIBLE : View.GONE);
        this.siteNameText.setText("");
        this.siteNameText.setVisibility(this.siteNameText.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateContentDescription() {
        Context context = getContext();
        if (null != context) {
            String consumerType = context.getResources().getString(StringIds.urlAccessibilityPrefix);
            String statusText = getStatusText();
            String urlType = context.getResources().getString(StringIds.urlMessageLabel);
            String accessibilityText = consumerType + " "
                    + (!TextUtils.isEmpty(senderName) ? senderName : "") + ": "
                    + getTimestamp() + ", "
                    + urlType + ", "
                    + statusText + " "
                    + timestamp;
            setAccessibilityText(accessibilityText);
            contentView.setContentDescription(getTimestamp() + ", " + urlType + ", " + statusText + " " + timestamp);
        }
    }

    private void onRootClick(View v) {
        openUrl();
    }

    private boolean onRootLongClick(View v) {
        return onItemLongClick();
    }

    private void onExtraClick(View v) {
        onItemClick();
    }

    private void showUrlFallback() {
        super.bindMessage(this.originalMessage, true);
    }

    /**
     * Receives crawler results for one bind. Once cancelled it ignores every later result, and it
     * is marked cancelled only by recycle.
     */
    private class UrlPreviewResultListener implements PreviewCallback {
        boolean cancelled = false;
        private String rawMessage;

        UrlPreviewResultListener() {
        }

        @Override
        public void onPreviewResult(PaymentRequest linkSourceContent, boolean isNull) {
            if (this.cancelled) {
                return;
            }
            // A null result or empty raw text counts as a parse failure and falls back to plain
            // text.
            if (!isNull && !linkSourceContent.getRawText().equals("")) {
                boolean hasAllData = hasEnoughFields(linkSourceContent);

                if (hasAllData) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    imageUrl = linkSourceContent.getImageUrl();
                    titleText.setText(Html.fromHtml(linkSourceContent.getTitle()));
                    titleText.setVisibility(titleText.getText().length() > 0 ? View.VISIBLE : View.GONE);
                    descriptionText.setText(Html.fromHtml(linkSourceContent.getDescription()));
                    descriptionText.setVisibility(descriptionText.getText().length() > 0 ? View.VISIBLE : View.GONE);
                    siteNameText.setText(Html.fromHtml(linkSourceContent.getSiteName()));
                    siteNameText.setVisibility(siteNameText.getText().length() > 0 ? View.VISIBLE : View.GONE);
                    originalUrl = linkSourceContent.getOriginalUrl();
                    // On the crawl path the URL stands in for the original message text.
                    originalMessage = originalUrl;

                    if (imageUrl.isEmpty()) {
                        hidePreview();
                    } else {
                        schedulePreviewImage();
                    }
                    // Caching the good result lets later binds with the same URL skip the crawl
                    // through showParsedPreview.
                    Unit.getInstance().putCached(linkSourceContent);
                } else {
                    Logger.instance.errorWithCode("AmsAgentURLViewHolder", ErrorCode.ERR_0000010F, "not null but insufficient to parse");
                    // The insufficient result is cached as invalid, so later binds of the same URL
                    // go straight to plain text.
                    linkSourceContent.setValid(false);
                    Unit.getInstance().putCached(linkSourceContent);
                    showLegacyPreview(this.rawMessage);
                }
            } else {
                Logger.instance.errorWithCode("AmsAgentURLViewHolder", ErrorCode.ERR_0000010E, "Could not parse malformed JSON nor from history");
                showLegacyPreview(this.rawMessage);
            }
        }

        @Override
        public void onStart() {
            // Not used
        }

        @Override
        public void onFinish() {
            // Not used
        }

        // Each present field counts +1 and each missing one -1; at least half must be present.
        private boolean hasEnoughFields(PaymentRequest linkSourceContent) {
            int minDisplayableFields = linkSourceContent.getSiteName().isEmpty() ? -1 : 1;
            minDisplayableFields += linkSourceContent.getDescription().isEmpty() ? -1 : 1;
            minDisplayableFields += linkSourceContent.getTitle().isEmpty() ? -1 : 1;
            minDisplayableFields += linkSourceContent.getImageUrl().isEmpty() ? -1 : 1;
            // Example: site name and title present, description and image empty gives 1 - 1 + 1 -
            // 1 = 0, which is enough; only a title gives -1 - 1 + 1 - 1 = -2, which is not.
            return minDisplayableFields >= 0;
        }

        void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }

        public void setRawMessage(String rawMessage) {
            this.rawMessage = rawMessage;
        }
    }
}
