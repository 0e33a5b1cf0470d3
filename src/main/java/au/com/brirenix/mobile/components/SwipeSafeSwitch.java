package au.com.brirenix.mobile.components;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.google.android.material.switchmaterial.SwitchMaterial;

public class SwipeSafeSwitch extends SwitchMaterial {

    /**
     * Captured on save and taken from the state the superclass restored, then reapplied on
     * restore.
     */
    private boolean checkedState = false;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public SwipeSafeSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Restore the saved checked state with the listener detached,
     * so restoring does not trigger the listener
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.setOnCheckedChangeListener(null);
        super.onRestoreInstanceState(state);
        checkedState = isChecked();
        //Restore internal state
        setChecked(checkedState);
        super.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Override to save current state
     */
    @Override
    public Parcelable onSaveInstanceState() {
        checkedState = isChecked();
        return super.onSaveInstanceState();
    }

    /**
     * Sets the checked state without notifying our listener
     */
    public void setCheckedIgnoringListener(boolean checked) {
        super.setOnCheckedChangeListener(null);
        super.setChecked(checked);
        super.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // Kept so the listener can be reattached after the silent updates in this class.
        checkedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }


}
