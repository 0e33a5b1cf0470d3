/*
 * Holds a first and last name, built either from two parts or by splitting one string, plus static
 * checks for a 1 to 9 digit run, a hyphenated 3-3 digit code, or exactly 16 digits. Both factories
 * trim their input and leave neither field null, so the getters need no null checks.
 */
package app.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FullName {

    private String firstName;
    private String lastName;

    private static final Pattern bsbPattern = Pattern.compile( "\\d{3}-\\d{3}");
    private static final Pattern digitsPattern = Pattern.compile("\\d{1,9}");
    private static final Pattern cardNumberPattern = Pattern.compile("\\d{16}");

    public static FullName of(String firstName, String lastName) {
        FullName fullName = new FullName();
        // Null becomes an empty string, so of(null, " Lee ") gives first name "" and last name
        // "Lee".
        fullName.firstName = (firstName != null) ? firstName.trim() : "";
        fullName.lastName = (lastName != null) ? lastName.trim() : "";
        
        return fullName;
    }


    public static FullName parse(String input) {

        FullName fullName = new FullName();
        fullName.firstName = "";
        fullName.lastName = "";

        if ((input != null) && (input.trim() != "")) {
            input = input.trim();

            // Exactly two space-separated parts fill the first and last name. Any other count
            // joins all parts with no separator into the last name, so "A B C" gives first name ""
            // and last name "ABC".
            if (input.indexOf(' ') > -1) {
                String[] parsedName = input.split(" ");

                if (parsedName.length == 2) {
                    fullName.firstName = parsedName[0];
                    fullName.lastName = parsedName[1];
                } else {
                    String lastName = "";
                    for (String item : parsedName) {
                        lastName += item;
                    }

                    fullName.lastName = lastName;
                }
            } else {
                // There are no spaces
                fullName.lastName = input;
            }

        }
        return fullName;
    }

    /**
     * Private, so instances come only from of and parse, which set both fields.
     */
    private FullName() {}

    public String getLastName() { return this.lastName; }
    public String getFirstName() { return this.firstName; }
    public String getFullName() { return (this.firstName + " " + this.lastName).trim(); }
    /**
     * True for a lone 16-character last name, such as a 16-digit string with no spaces passed to
     * parse.
     */
    public Boolean isCardNumberOnly() { return this.firstName.isEmpty() && this.lastName.length() == 16; }

    /**
     * The whole input must be 1 to 9 digits: "123" matches, "1234567890" and "12a" do not, and
     * null gives false.
     */
    public static boolean isShortNumber(String input) {
        if (input != null) {
            Matcher matcher = digitsPattern.matcher(input);
            return matcher.matches();
        }

        return false;
    }

    public static boolean isBsb(String input) {
        if (input != null) {
            Matcher matcher = bsbPattern.matcher(input);
            return matcher.matches();
        }

        return false;

    }

    public static boolean matchesCardNumber(String input) {
        if (input != null) {
            Matcher matcher = cardNumberPattern.matcher(input);
            return matcher.matches();
        }

        return false;
    }

}
