package accounts;

/**
 * One question of the credit limit increase's serviceability screen (an expense
 * the customer states): its heading and optional subheading, the frequency chosen in its spinner
 * (-1 while none is chosen) and the amount typed. Written from its callers,
 * ManageCreditLimitServiceabilityActivity and app.adapters.ServiceabilityAdapter.
 */
public class ServiceabilityQuestion {

    private final String heading;

    private final String subheading;

    private int selection = -1;

    private String answer;

    public ServiceabilityQuestion(String heading, String subheading) {
        this.heading = heading;
        this.subheading = subheading;
    }

    public String getHeading() {
        return heading;
    }

    public String getSubheading() {
        return subheading;
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
