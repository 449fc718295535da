/*
 * Stand-in for the Fragmentation library's SupportActivity (me.yokeyword.fragmentation, not on
 * Maven Central): an AppCompat activity that stacks fragments in one container. loadRootFragment
 * puts the first one, start pushes another over it, pop and popTo go back; the back key asks the
 * top fragment first, then pops, then closes the activity.
 */
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class SupportActivity extends AppCompatActivity {
    private int mContainerId;

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        mContainerId = containerId;
        Fragment fragment = (Fragment) toFragment;
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, fragment.getClass().getName())
                .commitNow();
    }

    /** Adds [fragments] to [containerId] and shows the one at [showPosition]. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        mContainerId = containerId;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = (Fragment) fragments[i];
            transaction.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) transaction.hide(fragment);
        }
        transaction.commitNow();
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show((Fragment) showFragment);
        if (hideFragment != null && hideFragment != showFragment) transaction.hide((Fragment) hideFragment);
        transaction.commitNow();
    }

    /** Shows [toFragment] over the current one; pop brings the current one back. */
    public void start(ISupportFragment toFragment) {
        Fragment fragment = (Fragment) toFragment;
        getSupportFragmentManager().beginTransaction()
                .replace(mContainerId, fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName())
                .commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    public void pop() {
        getSupportFragmentManager().popBackStackImmediate();
    }

    /** Goes back to the fragment of class [target], dropping it too when [includeTarget]. */
    public void popTo(Class<?> target, boolean includeTarget) {
        getSupportFragmentManager().popBackStackImmediate(target.getName(),
                includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isVisible() && ((ISupportFragment) f).onBackPressedSupport()) {
                return;
            }
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            pop();
        } else {
            finish();
        }
    }
}
