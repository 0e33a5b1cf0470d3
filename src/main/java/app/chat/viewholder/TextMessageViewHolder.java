/*
 * Binds chat text into the content view by one of two paths. Text that TextChecks reports as
 * markdown-wrapped is parsed and rendered into spans with the theme's link color, and links become
 * tappable. All other text goes through the base class binding, and gets a custom movement method
 * only when it contains an HTML tag. The text style is applied once when the holder is built, and
 * the accessibility text is whatever the content view currently shows.
 */
package app.chat.viewholder;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.core.view.j0_2;

import app.preview.TextChecks;
import util3.ViewUtils;

import solrarex.ThemeIds;

import markdown.MarkdownRenderer;

import baseholders.BaseTextViewHolder;

import movement.CustomMovementMethod;

import styling.StyleUtils;

public class TextMessageViewHolder extends BaseTextViewHolder {

    public TextMessageViewHolder(View itemView) {
        super(itemView);
        applyTextStyle();
    }

    @Override
    public void bindText(String textMessage) {
        // The same string is passed to both parse and render, so the renderer receives the raw
        // text and its parsed form together.
        if (TextChecks.isMarkdownWrapped(textMessage)) {
            SpannableStringBuilder renderedMessage = MarkdownRenderer.instance.render(textMessage,
                    MarkdownRenderer.instance.parse(textMessage),
                    androidx.core.content.ContextCompat.c(getContext(), ThemeIds.markdownLinkColor));
            contentView.setText(renderedMessage);
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            j0_2.i(contentView);
        } else {
            super.bindText(textMessage);
            // Plain text with no HTML tag keeps the movement method left by the base binding.
            if (ViewUtils.containsHtmlTag(textMessage)) {
                contentView.setMovementMethod(new CustomMovementMethod(null));
            }
        }
    }

    public void applyTextStyle() {
        StyleUtils.setTextStyle(contentView, ThemeIds.textMessageColor);
    }

    @Override
    public void updateContentDescription() {
        setAccessibilityText(contentView.getText().toString());
    }
}
