/*
 * Keeps a static handle to the running Application, set in onCreate, plus a current Activity that
 * callers set; getInstance returns null before onCreate runs, and getmActivity returns null until
 * an activity registers itself.
 */
package kaixin.xinyuemfmanh;

import android.app.Activity;
import android.app.Application;

public class ApplicationController extends Application {
    private static ApplicationController instance;
    private Activity mActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static ApplicationController getInstance() {
        return instance;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity activity) {
        mActivity = activity;
    }
}
