/*
 * Holds a breakdown of a span of time (years, months, weeks, leftover days), its running totals
 * and a clock time, and turns that breakdown into localized text. Callers build it through the
 * nine-argument constructor and may adjust fields through setters. They then call formatDuration
 * with a context, which reads the singular and plural unit names from the app's string resources.
 * dayOfWeek, hours, minutes and seconds are not constructor arguments, so they stay 0 until their
 * setters run.
 */
package app.data.model;

import android.content.Context;

import com.daldero.loveboxsecret.R;

public class DurationInfo {
    /**
     * No field is checked, so negative or inconsistent values, such as totalDays smaller than
     * days, pass through unchanged.
     */
    private int years;
    private int totalDays;
    /**
     * months has a getter but no setter, so it keeps its constructor value.
     */
    private int months;
    private int totalYears;
    private int totalWeeks;
    private int days;
    private int weeks;
    private int extraDays;
    private int totalMonths;
    private int dayOfWeek;
    private int hours;
    private int minutes;
    private int seconds;

    /**
     * All nine arguments are ints and their order differs from the field order, so swapped
     * arguments still compile; totalDays comes last.
     */
    public DurationInfo(int years, int months, int weeks, int extraDays, int days, int totalWeeks, int totalMonths, int totalYears, int totalDays) {
        this.years = years;
        this.days = days;
        this.months = months;
        this.weeks = weeks;
        this.extraDays = extraDays;
        this.totalDays = totalDays;
        this.totalWeeks = totalWeeks;
        this.totalMonths = totalMonths;
        this.totalYears = totalYears;
    }

    // mode 1: total days only; mode 2: years, months, weeks and days; otherwise: years and days
    public String formatDuration(Context context, int mode) {
        // Starting empty lets each later part add its ", " separator only when something already
        // precedes it.
        String res = "";
        if (mode == 1) {
            // Only a count of exactly 1 picks the singular resource; 0 and negatives take the
            // plural, so totalDays 0 gives "0" plus the days string.
            res = String.valueOf(totalDays) + " " + context.getString(totalDays != 1 ? R.string.days : R.string.day);
        } else if (mode == 2) {
            if (years > 0) { res += String.valueOf(years) + " " + context.getString(years != 1 ? R.string.years : R.string.year); }
            if (months > 0) { res += (res.isEmpty() ? "" : ", ") + String.valueOf(months) + " " + context.getString(months != 1 ? R.string.months : R.string.month); }
            if (weeks > 0) { res += (res.isEmpty() ? "" : ", ") + String.valueOf(weeks) + " " + context.getString(weeks != 1 ? R.string.weeks : R.string.week); }
            // One is added to the stored leftover days: extraDays 0 shows as 1 day. With years 1,
            // months 2, weeks 0 and extraDays 3, the result is 1 year, 2 months, 4 days in the
            // resource wording. The day part is dropped only when extraDays is below 0.
            int currDays = extraDays + 1;
            if (currDays > 0) { res += !res.isEmpty() ? ", " : ""; res += String.valueOf(currDays) + " " + context.getString(currDays != 1 ? R.string.days : R.string.day); }
        } else {
            if (years > 0) { res += String.valueOf(years) + " " + context.getString(years != 1 ? R.string.years : R.string.year); }
            // Same +1 as in mode 2, but on days, and months and weeks are not printed; years 0
            // with days 9 yields just 10 days.
            int currDays = days + 1;
            if (currDays > 0) { res += !res.isEmpty() ? ", " : ""; res += String.valueOf(currDays) + " " + context.getString(currDays != 1 ? R.string.days : R.string.day); }
        }
        return res;
    }

    public int getExtraDays() {
        return extraDays;
    }

    public int getMonths() {
        return months;
    }

    public int getYears() {
        return years;
    }

    public int getWeeks() {
        return weeks;
    }

    public int getTotalYears() {
        return totalYears;
    }

    public int getTotalWeeks() {
        return totalWeeks;
    }

    public int getDays() {
        return days;
    }

    public int getTotalMonths() {
        return totalMonths;
    }

    public int getTotalDays() {
        return totalDays;
    }

    /* Setter */
    public void setDays(int days) {
        this.days = days;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public void setTotalWeeks(int totalWeeks) {
        this.totalWeeks = totalWeeks;
    }

    public void setTotalMonths(int totalMonths) {
        this.totalMonths = totalMonths;
    }

    public void setTotalYears(int totalYears) {
        this.totalYears = totalYears;
    }

    public void setExtraDays(int extraDays) {
        this.extraDays = extraDays;
    }

    public void setWeeks(int weeks) {
        this.weeks = weeks;
    }

    public void setYears(int years) {
        this.years = years;
    }

    /** Days after the whole weeks (0 to 6), and the time of the current day. */
    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
