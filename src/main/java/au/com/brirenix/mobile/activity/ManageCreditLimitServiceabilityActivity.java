/*
 * Lists the expense questions for a limit increase in a RecyclerView backed by a
 * ServiceabilityAdapter. populateExpenses builds eleven fixed ServiceabilityQuestion entries, each
 * a label with an optional subtitle, from string resources in display order, and hands them to the
 * adapter in one call.
 */
package au.com.brirenix.mobile.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import accounts.ServiceabilityQuestion;

import app.adapters.ServiceabilityAdapter;
import app.config.ToolbarAction;

import au.com.brirenix.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * This class represents the serviceability part of the flow when customer wishes to increase their limit.
 */
public class ManageCreditLimitServiceabilityActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarAction(ToolbarAction.UP);
		setContentView(R.layout.activity_manage_credit_limit_serviceability);
		setTitle(R.string.clm_title);
		// The list is built once per onCreate; nothing here reloads or changes it afterwards.
		populateExpenses();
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

	private void populateExpenses(){

		RecyclerView rv = (RecyclerView) findViewById(R.id.serviceability_recyclerview);
		rv.setLayoutManager(new LinearLayoutManager(this));
		// The adapter is attached while still empty, and the items are added after the list is
		// fully built.
		ServiceabilityAdapter adapter = new ServiceabilityAdapter(this);
		rv.setAdapter(adapter);

		List<ServiceabilityQuestion> expenses = new ArrayList<>();
		expenses.add(new ServiceabilityQuestion(getString(R.string.liabilities_label),getString(R.string.liabilities_subtitle)));
		// Rent and child support pass a null subtitle, so the adapter must accept entries without
		// one.
		expenses.add(new ServiceabilityQuestion(getString(R.string.rent_label), null));
		expenses.add(new ServiceabilityQuestion(getString(R.string.child_support_label), null));
		expenses.add(new ServiceabilityQuestion(getString(R.string.groceries_label),getString(R.string.groceries_subtitle)));
		expenses.add(new ServiceabilityQuestion(getString(R.string.bills_label),getString(R.string.bills_subtitle)));
		expenses.add(new ServiceabilityQuestion(getString(R.string.insurance_label),getString(R.string.insurance_subtitle)));
		expenses.add(new ServiceabilityQuestion(getString(R.string.health_label),getString(R.string.health_subtitle)));
		expenses.add(new ServiceabilityQuestion(getString(R.string.transport_label),getString(R.string.transport_subtitle)));
		expenses.add(new ServiceabilityQuestion(getString(R.string.education_label),getString(R.string.education_subtitle)));
		expenses.add(new ServiceabilityQuestion(getString(R.string.entertainment_label),getString(R.string.entertainment_subtitle)));
		expenses.add(new ServiceabilityQuestion(getString(R.string.other_label),getString(R.string.other_subtitle)));
		// The entries are handed over in one call, so the adapter receives the complete list in
		// this order.
		adapter.addItems(expenses);
	}

}
