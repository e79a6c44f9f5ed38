/*
 * Captures the moment of construction; getDate returns that fixed moment, not the time of the
 * call.
 */
package unnamed;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

public class DateProvider {

	private Calendar calendar;

	public DateProvider(Context context) {
		calendar = Calendar.getInstance();
		calendar.setTime(new Date());
	}

	public Date getDate(){
		return calendar.getTime();
	}

}
