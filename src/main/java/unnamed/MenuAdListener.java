/*
 * Ad event listener that updates LauncherMenu's ad fields. A ready ad becomes cachedAd and fills
 * the cover image, and a failure records a menu open and destroys the ad. Both clear adPending,
 * and a shown ad moves from cachedAd to pendingAd while adPager is cleared.
 */
package unnamed;

class MenuAdListener implements AdEventListener {

    final LauncherMenu owner;
    
    MenuAdListener(LauncherMenu owner) {
        this.owner = owner;
    }
    
    @Override
    public void onAdReady(NativeAd nativeAd) {

        owner.cachedAd = nativeAd;
        owner.adPending = false;
        owner.fillCoverImage(owner.cachedAd);
    }

    @Override
    public void onAdLoaded(NativeAd nativeAd) {

    }

    @Override
    public void onAdFailed(NativeAd nativeAd, String error) {
        
        owner.recordMenuOpen(owner.launcher);
        
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        
        owner.adPending = false;
    }

    @Override
    public void onAdShown(NativeAd nativeAd) {
        
        // Move the cached ad to the pending slot
        if (owner.cachedAd != null) {

            owner.pendingAd = owner.cachedAd;
            owner.cachedAd = null;
            owner.adPager = null;
        }
    }
}
