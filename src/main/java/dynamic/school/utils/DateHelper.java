package dynamic.school.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates in the school server's form, yyyy-MM-dd.
 */
public class DateHelper {
    public String getCurrentDate() {
        // Locale.US keeps ASCII digits on any device. The day is taken in the device's time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
