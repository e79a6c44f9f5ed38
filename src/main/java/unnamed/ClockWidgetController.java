/*
 * Binds the clock layout's hour, minute, AM/PM and date text views, keeps them current from a Time
 * value, colours them from a theme, and sends taps to an alarm clock or a calendar. Views missing
 * from the layout are replaced by unattached TextViews, so later code never checks for null.
 * refresh redraws the time only when the shown hour or minute changes, and the date only when the
 * year or day-of-year changes. Date taps try several calendar launch routes before falling back to
 * the date and time settings.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class ClockWidgetController implements View.OnClickListener {
    /**
     * Package and activity name pairs, tried in array order; the first one that is installed gets
     * started.
     */
    private static final String[][] CALENDAR_ACTIVITIES = new String[][]{new String[]{"com.android.calendar", "com.android.calendar.LaunchActivity"}, new String[]{"com.google.android.calendar", "com.android.calendar.LaunchActivity"}, new String[]{"com.htc.calendar", "com.htc.calendar.MonthActivity"}, new String[]{"com.lenovo.app.Calendar", "com.lenovo.app.Calendar.MonthActivityNew"}};
    private Context context;
    private DateFormat dateFormat;
    private TextView dateView;
    private TextView hourView;
    private TextView minuteView;
    private TextView amPmView;
    /**
     * -1 never matches a real hour or minute, so the first updateTime always writes the text.
     */
    private int lastHour = -1;
    private int lastMinute = -1;
    /**
     * These start at 0, so the first updateDate with a real date always formats and shows it.
     */
    private int currentYear;
    private int currentYearDay;
    /**
     * Tracks the label's current text so it is rewritten only on a morning/afternoon switch; true
     * matches the "AM" set in the constructor.
     */
    private boolean isAm = true;

    public ClockWidgetController(View view) {
        this.context = view.getContext();
        this.dateFormat = new SimpleDateFormat(this.context.getString(com.calmetor.launcher.R.string.clock_date_format));
        this.hourView = (TextView) view.findViewById(com.calmetor.launcher.R.id.clock_hour);
        this.minuteView = (TextView) view.findViewById(com.calmetor.launcher.R.id.clock_minute);
        this.amPmView = (TextView) view.findViewById(com.calmetor.launcher.R.id.clock_am_pm);
        this.dateView = (TextView) view.findViewById(com.calmetor.launcher.R.id.clock_date);
        if (hourView == null) {
            this.hourView = new TextView(this.context);
        }
        if (minuteView == null) {
            this.minuteView = new TextView(this.context);
        }
        if (amPmView == null) {
        	this.amPmView = new TextView(this.context);
        }
        if (dateView == null) {
            this.dateView = new TextView(this.context);
        }
        this.hourView.setTypeface(TypefaceCache.getTypeface(this.context.getApplicationContext(), getFontPath()), Typeface.BOLD);
        this.minuteView.setTypeface(TypefaceCache.getTypeface(this.context.getApplicationContext(),  getFontPath()), Typeface.BOLD);
        this.amPmView.setText("AM");
        // This double negative means software layers are used only when view mode is enabled and
        // the device runs API 14 or later.
        if (!(!FeatureFlags.isViewModeEnabled() || Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            ViewUtils.setViewMode(this.hourView, View.LAYER_TYPE_SOFTWARE);
            ViewUtils.setViewMode(this.minuteView, View.LAYER_TYPE_SOFTWARE);
            ViewUtils.setViewMode(this.amPmView, View.LAYER_TYPE_SOFTWARE);
        }
        this.hourView.setOnClickListener(this);
        this.minuteView.setOnClickListener(this);
        this.dateView.setOnClickListener(this);
        this.amPmView.setOnClickListener(this);
        // Colours are applied last, once every view reference is set.
        applyTheme(AnimFlags.currentStyle);
    }
    
    public static String getFontPath() {
    	return "fonts/DINPro-Light.ttf";
    }
    
    /**
     * e.g. 7 gives "07" and 12 gives "12".
     */
    private String padTwoDigits(int x) {
        if (x < 10) {
            return "0" + x;
        }
        return String.valueOf(x);
    }

    /**
     * Opens a calendar if any route works, and opens the date and time settings only when all of
     * them fail.
     */
    public static void launchClockApp(Context ctx) {
        if (!launchCalendar(ctx)) {
            AlarmClockLauncher.openDateTimeSettings(ctx);
        }
    }
    
    private void updateTime(Time time) {
        boolean use24Hour = android.text.format.DateFormat.is24HourFormat(this.context);
        int hour = time.hour;
        int minute = time.minute;
        if (use24Hour) {
        	amPmView.setVisibility(View.GONE);
        } else {
        	amPmView.setVisibility(View.VISIBLE);
        	// The 12-hour conversion gives 0 as 12 AM, keeps 12 as 12 PM, and turns 13 into 1 PM.
        	if (hour < 12) {
                if (!this.isAm) {
                	amPmView.setText("AM");
                    this.isAm = true;
                }
            } else if (this.isAm) {
            	amPmView.setText("PM");
                this.isAm = false;
            }
        	if (hour == 0) {
                hour = 12;
            } else if (hour > 12) {
                hour -= 12;
            }
        }
        // The comparison uses the converted hour, so switching formats at 13:00 (13 vs 1) also
        // forces a redraw.
        if (this.lastHour != hour || this.lastMinute != minute) {
            this.lastHour = hour;
            this.lastMinute = minute;
            String hourstr = padTwoDigits(hour);
            String minstr = padTwoDigits(minute);
            // The colon belongs to the hour text; the minute view holds only the digits.
            hourView.setText(hourstr + ":");
            minuteView.setText(minstr);
        }
    }

    private static boolean launchCalendar(Context ctx) {
        boolean ret = false;
        // The routes run in order: the known calendar activities, then a VIEW intent on the
        // calendar content URI, then a component resolved through ActivityLauncher.
        if (launchCalendarByPackage(ctx)) {
            return true;
        }
        if (launchCalendarByUri(ctx)) {
            return true;
        }
        // This is reached only when the URI route threw; a null component means false is returned
        // and the settings are opened instead.
        ComponentName cn = ActivityLauncher.resolveComponent(ctx, "com.android.calendar", "com.android.calendar.LaunchActivity", null, null, null, null);
        if (cn == null) {
            return ret;
        }
        Intent intent = new Intent();
        intent.setComponent(cn);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        return true;
    }

    private void updateDate(Time time) {
        int year = time.year;
        int yearDay = time.yearDay;
        // Year and yearDay are recorded before DateProvider is built, so if that construction
        // fails the date text stays unchanged until the day changes again.
        if (year != this.currentYear || yearDay != this.currentYearDay) {
            this.currentYear = year;
            this.currentYearDay = yearDay;
            DateProvider dateProvider = null;
            try {
                dateProvider = new DateProvider(this.context);
            } catch (Throwable th) {
                return;
            }
            // Formatting follows the zone of the given Time rather than the formatter's default
            // zone.
            this.dateFormat.setTimeZone(TimeZone.getTimeZone(time.timezone));
            this.dateView.setText(new StringBuilder().append(this.dateFormat.format(dateProvider.getDate())).append(TextUtils.isEmpty("") ? "" : " " + "").toString());
            
        }
    }

    private static boolean launchCalendarByUri(Context ctx) {
        boolean ret = false;
        try {
            Uri uri = Uri.parse("content://com.android.calendar/time/" + String.valueOf(Calendar.getInstance().getTimeInMillis()));
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            ErrorLogger.logErrorWithCause("Launcher.ClockWidgetController", e.toString(), e);
            return ret;
        }
    }

    private static boolean launchCalendarByPackage(Context ctx) {
        for (String[] calendarActivity : CALENDAR_ACTIVITIES) {
            try {
                // getActivityInfo throws NameNotFoundException when the pair isn't installed. Only
                // that exception is caught: it is logged and the next pair is tried.
                ctx.getPackageManager().getActivityInfo(new ComponentName(calendarActivity[0], calendarActivity[1]), 0);
                Intent intent = new Intent();
                intent.setClassName(calendarActivity[0], calendarActivity[1]);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                ErrorLogger.logErrorWithCause("Launcher.ClockWidgetController", e.toString(), e);
            }
        }
        return false;
    }

    public void refresh(Time time) {
        updateTime(time);
        updateDate(time);
    }

    public void applyTheme(ClickCallback theme) {
        int color;
        if (theme == null) {
            // Without a theme the text is opaque black (0xFF000000) when the icon text colour is
            // black, and opaque white (-1) for any other icon text colour.
            color = -16777216;
            if (IconRenderer.getTextColor(context) != -16777216) {
                color = -1;
            }
        } else {
            color = theme.getTextColor();
        }
        this.hourView.setTextColor(color);
        this.minuteView.setTextColor(color);
        amPmView.setTextColor(color);
        this.dateView.setTextColor(color);
    }

    @Override
    public void onClick(View view) {
        // Any of the three time views opens the alarm clock, and the date view runs the calendar
        // chain.
        if (view == this.hourView || view == this.minuteView || view == this.amPmView) {
            AlarmClockLauncher.openAlarmClock(this.context);
        } else if (view == this.dateView) {
            launchClockApp(this.context);
        }
    }
}
