/*
 * Collects employment income, additional income and adult and child dependant counts for a limit
 * increase, with an income frequency spinner for each income. Each text field reacts only to focus
 * changes: it shows helper text while focused and, for required fields, an empty-input error after
 * focus leaves. The continue button opens ManageCreditLimitServiceabilityActivity without reading
 * or passing any entered values or spinner selections.
 */
package au.com.brirenix.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import app.config.ToolbarAction;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import android.text.TextUtils;

import au.com.brirenix.mobile.R;

/**
 * This class represents the income part of the flow when customer wishes to increase their limit.
 */
public class ManageCreditLimitIncomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarAction(ToolbarAction.UP);
		setContentView(R.layout.activity_manage_credit_limit_income);
		setTitle(R.string.clm_title);


		//Employment Income
		final TextInputLayout employmentIncomeLayout = (TextInputLayout) findViewById(R.id.manageCreditLimitEmploymentIncomeLayout);
		final TextInputEditText employmentIncomeAmount = (TextInputEditText) findViewById(R.id.manageCreditLimitEmploymentIncomeAmount);
		// Starts with no error and the helper text visible, matching the focused state in
		// validateEmploymentIncome.
		employmentIncomeLayout.setError(null);
		employmentIncomeLayout.setHelperText(getString(R.string.manage_limit_employment_income_helper_text));
		// Validation runs on every focus change, not on each keystroke.
		employmentIncomeAmount.setOnFocusChangeListener((View v, boolean hasFocus) -> validateEmploymentIncome(employmentIncomeLayout, employmentIncomeAmount, v, hasFocus));

		//Additional Income
		final TextInputLayout additionalIncomeLayout = (TextInputLayout) findViewById(R.id.manageCreditLimitAdditionalIncomeLayout);
		final TextInputEditText additionalIncomeAmount = (TextInputEditText) findViewById(R.id.manageCreditLimitAdditionalIncomeAmount);
		// Additional income only toggles its helper text; leaving it empty never shows an error.
		additionalIncomeAmount.setOnFocusChangeListener((View v, boolean hasFocus) -> showAdditionalIncomeHelper(additionalIncomeLayout, v, hasFocus));

		//Adult Dependant
		final TextInputLayout adultDependantLayout = (TextInputLayout) findViewById(R.id.manageCreditLimitAdultDependantsLayout);
		final TextInputEditText adultDependantValue = (TextInputEditText) findViewById(R.id.manageCreditLimitAdultDependantsValue);
		// The dependant fields share one empty-check rule through two separate methods.
		adultDependantValue.setOnFocusChangeListener((View v, boolean hasFocus) -> validateAdultDependants(adultDependantLayout, adultDependantValue, v, hasFocus));

		//Child Dependant
		final TextInputLayout childDependantLayout = (TextInputLayout) findViewById(R.id.manageCreditLimitChildDependantsLayout);
		final TextInputEditText childDependantValue = (TextInputEditText) findViewById(R.id.manageCreditLimitChildDependantsValue);
		childDependantValue.setOnFocusChangeListener((View v, boolean hasFocus) -> validateChildDependants(childDependantLayout, childDependantValue, v, hasFocus));


		//Employment Income Spinner
		Spinner employmentSpinner = (Spinner) findViewById(R.id.manageCreditLimitEmploymentIncomeSpinner);
		// Both spinners use the same frequency array and row layout.
		ArrayAdapter<CharSequence> employmentAdaptor = ArrayAdapter.createFromResource(this, R.array.manage_limit_income_frequency, R.layout.spinner_row_manage_limit);
		employmentSpinner.setAdapter(employmentAdaptor);
		// The default is found by matching its string against the array entries, so the resource
		// string must equal one of those entries exactly.
		employmentSpinner.setSelection(employmentAdaptor.getPosition(getString(R.string.manage_limit_income_frequency_default)));


		//Additional Income Spinner
		Spinner additionalSpinner = (Spinner) findViewById(R.id.manageCreditLimitAdditionalIncomeSpinner);
		ArrayAdapter<CharSequence> additionalAdaptor = ArrayAdapter.createFromResource(this, R.array.manage_limit_income_frequency, R.layout.spinner_row_manage_limit);
		additionalSpinner.setAdapter(additionalAdaptor);
		additionalSpinner.setSelection(additionalAdaptor.getPosition(getString(R.string.manage_limit_income_frequency_default)));

		//Continue Button
		Button manageLimitContinueButton = (Button) findViewById(R.id.manageCreditLimitIncomeContinueButton);
		manageLimitContinueButton.setOnClickListener((v) -> onIncomeContinueClicked(v));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				return true;
		}
		return true;
	}

	/**
	 * Starts the next step with a plain startActivity, so no result comes back to this screen.
	 */
	private void onIncomeContinueClicked(View view){
		Intent intent = new Intent(this, ManageCreditLimitServiceabilityActivity.class);
		startActivity(intent);
	}

	/**
	 * On focus gain the error is cleared and the helper text is shown. On focus loss an empty
	 * field swaps the helper for an error, and any other text, or a null Editable, clears both.
	 * Only emptiness is checked, not whether the text is a valid amount.
	 */
	private void validateEmploymentIncome(TextInputLayout layout, TextInputEditText editText, View view, boolean hasFocus){
		if(hasFocus){
			layout.setError(null);
			layout.setHelperText(getString(R.string.manage_limit_employment_income_helper_text));
		}else if(editText.getText() != null && TextUtils.isEmpty(editText.getText().toString())){
			//If empty, show as error
			layout.setHelperText(null);
			layout.setError(getString(R.string.manage_limit_empty_input_error_text));
		}else{
			//No error
			layout.setHelperText(null);
			layout.setError(null);
		}

	}

	/**
	 * Helper text is visible only while the field has focus.
	 */
	private void showAdditionalIncomeHelper(TextInputLayout layout, View view, boolean hasFocus){
		if(hasFocus){
			layout.setHelperText(getString(R.string.manage_limit_additional_income_helper_text));
		}else{
			layout.setHelperText(null);
		}

	}

	/**
	 * Focus gain clears the error, and focus loss sets it only for empty text. There is no branch
	 * that clears it on focus loss, so the error appears only after leaving the field empty.
	 */
	private void validateAdultDependants(TextInputLayout layout, TextInputEditText editText, View view, boolean hasFocus){
		if(hasFocus){
			layout.setError(null);
		}else if(editText.getText() != null && TextUtils.isEmpty(editText.getText().toString())){
			layout.setError(getString(R.string.manage_limit_empty_input_error_text));
		}
	}

	/**
	 * Same rule as the adult dependants: the error is cleared on focus and set on leaving the
	 * field empty.
	 */
	private void validateChildDependants(TextInputLayout layout, TextInputEditText editText, View view, boolean hasFocus){
		if(hasFocus){
			layout.setError(null);
		}else if(editText.getText() != null && TextUtils.isEmpty(editText.getText().toString())){
			layout.setError(getString(R.string.manage_limit_empty_input_error_text));
		}
	}
}
