/*
 * Serves a fixed list of fragments to a pager by index and can detach them all from the fragment
 * manager at once.
 */
package tanks.client.android.ui.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ViewPagerAdapter(val fragmentManager: FragmentManager, val pages: List<Fragment>) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int {
        return pages.size
    }

    override fun getItem(position: Int): Fragment {
        return pages[position]
    }

    fun destroyPages() {
        fragmentManager.beginTransaction().run {
            // Removes every page in one transaction, while the page list itself stays unchanged.
            pages.forEach(this::remove)

            commit()
        }
    }
}
