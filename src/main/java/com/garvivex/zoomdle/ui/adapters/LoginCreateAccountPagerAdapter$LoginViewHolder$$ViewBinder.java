/*
 * Connects the login page's views to a LoginViewHolder and sends their events to its methods. bind
 * fills five fields and attaches editor, click and touch listeners. unbind later clears those
 * fields. Each required view must be in the layout, or the finder fails with the description text
 * passed here. The two optional views get a listener only when they are present.
 */
package com.garvivex.zoomdle.ui.adapters;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvivex.zoomdle.R;

public class LoginCreateAccountPagerAdapter$LoginViewHolder$$ViewBinder<T extends LoginCreateAccountPagerAdapter.LoginViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.login_email_root, "field 'mEmailRoot'");
		target.mEmailRoot = finder.castView(view, R.id.login_email_root, "field 'mEmailRoot'");
		view = (View) finder.findRequiredView(source, R.id.login_password_root, "field 'mPasswordRoot'");
		target.mPasswordRoot = finder.castView(view, R.id.login_password_root, "field 'mPasswordRoot'");
		view = (View) finder.findRequiredView(source, R.id.login_email, "field 'mLoginEmail'");
		target.mLoginEmail = finder.castView(view, R.id.login_email, "field 'mLoginEmail'");
		// The description names both the field and the handler, since this one view serves as
		// each. Only the action id (p1) reaches the target. Its boolean result tells the TextView
		// whether the action was handled.
		view = (View) finder.findRequiredView(source, R.id.login_password, "field 'mLoginPassword' and method 'onConfirmPasswordEditorAction'");
		target.mLoginPassword = finder.castView(view, R.id.login_password, "field 'mLoginPassword'");
		((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
				return target.onConfirmPasswordEditorAction(p1);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.login_forgot_password, "field 'mLoginForgotPasswordBtn' and method 'onClickForgotPassword'");
		target.mLoginForgotPasswordBtn = finder.castView(view, R.id.login_forgot_password, "field 'mLoginForgotPasswordBtn'");
		// The debouncing listener drops a tap that arrives while an earlier one is still pending,
		// so a quick double tap calls onClickForgotPassword only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickForgotPassword();
			}
		});
		// The Facebook button is optional and has no field. Layouts without it simply get no
		// listener.
		view = finder.findOptionalView(source, R.id.login_facebook_btn, null);
		if (view != null) {
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onFacebookConnectClicked(p0);
				}
			});
		}
		// The validate button is bound only to a method, not a field, so unbind has nothing to
		// clear for it.
		view = (View) finder.findRequiredView(source, R.id.login_validate_btn, "method 'onLoginClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onLoginClicked(p0);
			}
		});
		// The tab mask exists only in some layouts. Its touch result is passed back, so the target
		// decides whether the event is consumed.
		view = finder.findOptionalView(source, R.id.login_tab_mask, null);
		if (view != null) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View p0, MotionEvent p1) {
					return target.onTouchTabletRootLayout(p0, p1);
				}
			});
		}
	}

	@Override
	public void unbind(T target) {
		target.mEmailRoot = null;
		target.mPasswordRoot = null;
		target.mLoginEmail = null;
		target.mLoginPassword = null;
		target.mLoginForgotPasswordBtn = null;
	}
}
