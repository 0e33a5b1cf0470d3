package au.com.brirenix.mobile.appnav.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.activity.AppNavActivity;
import au.com.brirenix.mobile.activity.HomeLoansApplicationModalActivity;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import bankserver.ProductsHandlers;
import host.AppHost;

/**
 * More, Products from login, against the stand-in bank server: the bank's product list and the
 * home-loan call-back that its home-loans row opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductListJobsTest {
    private AppHost host;

    @After
    public void stop() {
        if (host != null) {
            host.stop();
        }
    }

    /** Picks an entry of a drop-down (CampfireSelect) as a tap on its list does. */
    private void pick(String selectId, int position) {
        AutoCompleteTextView input = host.view(selectId).findViewById(R.id.campfireSelectTextInput);
        input.setText(input.getAdapter().getItem(position).toString());
        input.getOnItemClickListener().onItemClick(null, input, position, position);
        host.settle();
    }

    private void fill(String fieldId, String text) {
        ((CampfireOutlineTextField) host.view(fieldId)).setText(text);
        host.settle();
    }

    @Test
    public void requestsAHomeLoanCallBackFromTheProductList() throws Exception {
        host = AppHost.start();
        host.logInFromStart("12345678", "Passw0rd1");
        assertTrue(host.current() instanceof AppNavActivity);
        host.tap("navigationMore").tap("rowMoreProducts");
        assertTrue(host.screenText(), host.shows("Credit cards"));

        host.tapText("Home loans");
        assertTrue(host.current() instanceof HomeLoansApplicationModalActivity);
        fill("homeLoansDetailsPropertyField", "500000");
        fill("homeLoansDetailsDepositField", "100000");
        pick("homeLoansTimingField", 0);
        host.tap("btnHomeLoansDetailsNext");
        pick("homeLoansApplicantEmploymentStatus", 0);
        fill("homeLoansApplicantEmployerTimeYears", "2");
        host.tap("btnHomeLoansApplicantDetailsNext");
        host.tap("btnHomeLoansReviewSubmissionSubmit");

        assertEquals(1, ProductsHandlers.of(host.server).homeLoanRequests().size());
        assertEquals(400000, ProductsHandlers.of(host.server).homeLoanRequests().get(0).details.getInt("AmountToBorrow"));
    }
}
