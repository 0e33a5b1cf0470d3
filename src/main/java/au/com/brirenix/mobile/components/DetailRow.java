/*
 * Provides a reusable row view that inflates a label, a description, three subtitles and an
 * underline into itself, then configures them from DetailRow XML attributes. The constructor binds
 * the views before applying attributes, because every attribute step writes to a bound field. Each
 * text setter hides its TextView when the text is null or empty and shows it otherwise, so a row
 * collapses to the lines that carry text. The getters return an empty string rather than null.
 */
package au.com.brirenix.mobile.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.brirenix.mobile.R;

import app.util.SystemHelper;


public class DetailRow extends LinearLayout {

    private TextView label;
    private TextView description;
    private TextView subtitle;
    private TextView secondSubtitle;
    private TextView thirdSubtitle;
    private View underline;

    public DetailRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews(context);
        applyAttributes(context, attrs);
    }

    /**
     * Because this and bindViews are called from the constructor, an override in a subclass runs
     * before that subclass's own field initializers.
     */
    protected void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DetailRow);

        // A missing id attribute gives 0.
        label.setId(ta.getResourceId(R.styleable.DetailRow_labelId, 0));
        // The label text is set directly rather than through setLabelText, so the label keeps its
        // layout visibility even when the attribute is absent.
        label.setText(ta.getText(R.styleable.DetailRow_labelText));
        description.setId(ta.getResourceId(R.styleable.DetailRow_descriptionId, 0));
        setDescriptionText(ta.getText(R.styleable.DetailRow_descriptionText));
        subtitle.setId(ta.getResourceId(R.styleable.DetailRow_subtitleId, 0));
        setSubtitleText(ta.getText(R.styleable.DetailRow_subtitleText));
        secondSubtitle.setId(ta.getResourceId(R.styleable.DetailRow_secondSubtitleId, 0));
        setSecondSubtitleText(ta.getText(R.styleable.DetailRow_secondSubtitleText));
        thirdSubtitle.setId(ta.getResourceId(R.styleable.DetailRow_thirdSubtitleId, 0));
        setThirdSubtitleText(ta.getText(R.styleable.DetailRow_thirdSubtitleText));

        // The underline stays as inflated unless showUnderline is explicitly false.
        boolean underlineVisible = ta.getBoolean(R.styleable.DetailRow_showUnderline, true);
        if (!underlineVisible) {
            underline.setVisibility(View.GONE);
        }
        // For example, labelWidth 120px fixes the label column at 120 pixels and moves the
        // underline to start 120 pixels in, with a 9dp top margin. setMargins also zeroes the
        // right and bottom margins. A width of 0 or an absent attribute leaves both as laid out.
        float lblWidth = ta.getDimensionPixelSize(R.styleable.DetailRow_labelWidth, 0);
        if (lblWidth > 0) {
            // Set the column width
            ViewGroup.LayoutParams params = label.getLayoutParams();
            int width = (int) lblWidth;
            params.width = width;
            label.setLayoutParams(params);

            // Adjust the position of the underline
            MarginLayoutParams marginParams = (MarginLayoutParams) underline.getLayoutParams();
            marginParams.setMargins(width, SystemHelper.dpToPixels(9, getContext()), 0, 0);
            underline.setLayoutParams(marginParams);
        }
        // The TypedArray is recycled after the last read, so no attribute may be read past this
        // point.
        ta.recycle();
    }

    protected void bindViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.detail_row, this);

        label = (TextView) findViewById(R.id.txtLabel);
        description = (TextView) findViewById(R.id.txtDescription);
        subtitle = (TextView) findViewById(R.id.txtSubtitle);
        secondSubtitle = (TextView) findViewById(R.id.txtSecondSubtitle);
        thirdSubtitle = (TextView) findViewById(R.id.txtThirdSubtitle);
        underline = findViewById(R.id.rowUnderline);

    }


    public void setDescriptionText(CharSequence text) {
        description.setText(text);
        description.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setLabelText(CharSequence text) {
        label.setText(text);
        label.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setSecondSubtitleText(CharSequence text) {
        secondSubtitle.setText(text);
        secondSubtitle.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setSubtitleText(CharSequence text) {
        subtitle.setText(text);
        subtitle.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setThirdSubtitleText(CharSequence text) {
        thirdSubtitle.setText(text);
        thirdSubtitle.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * A null text is reported as an empty string.
     */
    public String getDescriptionText() {
        return description.getText() == null ? "" : description.getText().toString();
    }

    public String getSecondSubtitleText() {
        return secondSubtitle.getText() == null ? "" : secondSubtitle.getText().toString();
    }

    public String getSubtitleText() {
        return subtitle.getText() == null ? "" : subtitle.getText().toString();
    }

    public String getThirdSubtitleText() {
        return thirdSubtitle.getText() == null ? "" : thirdSubtitle.getText().toString();
    }

    /**
     * Overrides the showUnderline attribute at run time.
     */
    public void setUnderlineVisible(boolean visible) {
        underline.setVisibility(visible ? VISIBLE : GONE);
    }
}
