// Stand-in for applandeo material-calendar-view's OutOfDateRangeException (the library is not
// served): thrown when a date outside the calendar's minimum and maximum dates is set.
package com.applandeo.materialcalendarview.exceptions;

public class OutOfDateRangeException extends Exception {

    public OutOfDateRangeException(String message) {
        super(message);
    }
}
