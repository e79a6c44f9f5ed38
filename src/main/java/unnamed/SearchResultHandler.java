package unnamed;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.calmetor.launcher.R;
import com.calmetor.launcher.components.search.global.SearchPopupView;

import java.util.List;

/**
 * Handles results from background searches
 */

public class SearchResultHandler extends FinishAwareHandler {

	final SearchPopupView popupView;

	public SearchResultHandler(SearchPopupView popupView) {
		this.popupView = popupView;
	}

	@Override
	protected Context getHostContext() {
		return popupView.getContext();
	}

	@Override
	public void handleMessage(Message msg) {
		// Code 1 replaces the adapter contents with a List<SearchEngine> and shows the engine
		// panel. Code 2 hides that panel and shows a toast. Code 4 sets a usable loaded bitmap on the item's
		// image. Other codes are ignored.
		switch (msg.what){

			case 1:
				SearchPopupView.getAdapter(popupView).clear();
				final List<SearchEngine> engines = (List<SearchEngine>) msg.obj;
				for (SearchEngine engine : engines){
					SearchPopupView.getAdapter(popupView).add(engine);
				}
				SearchPopupView.getAdapter(popupView).notifyDataSetChanged();
				SearchPopupView.setResultsShown(popupView, true);
				break;
			case 2:
				SearchPopupView.getResultsPanel(popupView).setVisibility(View.GONE);
				ToastUtils.show(getHostContext(), R.string.dj);
				break;
			case 4:
				SearchResultMessage srm = (SearchResultMessage) msg.obj;
				if(srm != null && BitmapUtil.isUsable(srm.bitmap)){
					ImageView imageView = (ImageView) srm.view.findViewById(R.id.a1);
					imageView.setImageBitmap(srm.bitmap);
				}
				break;
		}
	}
}
