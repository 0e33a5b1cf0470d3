/*
 * Builds a two-line row of label and description by inflating its layout into itself, then reading
 * DetailRowwithLabel attributes for ids, texts and label text size. Views are bound before
 * attributes are applied, since the attribute step writes into the bound fields.
 */
package au.com.brirenix.mobile.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.brirenix.mobile.R;


@Deprecated
public class DetailRowWithLabel extends LinearLayout {

    private TextView label;
    private TextView description;

    public DetailRowWithLabel(Context context, AttributeSet attrs) {
        super(context, attrs);

        bindViews(context);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DetailRowwithLabel);

        // An absent id attribute gives 0. Texts are set as given, with no visibility change for
        // empty text.
        label.setId(ta.getResourceId(R.styleable.DetailRowwithLabel_labelId, 0));
        label.setText(ta.getText(R.styleable.DetailRowwithLabel_labelText));
        // Label size defaults to 13 and is applied in scaled pixels, the unit setTextSize(float)
        // uses.
        int labelTextSize = ta.getInteger(R.styleable.DetailRowwithLabel_labelTextSize, 13);
        label.setTextSize(labelTextSize);
        description.setId(ta.getResourceId(R.styleable.DetailRowwithLabel_descriptionId, 0));
        description.setText(ta.getText(R.styleable.DetailRowwithLabel_descriptionText));

        // Recycled after the last read, as TypedArray requires.
        ta.recycle();
    }

    private void bindViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.detail_row_with_label, this);

        label = (TextView) findViewById(R.id.txtLabel);
        description = (TextView) findViewById(R.id.txtDescription);

    }
}
