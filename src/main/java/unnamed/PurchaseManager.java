/*
 * Process-wide singleton that drives purchases through a BillingManager and reports outcomes by
 * broadcast. init creates and sets up billing once, and nothing else acts until it has run.
 * startPurchase shows a progress dialog and launches the flow. A successful result is handed back
 * to billing for consumption, while onPurchaseFinished sends the final broadcast. Each broadcast
 * also dismisses the dialog, which is held weakly so a closed activity is not retained.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calmetor.launcher.App;

import java.lang.ref.WeakReference;

public class PurchaseManager implements PurchaseCallback {
    private static final PurchaseManager INSTANCE = new PurchaseManager();

    private BillingManager billing;
    private WeakReference<ProgressDialog> dialogRef;

    public String lastSku = "";

    private PurchaseManager() {
    }

    public static PurchaseManager getInstance() {
        return INSTANCE;
    }

    private void showProgressDialog(Activity context) {
        ProgressDialog dialog = DialogUtils.showProgress(context, context.getString(com.calmetor.launcher.R.string.g4), true, false);
        dialogRef = new WeakReference<>(dialog);
    }

    /**
     * Passes a successful purchase back to billing to be consumed; onPurchaseFinished later
     * reports the outcome.
     */
    private void forwardResult(Purchase purchase) {
        if (billing != null) billing.consumePurchase(purchase);
    }

    private void notifyPurchased(Purchase purchase) {
        sendResultBroadcast(purchase, true);
    }

    /**
     * The success flag is not used; every call forwards the purchase.
     */
    void deliverResult(Purchase purchase, boolean success) {
        forwardResult(purchase);
    }

    private void finishPurchase(Purchase purchase, boolean success) {
        if (success) notifyPurchased(purchase);
        else sendResultBroadcast(purchase, success);
    }

    private void sendResultBroadcast(Purchase purchase, boolean success) {
        // A successful purchase of the built-in upgrade SKU also turns on the matching preference.
        if (success && purchase != null && "premium_upgrade".equals(purchase.getSku()))
            LauncherPreferences.setPvEnabled(App.getInstance(), true);

        // setPackage limits delivery of the result broadcast to the launcher's own package.
        Intent intent = new Intent("com.android.launcher.action.PAY");
        intent.setPackage("com.calmetor.launcher");
        intent.putExtra("extra_result", success);
        App.getInstance().sendBroadcast(intent);

        dismissProgressDialog();
    }

    @Override
    public void onPurchaseStatus(int status) {
    }

    @Override
    public void onPurchaseResult(int status, Purchase purchase) {
        // A nonzero status or a missing purchase ends the flow at once with a failure broadcast.
        if (status != 0 || purchase == null)
            finishPurchase(purchase, false);
        else
            deliverResult(purchase, true);
    }

    /**
     * Without init there is no billing, so no dialog is shown and nothing is launched.
     */
    public void startPurchase(Activity activity, String id) {
        if (billing != null) {
            showProgressDialog(activity);
            billing.launchPurchase(activity, id);
        }
    }

    public void init(Context context) {
        if (billing == null) {
            billing = new BillingManager(context, this);
            billing.startSetup();
        }
    }

    /**
     * Returns false when billing or its helper does not exist; otherwise the helper decides
     * whether it handled the result.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return billing != null && billing.getHelper() != null
                && billing.getHelper().handleActivityResult(requestCode, resultCode, data);
    }

    public void dispose() {
        if (billing != null) billing.dispose();
    }

    @Override
    public void onPurchaseFinished(int status, Purchase purchase) {
        finishPurchase(purchase, status == 0);
    }

    /**
     * Safe to call repeatedly: it acts only while the dialog is still reachable and then drops the
     * reference.
     */
    protected void dismissProgressDialog() {
        if (dialogRef != null && dialogRef.get() != null) {
            DialogUtils.dismissProgress(dialogRef.get(), App.getInstance());
            dialogRef.clear();
            dialogRef = null;
        }
    }
}
