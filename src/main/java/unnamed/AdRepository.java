/*
 * Feeds the ad library app-specific data through the AdStore interface. It maps the "fb" source to
 * placement ids, reports loads and errors to each tag's frequency cap, and reads TTLs. It also
 * builds the factories that decide which provider slots an ad request tries. getSlot uses the
 * configured parallel list. getFallbackSlot uses the waterfall followed by the provider names,
 * which filterAvailable orders with rate-limited ones last.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.util.Pair;

import com.calmetor.launcher.App;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AdRepository implements AdStore {
  public Application getApplication() {
    return App.getInstance();
  }

  @Override
  public String getCachedString(String ads) {
    return "";
  }

  @Override
  public String getCachedStringOr(String source, String ads) {
    // Only the "fb" source gets a placement id; any other source gets null.
    if ("fb".equals(source)) {
      return FbPlacementIds.getFbPlacementId(ads);
    } else {
      return null;
    }
  }

  @Override
  public void recordLoaded(Context context, String ads) {
    // A successful load resets the tag's cap, while recordError advances it. A tag without a cap
    // is ignored in both cases.
    FrequencyCap cap =
        AdConfigManager.getInstance(context).getAdConfig(context).getFrequencyCap(context, ads);
    if (cap != null) {
      cap.reset();
    }
  }

  @Override
  public void recordError(Context context, String ads, int errorCode, String message) {
    FrequencyCap cap =
        AdConfigManager.getInstance(context).getAdConfig(context).getFrequencyCap(context, ads);
    if (cap != null) {
      cap.advance();
    }
  }

  @Override
  public boolean shouldUse(NativeAd ad) {
    // All three checks must pass. Because of &&, the FbNativeAd cast only runs after isFbReady has
    // matched the fb source.
    return AdManager2.isFbReady(ad)
        && AdConfigManager.getConfig(App.getInstance()).containsFk(((FbNativeAd) ad.getAd()).getPlacementId())
        && AdConfigManager.getConfig(App.getInstance()).rollFkChance();
  }

  @Override
  public long getExpiry(String ads) {
    return AdConfigManager.getConfig(App.getInstance()).getTtlMillis(App.getInstance(), ads);
  }

  @Override public PendingAdFactory getSlot(String ads) {
    List<Pair<String, String>> pairs =
        AdConfigManager.getConfig(getApplication()).getParallel(ads);
    FixedPendingAdFactory source = null;
    // A null or empty parallel list gives null rather than an empty factory.
    if (pairs != null && !pairs.isEmpty()) {
      LinkedList<AdSlot> slots = new LinkedList<>();
      for (Pair<String, String> pair:pairs) {
        slots.add(new AdSlot(pair.first, pair.second));
      }
      source = new FixedPendingAdFactory(ads, slots);
    }
    return source;
  }

  @Override public PendingAdFactory<?> getFallbackSlot(String ads) {
    List<Pair<String, String>> pairs =
        AdConfigManager.getConfig(getApplication()).getWaterfall(ads);
    return createAdSource(App.getInstance(),
        pairs, ads, true, false, true, AdProviderType.FB_ONLY, true);
  }

  private PendingAdFactory<?> createAdSource(Context context,
      List<Pair<String, String>> providers, String placement, boolean useNative, boolean useEvent,
      boolean purgeProvider, AdProviderType type, boolean perPlacement) {
    List<String> providerNames = new ArrayList<>();
    if (type == AdProviderType.FB_ONLY) {
      providerNames.add("fb");
    }
    filterAvailable(context, providerNames);
    PendingAdFactory pendingAdFactory;
    // Without a waterfall, the factory is built from the provider names alone. Otherwise the
    // config pairs come first, then each provider with a null second value: waterfall [("fb","X")]
    // gives slots ("fb","X") then ("fb",null).
    if (providers == null || providers.size() == 0) {
      pendingAdFactory = new UniqueTypePendingAdFactory
          (placement, providerNames);
    } else {
      LinkedList<AdSlot> slots = new LinkedList<>();
      for (Pair<String, String> pair:providers) {
        slots.add(new AdSlot(pair.first, pair.second));
      }
      for (String source:providerNames) {
        slots.add(new AdSlot(source, null));
      }
      pendingAdFactory = new FixedPendingAdFactory(placement, slots);
    }
    return pendingAdFactory;
  }

  // Moves rate-limited providers to the end of the list; resets the others.
  private void filterAvailable(Context context, List<String> ordered) {
    List<String> limited = new ArrayList<>();
    // Using the iterator's remove avoids a ConcurrentModificationException. Order is kept within
    // each group, and providers without a cap stay where they are: ["a","b","c"] with b limited
    // becomes ["a","c","b"].
    for (Iterator<String> it = ordered.iterator();it.hasNext();) {
      String name = it.next();
      FrequencyCap cap = AdConfigManager
          .getInstance(context).getAdConfig(context).getFrequencyCap(context, name);
      if (cap!=null) {
        if (cap.isLimited()) {
          it.remove();
          limited.add(name);
        } else {
          cap.reset();
        }
      }
    }
    if (limited.size() > 0) {
      ordered.addAll(limited);
    }
  }
}
