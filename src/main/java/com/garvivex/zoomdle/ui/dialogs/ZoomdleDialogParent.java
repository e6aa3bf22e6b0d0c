/*
 * Base class for dialog fragments that share one frame. Subclasses supply a layout id and an
 * optional icon. onCreateView inflates and binds that layout, inserts a LoadingScreenView, wraps
 * everything in an InterceptClickLayout, and makes the dialog cancelable, untitled and
 * transparent. After onViewCreated has run, showLoader starts the loader and turns on interception
 * in the wrapper. hideLoader stops the loader and turns interception off, either at once or after
 * the loader reports that it has stopped. Dismissal is reported to an optional listener together
 * with the hosting activity.
 */
package com.garvivex.zoomdle.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvivex.zoomdle.R;
import com.garvivex.zoomdle.ui.widgets.InterceptClickLayout;
import com.garvivex.zoomdle.ui.widgets.LoadingScreenView;

public abstract class ZoomdleDialogParent extends DialogFragment
{
    private ViewGroup mFragmentParentContainer;

    private LoadingScreenView mGifLoaderView;
    private boolean mIsViewCreated;
    private OnDismissZoomdleDialogListener mOnDismissZoomdleDialogListener;

    protected abstract int getLayoutId();
    /**
     * Returning -1 means there is no icon. The icon is also skipped when getIconImageView returns
     * null.
     */
    protected abstract int getIconImageResource();
    protected abstract ImageView getIconImageView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is inflated without a parent because it is wrapped below, so the layout
        // attributes on its root tag are not applied.
        final View view = inflater.inflate(getLayoutId(), null);

        ButterKnife.bind(this, view);
        // The hook runs after binding, so subclasses already see their bound fields, and before
        // the icon and loader are added.
        onBinded(view);

        if(getIconImageResource() != -1 && getIconImageView() != null)
        {
            getIconImageView().setImageResource(getIconImageResource());
        }

        // The layout root must be a ViewGroup; otherwise this cast throws.
        ViewGroup dialogRootViewGroup = (ViewGroup) view;
        mGifLoaderView = new LoadingScreenView(view.getContext());

        RelativeLayout.LayoutParams loadLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The loader is added only when the first child is a ViewGroup. It is inserted just before
        // that child's last child, so the last child stays drawn above it; with 3 children it goes
        // in at index 2. With no children the index is -1, which appends. The top and bottom rules
        // only take effect when that child is a RelativeLayout containing dialog_content.
        if (dialogRootViewGroup.getChildAt(0) instanceof ViewGroup)
        {
            ViewGroup centeredViewGroup = (ViewGroup) dialogRootViewGroup.getChildAt(0);
            loadLayoutParam.addRule(RelativeLayout.ALIGN_TOP, R.id.dialog_content);
            loadLayoutParam.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.dialog_content);

            centeredViewGroup.addView(mGifLoaderView, centeredViewGroup.getChildCount() -1, loadLayoutParam);
        }

        // The loader starts out stopped; in this class only showLoader starts it.
        mGifLoaderView.stopNow();

        // The fragment's view is this wrapper rather than the inflated layout, so onViewCreated
        // and getView both receive the wrapper.
        mFragmentParentContainer = new InterceptClickLayout(view.getContext());
        mFragmentParentContainer.addView(view);

        setGenericsDialogParameters();

        return mFragmentParentContainer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mIsViewCreated = true;
    }

    /**
     * Called from onCreateView, before the dialog's content is set, as requestFeature requires.
     * Back-key and outside-touch cancellation are both enabled here.
     */
    private void setGenericsDialogParameters()
    {
        Dialog dialog = getDialog();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showLoader()
    {
        // Calls made before onViewCreated are ignored, not queued.
        if (mIsViewCreated)
        {
            // onCreateView always builds an InterceptClickLayout; this check only guards the cast.
            if (mFragmentParentContainer instanceof InterceptClickLayout)
            {
                ((InterceptClickLayout) mFragmentParentContainer).interceptTouch();
            }
            mGifLoaderView.startIfNeeded();
        }
    }

    public void hideLoader(boolean force)
    {
        if (mIsViewCreated)
        {
            // A forced hide stops the loader and releases interception immediately. Otherwise
            // interception stays on until the loader's stop callback fires.
            if (force)
            {
                mGifLoaderView.stopNow();
                stopInterception();
            }
            else
            {
                mGifLoaderView.stop(new LoadingScreenView.OnLoaderStopListener()
                {
                    @Override
                    public void onStopEffective()
                    {
                        stopInterception();
                    }
                });
            }
        }
    }

    private void stopInterception()
    {
        if (mFragmentParentContainer instanceof InterceptClickLayout)
        {
            ((InterceptClickLayout) mFragmentParentContainer).stopInterceptTouch();
        }
    }

    public void hideKeyboard(View view)
    {
        // Uses the window token of the given view; a null view does nothing. The fragment must be
        // attached, because the service is fetched through getActivity.
        if (view != null)
        {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Empty hook for subclasses; it runs right after binding, inside onCreateView.
     */
    protected void onBinded(View view)
    {

    }

    @Nullable
    @OnClick(R.id.dialog_close_icon)
    public void onCloseClicked(View view)
    {
        // Runs only for layouts that include dialog_close_icon, since the binding is optional.
        dismiss();
    }

    public void setOnDismissZoomdleDialogV3(OnDismissZoomdleDialogListener onDismissZoomdleDialogListener)
    {
        mOnDismissZoomdleDialogListener = onDismissZoomdleDialogListener;
    }

    public OnDismissZoomdleDialogListener getOnDismissZoomdleDialogV3()
    {
        return mOnDismissZoomdleDialogListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // The listener runs before the base class handles dismissal, and it receives the hosting
        // activity, not the dialog.
        if(mOnDismissZoomdleDialogListener != null) mOnDismissZoomdleDialogListener.onDismiss(getActivity());
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);
    }

    public interface OnDismissZoomdleDialogListener
    {
        void onDismiss(Context context);
    }

    protected void showMessageForUser(String message)
    {
        // Defaults to the long Snackbar duration.
        showMessageForUser(message, false);
    }

    protected void showMessageForUser(String message, boolean isShortMessage)
    {
        // getView returns the InterceptClickLayout wrapper, so this call is valid only while the
        // fragment's view exists.
        Snackbar.make(getView(), message, isShortMessage ? Snackbar.LENGTH_SHORT : Snackbar.LENGTH_LONG).show();
    }

    public static class CancelDialogEvent
    {

    }
}
