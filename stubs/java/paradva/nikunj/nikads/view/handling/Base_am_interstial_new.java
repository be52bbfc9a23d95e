// Stand-in for the outside ad library paradva.nikunj.nikads (not served by any registry):
// there is no ad to show, so every request fails at once and the caller carries on.
package paradva.nikunj.nikads.view.handling;

import android.content.Context;

import paradva.nikunj.nikads.view.i.InterstialListner;

public class Base_am_interstial_new {

    Context context;

    public Base_am_interstial_new(Context context) {
        this.context = context;
    }

    // No ad is loaded, so the listener is told straight away that it failed.
    public void ShowInterstial(InterstialListner listner) {
        listner.onAdFailedClick();
    }
}
