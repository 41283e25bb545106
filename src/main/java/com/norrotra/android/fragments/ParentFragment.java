/*
 * Base for the app's fragments. onViewCreated runs the subclass's setup hooks, View clicks are
 * forwarded to the abstract onClicked, and getCurrActivity gives back the host as a ParentActivity
 * so that fragments can post messages to it.
 */
package com.norrotra.android.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.norrotra.android.activities.ParentActivity;

public abstract class ParentFragment extends Fragment implements View.OnClickListener, Handler.Callback {

    /**
     * Subclasses get initialiseView before bindListeners, as in ParentDialogFragment.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialiseView(view, savedInstanceState);
        bindListeners(view);
    }

    protected abstract void initialiseView(View view, Bundle savedInstanceState);

    protected abstract void bindListeners(View view);

    @Override
    public void onClick(View v) {
        onClicked(v);
    }

    public abstract void onClicked(View v);

    public ParentActivity getCurrActivity() {
        // Throws ClassCastException if the host is not a ParentActivity, and gives null while the
        // fragment is detached.
        return (ParentActivity) getActivity();
    }
}
