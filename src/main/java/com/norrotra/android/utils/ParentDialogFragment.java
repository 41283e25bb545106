/*
 * Base dialog fragment that, once its view exists, runs subclass hooks in a fixed order:
 * initialiseView first, then bindListeners, so listeners attach to views already set up.
 */
package com.norrotra.android.utils;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;

public abstract class ParentDialogFragment extends DialogFragment implements Handler.Callback{

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialiseView(view, savedInstanceState);
        bindListeners(view);
    }

    protected abstract void initialiseView(View view, Bundle savedInstanceState);

    protected abstract void bindListeners(View view);
}
