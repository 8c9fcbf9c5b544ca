/*
 * Shows one call fragment at a time in a single container, chosen by a numeric state: 0 incoming,
 * 1 outgoing, 3 clears the container, and 2 or any other value adds nothing new. The show* methods
 * store the arguments and call setPage. setPage only records the state while paused; otherwise it
 * shows the fragment when the state changes. After a fragment is committed the state goes back to
 * -1, so asking for the same page again builds a fresh fragment. resume clears the pause and
 * replays the saved state.
 */
package com.valvirex.openapi.activity.call;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Switches the call fragments shown in a container.
 */
public class CallFragmentSwitcher {
    private Bundle arguments;
    private String message;
    private ViewGroup container;
    private Fragment currentFragment;
    private FragmentManager fragmentManager;
    /**
     * -1 means no page is pending, and it is also the value after each committed fragment.
     */
    private int currentState = -1;

    private boolean suspended;

    public CallFragmentSwitcher(ViewGroup container, FragmentManager fragmentManager) {
        this.container = container;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Set the page state, or save it if paused.
     */
    private void setPage(int state) {
        // While paused only the latest requested state is kept, so a change made in the background
        // appears once resume runs.
        if (suspended) {
            currentState = state;
        } else if (currentState != state) {
            currentState = state;
            showFragment();
        }
    }

    /**
     * Show or hide the fragment container.
     *
     * @param visible container visibility
     */
    private void setContainerVisible(boolean visible) {
        container.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Show a fragment for the current state.
     */
    private void showFragment() {
        // The container is made visible before the switch, so state 2 or -1 leaves it visible with
        // whatever fragment it already holds.
        setContainerVisible(true);

        Fragment nextFragment = null;

        switch (currentState) {
            case 0:
                nextFragment = new IncomingCallFragment();
                nextFragment.setArguments(arguments);
                break;
            case 1:
                nextFragment = new OutgoingCallFragment();
                nextFragment.setArguments(arguments);
                break;
            case 3:
                // remove the ui fragments
                removeFragment();
                return;
            case 4:
                nextFragment = new DisconnectingFragment();
                Bundle bundle = new Bundle();
                bundle.putString("toast_msg", message);
                nextFragment.setArguments(bundle);
                break;
            default:
                break;
        }

        if (nextFragment != null) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(container.getId(), nextFragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // commitAllowingStateLoss lets the switch run after the activity has saved its state,
            // at the cost of losing the change if that state is restored.
            transaction.commitAllowingStateLoss();
            currentFragment = nextFragment;
            // Example: after showOutgoingPage is shown, the reset to -1 lets a second
            // showOutgoingPage pass the inequality check in setPage and replace the fragment
            // again.
            currentState = -1;
        }
    }

    /**
     * Remove the current fragment.
     */
    private void removeFragment() {
        if (currentFragment != null) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(currentFragment);
            transaction.commitAllowingStateLoss();
            currentFragment = null;
        }

        // The container is hidden even when no fragment was present.
        setContainerVisible(false);
    }

    protected void showDisconnectingPage() {
        setPage(3);
    }

    protected void showConnectingPage(Bundle arguments) {
        setArguments(arguments);
        setPage(0);
    }

    protected void showPendingPage() {
        setPage(2);
    }

    protected void showOutgoingPage(Bundle arguments) {
        setArguments(arguments);
        setPage(1);
    }

    public void setArguments(Bundle bundle) {
        arguments = bundle;
    }

    protected void hide() {
        removeFragment();
    }

    protected void resume() {
        suspended = false;
        // With state -1 nothing is replaced and the container is only made visible.
        showFragment();
    }

    protected void pause() {
        suspended = true;
    }
}
