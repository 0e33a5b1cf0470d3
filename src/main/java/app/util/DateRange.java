/*
 * Plain holder pairing a public start and end Calendar, both null until assigned.
 */
package app.util;

import java.util.Calendar;

public class DateRange {

    public Calendar startDate;
    public Calendar endDate;

}
