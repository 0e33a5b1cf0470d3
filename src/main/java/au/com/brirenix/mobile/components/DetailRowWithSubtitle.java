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

        label.setId(ta.getResourceId(3, 0));
        label.setText(ta.getText(4));
        // Indices follow R.styleable.DetailRowwithSubtitle. The size defaults to 13 scaled
        // pixels, as in DetailRowWithLabel.
        int labelTextSize = ta.getInteger(2, 13);
        label.setTextSize(labelTextSize);
        description.setId(ta.getResourceId(0, 0));
        description.setText(ta.getText(1));
        subtitle.setId(ta.getResourceId(7, 0));
        subtitle.setText(ta.getText(8));
        // Visibility is set in both branches, so the layout's own setting is always overridden. An
        // absent attribute means visible.
        boolean underlineVisible = ta.getBoolean(6, true);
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
        // This layout's underline id is rowUnderlineId, not the rowUnderline used by DetailRow.
        underline = findViewById(R.id.rowUnderlineId);

    }
}
