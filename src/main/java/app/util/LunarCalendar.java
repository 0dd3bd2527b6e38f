package app.util;

/**
 * Converts Gregorian dates to lunar dates using new moons and the sun's longitude, with day
 * numbers counted in whole Julian days.
 */
public class LunarCalendar {

    // Degrees to radians.
    private static final double DR = Math.PI / 180;

    /**
     * Find the JDE of the nth new moon, counted from the new moon of early January 1900.
     *
     * @param n Number of new moons since the reference new moon of 1900.
     * @return The Julian day of the new moon (jde) in UTC timezone
     */
    public static double trueNewMoonJde(int n) {
        // 1236.85 lunations make about one century, so c is centuries counted from the 1900
        // reference.
        double c = n / 1236.85; // Centuries since 1900.
        double c2 = c * c;
        double c3 = c2 * c;

        // Mean new moon.
        double jde = 2415020.75933 + 29.53058868 * n + 0.0001178 * c2 - 0.000000155 * c3
                + 0.00033 * Math.sin((166.56 + 132.87 * c - 0.009173 * c2) * DR);

        // Sun's mean anomaly.
        double m = 359.2242 + 29.10535608 * n - 0.0000333 * c2 - 0.00000347 * c3;

        // Moon's mean anomaly.
        double mP = 306.0253 + 385.81691806 * n + 0.0107306 * c2 + 0.00001236 * c3;

        // Moon's argument of latitude.
        double f = 21.2964 + 390.67050646 * n - 0.0016528 * c2 - 0.00000239 * c3;

        // Table of periodic variations.
        double correction =
                (0.1734 - 0.000393 * c) * Math.sin(DR * m) +                                 // M
                0.0021 * Math.sin(DR * 2 * m) -                                              // 2M
                0.4068 * Math.sin(DR * mP) +                                                 // M'
                0.0161 * Math.sin(DR * 2 * mP) -                                             // 2M'
                0.0004 * Math.sin(DR * 3 * mP) +                                             // 3M'
                0.0104 * Math.sin(DR * 2 * f) -                                              // 2F
                0.0051 * Math.sin(DR * (m + mP)) -                                           // M + M'
                0.0074 * Math.sin(DR * (m - mP)) +                                           // M - M'
                0.0004 * Math.sin(DR * (2 * f + m)) -                                        // 2F + M
                0.0004 * Math.sin(DR * (2 * f - m)) -                                        // 2F - M
                0.0006 * Math.sin(DR * (2 * f + mP)) +                                       // 2F + M'
                0.0010 * Math.sin(DR * (2 * f - mP))+                                        // 2F - M'
                0.0005 * Math.sin(DR * (m + 2 * mP));                                        // M + 2M'

        // Difference between dynamical time and universal time.
        double deltaT = (c >= -11) ?
                (-0.000278 + 0.000265 * c + 0.000262 * c2) :
                (0.001 + 0.000839 * c + 0.0002261 * c2 - 0.00000845 * c3 - 0.000000081 * c * c3);

        // Subtracting deltaT turns dynamical time into universal time; the result is still a
        // fractional Julian day.
        return jde + correction - deltaT;
    }

    public static double newMoonJde(int n) {
        return trueNewMoonJde(n);
    }

    /**
     * Compute the position of the sun (solar longitude) at a given an instant (jde).
     *
     * @param jde (Julian day in UTC timezone)
     * @return Angle of the sun in degrees.
     */
    public static double sunPosition(double jde) {
        return sunLongitude(jde);
    }

    /**
     * Solar longitude at jde (in degrees).
     */
    public static double sunLongitude(double jdm) {
        // 2451545.0 is the J2000 epoch and 36525 is the number of days in a Julian century.
        double c = (jdm - 2451545.0) / 36525.0;  // Centuries since J2000.
        double c2 = c * c;
        double meanSunCoord = 280.46645 + 36000.76983 * c + 0.0003032 * c2;
        double meanAnomaly = 357.52910 + 35999.05030 * c - 0.0001559 * c2 - 0.00000048 * c * c2;
        double lambda = meanSunCoord + ((1.914600 - 0.004817 * c - 0.000014 * c2) * Math.sin(DR * meanAnomaly) +  // Ceq.
                (0.019993 - 0.000101 * c) * Math.sin(DR * 2 * meanAnomaly) +
                0.000290 * Math.sin(DR * 3 * meanAnomaly));
        // Normalize to the range [0, 360).
        lambda -= (360 * (floorInt(lambda / 360)));

        return lambda;
    }

