package accounts;

/**
 * An enumeration of HTTP Methods.
 */
public enum HttpMethod {

    /** A GET. */
    GET(0),
    /** A POST. */
    POST(1),
    /** A PUT. */
    PUT(2);

    /** The internal code. */
    private int code;

    /**
     * Internal constructor.
     *
     * @param aCode the code
     */
    private HttpMethod(final int aCode) {
        code = aCode;
    }

    /**
     * Getter.
     *
     * @return the code
     */
    public int getCode() {
        return code;
    }

}
