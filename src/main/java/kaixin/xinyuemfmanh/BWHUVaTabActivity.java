/*
 * Shows two fragment tabs in a ViewPager under a PagerTabStrip and registers itself with
 * ApplicationController on creation. Key presses go first to whichever fragment is on the current
 * page, then to the activity's default handling.
 */
package kaixin.xinyuemfmanh;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

public class BWHUVaTabActivity extends FragmentActivity {
    ViewPager viewPager;
    PagerTabStrip tabLayout;
    /**
     * Created once with the activity; getItem hands back these same instances and onKeyDown calls
     * them directly, so both paths reach the one fragment per tab.
     */
    private final BWHKRQTJFragment manhuaFragment = new BWHKRQTJFragment();
    private final BWHDongmanFragment dongmanFragment = new BWHDongmanFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationController.getInstance().setmActivity(this);
        setContentView(R.layout.activity_tab);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the anime fragment; getCount keeps positions to
                // 0 and 1.
                return position == 0 ? manhuaFragment : dongmanFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.title_manhua : R.string.title_dongman);
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                // the tabs read their activity when they become visible: wait until they are attached
                if (((Fragment) object).isAdded()) {
                    super.setPrimaryItem(container, position, object);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the current fragment returns true, it has consumed the key; otherwise the activity's
        // default handling runs.
        boolean handled = viewPager.getCurrentItem() == 0
                ? manhuaFragment.onKeyDown(keyCode, event) : dongmanFragment.onKeyDown(keyCode, event);
        return handled || super.onKeyDown(keyCode, event);
    }
}
