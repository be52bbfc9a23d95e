// Stand-in for the outside ad library paradva.nikunj.nikads (not served by any registry):
// a plain AlertDialog asking the user to rate the app; no store is opened.
package paradva.nikunj.nikads.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import paradva.nikunj.nikads.view.i.DialogClicker;

public class RateDialog {

    AlertDialog dialog;
    DialogClicker clicker;

    public RateDialog() {
    }

    public RateDialog createRateDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Rate Daily Exercise");
        builder.setMessage("Enjoying Daily Exercise? Please rate it.");
        // One of the two buttons must be chosen, since callers finish their screen from them.
        builder.setCancelable(false);
        builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                clicker.yesClicked();
            }
        });
        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                clicker.noClicked();
            }
        });
        dialog = builder.create();
        return this;
    }

    public RateDialog setButtonListner(DialogClicker clicker) {
        this.clicker = clicker;
        return this;
    }

    public void show() {
        dialog.show();
    }
}
