package au.com.brirenix.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import app.config.ToolbarAction;

import au.com.brirenix.mobile.R;

/**
 * This class represents the get started part of the flow when customer wishes to increase their limit.
 * This flow is only presented if there is an option to increase the limit.
 */
public class ManageCreditLimitGetStartedActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarAction(ToolbarAction.UP);
		setContentView(R.layout.activity_manage_credit_limit_get_started);
		setTitle(R.string.credit_limit_management_title);
		Button managelimitcontinuebutton = (Button) findViewById(R.id.manage_limit_continue_button);
		managelimitcontinuebutton.setOnClickListener((v) -> onContinueClicked(v));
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
	 * Uses startActivity without a request code, so the income step returns no result to this
	 * screen.
	 */
	private void onContinueClicked(View view){
		Intent intent = new Intent(this, ManageCreditLimitIncomeActivity.class);
		startActivity(intent);
	}
}
