/*
 * Orders AppWidgetProviderInfo objects by label with a Collator for the default locale, so labels
 * sort by that locale's collation rules rather than by raw character codes. compare casts both
 * arguments, so any other type throws ClassCastException.
 */
package unnamed;

import android.appwidget.AppWidgetProviderInfo;

import com.calmetor.launcher.Launcher;

import java.text.Collator;
import java.util.Comparator;

public class LabelComparator2 implements Comparator {
   final Launcher launcher;
   Collator collator;

   public LabelComparator2(Launcher launcher) {
      this.launcher = launcher;
      this.collator = Collator.getInstance();
   }

   public int compareLabels(AppWidgetProviderInfo appwidgetproviderinfo, AppWidgetProviderInfo appwidgetproviderinfo1) {
      return this.collator.compare(appwidgetproviderinfo.label, appwidgetproviderinfo1.label);
   }

   @Override
   public int compare(Object first, Object second) {
      return this.compareLabels((AppWidgetProviderInfo)first, (AppWidgetProviderInfo)second);
   }
}
