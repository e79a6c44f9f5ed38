/*
 * Describes what a gesture does, as a type code, a data string and a display label. Type "0" does
 * nothing, "1" hands the data to the shortcut-action handler, and "2" launches the app whose
 * component name is the data. Values round-trip as "type,data,label" through toString and parse,
 * and two actions are equal when their type and data match, whatever their labels or gestures.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class ShortcutAction {
    public final GestureAction source;
    public final String type;
    public final String label;
    public final String data;


    public ShortcutAction(GestureAction source, String type, String label, String data) {
        this.source = source;
        this.type = type;
        this.label = label;
        this.data = data;
    }


    /**
     * The list holds the do-nothing entry first, then the provider's actions for this gesture,
     * then a launch-app entry with empty data.
     */
    public static List<ShortcutAction> listActions(Context context, GestureAction gestureAction) {
        List<ShortcutAction> actions = new ArrayList<>();
        // add none option
        actions.add(new ShortcutAction(
                gestureAction, "0", context.getString(R.string.dp), ""));
        // add per-gesture shortcut actions
        actions.addAll(ShortcutActionProvider.listActions(context, gestureAction));
        // add launch to app actions
        actions.add(new ShortcutAction(
                gestureAction, "2", context.getString(R.string.gi), ""));
        return actions;
    }


    public static ShortcutAction parse(Context context, GestureAction source, String rawValue)
    {
        // Example: "2,pkg/.Main,My App" gives type "2", data "pkg/.Main" and label "My App". The
        // label is everything after the second comma, so it may contain commas but the data may
        // not. Without two commas, an empty string included, the gesture's default action is
        // returned.
        int split = rawValue.indexOf(",");
        int split2 = rawValue.indexOf(",", split+1);
        if (split < 0 || split2 < 0) {
            return source.getDefaultAction(context);
        }
        return new ShortcutAction(source, rawValue.substring(0, split),
                rawValue.substring(split2+1),
                rawValue.substring(split+1, split2));
    }


    public String describe(Context context) {
        // For "2" the result is the launch-app string, then "->", then the label; any type other
        // than "1" or "2" shows the do-nothing string.
        if ("1".equals(this.type)) {
            return label;
        } else if ("2".equals(this.type)) {
            return context.getString(R.string.gi) +
                    "->" + this.label;
        } else {
            return context.getString(R.string.dp);
        }
    }


    public void perform(GestureAction action, Launcher launcher, Object... extra) {
        if ("1".equals(this.type)) {
            ShortcutUtils.handleShortcutAction(launcher, null, this.data, action, null, extra);
        } else if ("2".equals(this.type)) {
            // unflattenFromString returns null when the data has no "/", so such an entry launches
            // nothing. Type "0" matches neither branch and does nothing.
            ComponentName comp = ComponentName.unflattenFromString(this.data);
            if (comp != null) {
                Intent open = new Intent("android.intent.action.MAIN");
                open.addCategory("android.intent.category.LAUNCHER");
                open.setComponent(comp);
                open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                MarketUtils.startIntentSafely(launcher, open);
            }
        }
    }


    public boolean isWorkspaceMenu() {
        return "1".equals(this.type) && "custom_shortcut_action_type_workspace_menu".equals(this.data);
    }


    public boolean isGlobalSearch() {
        return "1".equals(this.type) && "custom_shortcut_action_type_global_search".equals(this.data);
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ShortcutAction other = (ShortcutAction)obj;
        // Label and source are left out, so entries that differ only in their label count as the
        // same action; hashCode uses the same two fields to stay consistent.
        if (data == null) {
            if (other.data != null) {
                return false;
            }
        } else if (!data.equals(other.data)) {
            return false;
        }
        if (type == null) {
            if (other.type != null) {
                return false;
            }
        } else if (!type.equals(other.type)) {
            return false;
        }
        return true;
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((data == null) ? 0 : data.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder().append(this.type)
            .append(",").append(this.data)
            .append(",").append(this.label);
        return builder.toString();
    }

}
