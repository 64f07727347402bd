/*
 * Pages through fragments in the order addFragment received them: position n returns the nth
 * fragment added, and the page count is the number added. Titles are stored in a parallel list at
 * the same index.
 */
package am.smarter.smarter3.ui.fridge_cam.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GenericPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mFragmentNames = new ArrayList<>();

    public GenericPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    /**
     * Adding does not notify the pager, so fragments added after it is attached appear only after
     * notifyDataSetChanged.
     */
    public void addFragment(Fragment fragment, String title) {
        mFragments.add(fragment);
        mFragmentNames.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to getCount()-1 throws IndexOutOfBoundsException.
        return mFragments.get(position);
    }


    @Override
    public int getCount() {
        return mFragments.size();
    }
}
