/*
 * Fills each row of the statistics list from a pair of an item and its entry. The item supplies
 * the icon, loaded through the icon cache, and the title, and the entry's flags value picks the
 * stats text.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetor.launcher.R;
import com.calmetor.launcher.support.settings.StatisticsDetailsActivity;

import java.util.List;

@SuppressWarnings("rawtypes")
public class StatisticsAdapter extends ArrayAdapter<Pair<ItemSource, ComponentEntry>> {

    final StatisticsDetailsActivity activity;


    public StatisticsAdapter(StatisticsDetailsActivity activity,
                             Context context,
                             List items)
    {
        super(context, 0, items);
        this.activity = activity;
    }


    /**
     * Reuses the recycled row when one is given, and otherwise inflates the row layout without
     * attaching it to the parent.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(this.getContext()).inflate(
                    R.layout.av, null);
        } else {
            view = convertView;
        }

        Pair rowPair = (Pair)this.getItem(position);
        ImageView iconView = (ImageView)view.findViewById(R.id.a1);
        Drawable icon = ((ItemSource)rowPair.first).loadIcon(
                IconCache.getInstance(this.getContext()));
        iconView.setImageDrawable(icon);
        TextView labelView = (TextView)view.findViewById(R.id.at);
        labelView.setText(((ItemSource)rowPair.first).getTitle());
        TextView statsView = (TextView)view.findViewById(R.id.a4);
        // A flags value above 1, such as 5, is formatted into a string with that number filled in;
        // 0 and 1 both get the other, fixed string.
        if (((ComponentEntry)rowPair.second).flags > 1) {
            statsView.setText(this.getContext().getString(
                    R.string.fx, ((ComponentEntry)rowPair.second).flags));
        } else {
            statsView.setText(this.getContext().getString(R.string.fw));
        }

        return view;
    }

}
