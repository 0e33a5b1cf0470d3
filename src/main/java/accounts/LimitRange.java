package accounts;

/**
 * The hundreds a credit limit may take within one thousand: for the thousands value it is made
 * for, the lowest and highest hundreds digit the limit picker offers.
 */
public class LimitRange {

    private final int thousands;
    private int min;
    private int max;

    public LimitRange(int thousands) {
        this.thousands = thousands;
    }

    public int getThousands() {
        return thousands;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
