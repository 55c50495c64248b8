/*
 * Builds a themed dialog from a layout the caller supplies and routes both of its buttons to one
 * listener, which must tell them apart by view id.
 */
package kaixin.xinyuemfmanh;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class BWHCirformDialog extends Dialog {

    public interface LeaveMyDialogListener extends View.OnClickListener {
        @Override
        void onClick(View view);
    }

    public BWHCirformDialog(Context context, int width, int height, View layout, int style,
                            LeaveMyDialogListener listener) {
        super(context, style);
        setContentView(layout);
        // If either size is zero or negative, the theme's window size stays.
        if (width > 0 && height > 0) {
            getWindow().setLayout(width, height);
        }
        layout.findViewById(R.id.textview_ok).setOnClickListener(listener);
        layout.findViewById(R.id.textView_canel).setOnClickListener(listener);
    }
}
