/*
 * Adds nothing to BWHCirformDialog: every argument passes straight through, so sizing and button
 * wiring are identical.
 */
package kaixin.xinyuemfmanh;

import android.content.Context;
import android.view.View;

public class BWHUQuitDialog extends BWHCirformDialog {

    public BWHUQuitDialog(Context context, int width, int height, View layout, int style,
                          LeaveMyDialogListener listener) {
        super(context, width, height, layout, style, listener);
    }
}
