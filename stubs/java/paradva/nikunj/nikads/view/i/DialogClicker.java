// Stand-in for the outside ad library paradva.nikunj.nikads (not served by any registry):
// button callbacks of the rate dialog.
package paradva.nikunj.nikads.view.i;

public interface DialogClicker {

    void yesClicked();

    void noClicked();
}