    /**
     * Convert gregorian calendar date to lunar date
     *
     * @param day gregorian day of month
     * @param month gregorian month
     * @param year gregorian year
     * @param tz timezone offset in hours
     * @return (lunar day, lunar month, lunar year, leap month)
     */
    public static int[] toLunarDate(int day, int month, int year, double tz) {
        int dayNumber = toJulianDay(day, month, year);
        // 29.530588853 is the mean synodic month, so k estimates how many new moons came before
        // dayNumber.
        int k = floorInt(((double) dayNumber - 2415021.076998695) / 29.530588853);
        // Tries the next new moon first and steps back one when it falls after dayNumber, so
        // monthStart is never later than the date.
        int monthStart = newMoonDay(k + 1, tz);
        if (monthStart > dayNumber)
            monthStart = newMoonDay(k, tz);

        int a11 = lunarNewYearIndex(year, tz);
        int b11 = a11;
        int lunarYear;
        // When the year's month-11 start is on or before monthStart, the date belongs to this
        // cycle; otherwise it belongs to the next one.
        if (a11 >= monthStart) {
            lunarYear = year;
            a11 = lunarNewYearIndex(year - 1, tz);
        } else {
            lunarYear = year + 1;
            b11 = lunarNewYearIndex(lunarYear, tz);
        }

        int lunarDate = dayNumber - monthStart + 1;
        // Dividing by 29 rounds down the count of months since month 11; for example, 60 days
        // gives diff 2, which is month 13 and wraps to month 1.
        int diff = floorInt((monthStart - a11) / 29);
        int lunarLeap = 0;
        int lunarMonth = diff + 11;

        // More than 365 days between the two month-11 starts means 13 lunations, so a leap month
        // is present.
        if (b11 - a11 > 365) {
            int leapMonthDiff = monthCountInYear(a11, tz);
            if (diff >= leapMonthDiff) {
                lunarMonth = diff + 10;
                if (diff == leapMonthDiff)
                    lunarLeap = 1;
            }
        }

        if (lunarMonth > 12)
            lunarMonth = lunarMonth - 12;

        // Months 11 and 12 that come before the new year keep the earlier lunar year.
        if (lunarMonth >= 11 && diff < 4)
            lunarYear -= 1;

        return new int[]{lunarDate, lunarMonth, lunarYear, lunarLeap};
    }

    public static int monthCountInYear(int year, double timeOffset) {
        // Here year is treated as a day number, and adding 0.5 rounds k to the nearest lunation.
        int k = floorInt(((double) year - 2415021.076998695) / 29.530588853 + 0.5);
        int month = floorInt(sunLongitudeOfDay(newMoonDay(k + 1, timeOffset), timeOffset) / 30);
        int i = 1;
        while (true) {
            i++;
            int monthNew = floorInt(sunLongitudeOfDay(newMoonDay(k + i, timeOffset), timeOffset) / 30);
            // Returns the offset of the first month whose sun sector repeats the previous one; i
            // is capped at 14 so the loop always ends.
            if (monthNew == month || i >= 14)
                return i - 1;
            month = monthNew;
        }
    }

    public static int lunarNewYearIndex(int year, double tz) {
        int last = toJulianDay(31, 12, year);
        int k = floorInt(((double) last - 2415021.076998695) / 29.530588853);
        int newMoon = newMoonDay(k, tz);
        // Step back one lunation if this new moon falls at or past solar longitude 270 degrees.
        if (floorInt(sunLongitudeOfDay(newMoon, tz) / 30) >= 9) {
            k--;
            newMoon = newMoonDay(k, tz);
        }
        return newMoon;
    }

    public static int newMoonDay(int k, double tz) {
        // Adding 0.5 and the zone offset turns a noon-based Julian date into a local civil day
        // number.
        return floorInt(newMoonJde(k) + 0.5 + tz / 24);
    }

    public static double sunLongitudeOfDay(int jdm, double tz) {
        return sunPosition((double) jdm - 0.5 - tz / 24);
    }

    /**
     * Convert a gregorian calendar date to a Julian day number.
     *
     * @param day day of month
     * @param month month
     * @param year year
     * @return the Julian day number
     */
    public static int toJulianDay(int day, int month, int year) {
        // Months are renumbered from March, so February is last and leap days fall at the end of
        // the year.
        int a = (14 - month) / 12;
        year = year + 4800 - a;
        month = month + 12 * a - 3;
        int julianDay = day + (153 * month + 2) / 5 + 365 * year + year / 4 - year / 100 + year / 400 - 32045;

        // Day numbers before 2299161 use the Julian calendar formula, which has no century rule.
        if (julianDay < 2299161) {
            julianDay = day + (153 * month + 2) / 5 + 365 * year + year / 4 - 32083;
        }
        return julianDay;
    }

    public static int floorInt(double value) {
        return (int) Math.floor(value);
    }
}
