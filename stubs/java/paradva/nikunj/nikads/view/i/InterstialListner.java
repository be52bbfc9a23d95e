// Stand-in for the outside ad library paradva.nikunj.nikads (not served by any registry):
// callbacks of an interstitial ad.
package paradva.nikunj.nikads.view.i;

public interface InterstialListner {

    void onAdCloseClick();

    void onAdFailedClick();

    void onAdInstallClick();
}
