/*
 * Turns a 24-hour HHMM string into a 12-hour display such as 5:30 P.M, returning the input
 * unchanged when it does not parse as an integer.
 */
package com.rensato.prostate.time;

public class TimeFormatter {

    public static String formatTime(String time) {

        try {
            int timeInt = Integer.parseInt(time);
            int hours = timeInt / 100;

            if (hours > 12)
                hours = Math.abs(12 - (hours));
            if (hours == 0)
                hours = 12;

            String minutesString;

            if ((timeInt % 100) < 10) {
                minutesString = "0" + (timeInt % 100);
            } else {
                minutesString = "" + (timeInt % 100);
            }

            String amString = ((timeInt / 100) < 12 ? "A.M" : "P.M");

            return hours + ":" + minutesString + " " + amString;
        } catch (NumberFormatException e) {
            return time;
        }
    }

}
