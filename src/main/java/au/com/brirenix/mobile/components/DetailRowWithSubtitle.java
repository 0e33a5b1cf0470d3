/*
 * Builds a row of label, description and subtitle with an underline, inflating its layout into
 * itself and then applying DetailRowwithSubtitle attributes. Views are bound first because every
 * attribute step writes to a bound field. Unlike DetailRow, empty lines are not hidden, and the
 * underline is looked up under a different id.
 */
package au.com.brirenix.mobile.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.brirenix.mobile.R;


@Deprecated
public class DetailRowWithSubtitle extends LinearLayout {

    private TextView label;
    private TextView description;
    private TextView subtitle;
    private View underline;

    public DetailRowWithSubtitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        bindViews(context);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DetailRowwithSubtitle);

        label.setId(ta.getResourceId(R.styleable.DetailRowwithSubtitle_labelId, 0));
        label.setText(ta.getText(R.styleable.DetailRowwithSubtitle_labelText));
        // The size defaults to 13 scaled pixels, as in DetailRowWithLabel.
        int labelTextSize = ta.getInteger(R.styleable.DetailRowwithSubtitle_labelTextSize, 13);
        label.setTextSize(labelTextSize);
        description.setId(ta.getResourceId(R.styleable.DetailRowwithSubtitle_descriptionId, 0));
        description.setText(ta.getText(R.styleable.DetailRowwithSubtitle_descriptionText));
        // Subtitle text is set even when null or empty, leaving the view in place.
        subtitle.setId(ta.getResourceId(R.styleable.DetailRowwithSubtitle_subtitleId, 0));
        subtitle.setText(ta.getText(R.styleable.DetailRowwithSubtitle_subtitleText));
        // Defaults to true. Both branches set visibility explicitly, so the attribute overrides
        // whatever the inflated layout declares.
        boolean underlineVisible = ta.getBoolean(R.styleable.DetailRowwithSubtitle_showUnderline, true);
        if (underlineVisible) {
            underline.setVisibility(View.VISIBLE);
        } else {
            underline.setVisibility(View.GONE);
        }
        ta.recycle();
    }

    private void bindViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.detail_row_with_subtitle, this);

        label = (TextView) findViewById(R.id.txtLabel);
        description = (TextView) findViewById(R.id.txtDescription);
        subtitle = (TextView) findViewById(R.id.txtSubtitle);
        // This layout names its underline rowUnderlineId, not the rowUnderline used by DetailRow.
        underline = findViewById(R.id.rowUnderlineId);

    }
}
