package kaixin.xinyuemfmanh;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class BWHCirformDialog extends Dialog {

    public interface LeaveMyDialogListener {
        void onClick(View view);
    }

    public BWHCirformDialog(Context context, int width, int height, View layout, int style,
                            final LeaveMyDialogListener listener) {
        super(context, style);
        setContentView(layout);
        if (width > 0 && height > 0) {
            getWindow().setLayout(width, height);
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
            }
        };
        layout.findViewById(R.id.textview_ok).setOnClickListener(clickListener);
        layout.findViewById(R.id.textView_canel).setOnClickListener(clickListener);
    }
}
