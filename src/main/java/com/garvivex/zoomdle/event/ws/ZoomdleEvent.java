/*
 * Base for events that carry a typed payload of type T together with error state: a flag, an
 * ErrorType and free text. A caller can attach an input tag and a caller id when it starts a
 * request, and read them back when the event returns. fillWith moves the error state of one event
 * into another whose payload type may differ, so a follow-up event can report the same failure.
 * ErrorType turns each error kind into display text through an Android Context. initForToast
 * builds a throwaway event that only answers with a given error type and text.
 */
package com.garvivex.zoomdle.event.ws;

import android.content.Context;

import com.garvivex.zoomdle.R;

abstract public class ZoomdleEvent<T> {
	/**
	 * Free text of the error, kept apart from errorType, so an event may carry either one, both or
	 * neither.
	 */
	protected String messageError;
	/**
	 * Changed only through setError or fillWith; it starts false, so an event counts as a success
	 * until told otherwise.
	 */
	protected boolean isError;
	protected ErrorType errorType;
	/**
	 * Opaque value the caller attaches to its request; AddressesHandler casts it back to the
	 * AddressModel it sent when an update succeeds.
	 */
	protected Object inputTag;
	protected T message;
	/**
	 * Not copied by fillWith, so each event keeps its own caller id.
	 */
	protected String callerId;

	public Object getInputTag() {
		return inputTag;
	}

	public void setInputTag(Object inputTag) {
		this.inputTag = inputTag;
	}

	public T getMessage() {
		return message;
	}

	public boolean isError() {
		return isError;
	}

	public String getMessageError() {
		return messageError;
	}

	public ErrorType getErrorType() {
		return errorType;
	}

	public void setMessageError(String messageError) {
		this.messageError = messageError;
	}

	public void setError(boolean isError) {
		this.isError = isError;
	}

	public void setMessage(T message) {
		this.message = message;
	}

	public void setErrorType(ErrorType errorType) {
		this.errorType = errorType;
	}
	
	/**
	 * Copies only the three error fields and leaves message, inputTag and callerId untouched; the
	 * wildcard lets an event of any payload type be the source. It reads through the getters, so
	 * an event built by initForToast passes on its fixed type and text. A null argument throws
	 * NullPointerException.
	 */
	public void fillWith(ZoomdleEvent<?> otherEvent){
		this.messageError = otherEvent.getMessageError();
		this.isError = otherEvent.isError();
		this.errorType = otherEvent.getErrorType();
	}

	public void setCallerId(String callerId) {
		this.callerId = callerId;
	}

	public String getCallerId() {
		return callerId;
	}

	/**
	 * Each constant overrides the abstract getErrorMessage. Most look up a string resource and so
	 * need a non-null Context, while seven return an empty string and ignore the context. Some
	 * kinds share one resource: USER_REF_CONFLICT and PASSWORD_NOT_VALID both give the password
	 * error text, and CREATE_ACCOUNT_EMAIL_TAKEN and CUSTOMER_ALREADY_EXIST both give the
	 * email-taken text.
	 */
	public enum ErrorType {
		NOT_LOGGED() {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_not_logged);
			}
		},
		NO_PRODUCT() {
			@Override
			public String getErrorMessage(Context ctx)
			{
				// No resource lookup here, so the text is empty whatever context is passed.
				return "";
			}
		},
		NOT_LINKED() {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.account_not_linked);
			}
		},
		FACEBOOK_LOGIN_NO_ACCOUNT() {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return "";
			}
		},
		UNKNOWN() {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_data_malformed);
			}
		},
		MAINTENANCE() {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.maintenance_error);
			}
		},
		SERVER_NOT_REACHABLE() {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.server_timeout);
			}
		},
		SERVER_ERROR() {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.server_error_please_retry);
			}
		},
		NO_CONNECTIVITY() {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return "";
			}
		},
		USER_REF_CONFLICT() {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.password_error);
			}
		},
		COUPON_NOT_VALID() {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_coupon_not_valid);
			}
		},
		/**
		 * The four budget kinds below return an empty string, as NO_PRODUCT does.
		 */
		BUDGET_MIN_INVALID() {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return "";
			}
		},
		BUDGET_MAX_INVALID() {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return "";
			}
		},
		BUDGET_MAX_TO_LONG() {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return "";
			}
		},
		BUDGET_MIN_SUP_BUDGET_MAX() {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return "";
			}
		},
		PASSWORD_NOT_VALID() {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.password_error);
			}
		},
		LOGIN_FAILED() {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.login_failed);
			}
		},
		CREATE_ACCOUNT_EMAIL_TAKEN() {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_email_taken);
			}
		},

		API_ERROR {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_invalid_api);
			}
		},
		API_INVALID_PARAMETERS {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_invalid_parameters);
			}
		},
		DATA_PARAMETERS_MISSING {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_data_parameters_missing);
			}
		},
		CREDENTIAL_MISSING {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_credential_missing);
			}
		},
		CREDENTIAL_INVALID {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_credential_invalid);
			}
		},
		ENCRYPTION_EMPTY {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_encryption_empty);
			}
		},
		ENCRYPTION_ERROR {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_encryption);
			}
		},
		DECRYPTION_ERROR {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_decryption);
			}
		},
		OBJECT_LOADING_FAILED {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_loading_object_failed);
			}
		},
		AUTHENT_GUEST_ERROR {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_authent_guest);
			}
		},
		NO_SHIPPING_METHOD {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_no_shipping_method);
			}
		},
		INVALID_RESOLUTION {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_invalid_resolution);
			}
		},
		INVALID_PLATFORM_DEVICE {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_invalid_platform_device);
			}

		},
		APPLY_COUPON_FAILED {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_apply_coupon_failed);
			}
		},
		REMOVING_COUPON_FAILED {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_remove_coupon_failed);
			}
		},
		ASSIGN_PAYMENT_FAILED {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_assign_payment_failed);
			}
		},
		CREATING_ORDER_FAILED {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_creating_order_failed);
			}
		},
		ORDER_PROCESSING {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_order_processing);
			}
		},
		ORDER_NEW {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_order_new);
			}
		},
		UPDATE_QTY_FAILED {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_update_qty_failed);
			}
		},
		UPDATE_CART_ADDRESS_FAILED {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_update_cart_address_failed);
			}
		},
		IMAGE_ENCODE_FAILED {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_image_encode_failed);
			}
		},
		ORDER_NOT_MATCH {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_order_not_match);
			}
		},
		UNABLE_CANCEL_ORDER {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_unable_cancel_order);
			}
		},
		INVALID_EMAIL {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_invalid_email);
			}
		},
		UNABLE_TO_SEND_EMAIL {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_unable_to_send_email);
			}
		},
		ALREADY_IN_WISHLIST {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_already_in_wish_list);
			}
		},
		CUSTOMER_ALREADY_EXIST {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_email_taken);
			}
		},
		ADD_TO_CART_FAILED {
			@Override
			public String getErrorMessage(Context ctx)
			{
				return ctx.getString(R.string.error_unable_to_add_to_cart);
			}
		};

		/**
		 * Abstract, so any new constant must supply its own body or the enum will not compile.
		 */
		public abstract String getErrorMessage(Context ctx);
	}
	
	/**
	 * Returns an anonymous subclass whose getters return err and msg instead of the fields, so
	 * setErrorType or setMessageError on it change the fields but not what the getters report.
	 * isError is never set here, so isError() returns false even though an error type is present.
	 */
	public static ZoomdleEvent<String> initForToast(final ErrorType err, final String msg){
		return new ZoomdleEvent<String>() {
			@Override
			public String getMessageError() {
				return msg;
			}
			
			@Override
			public ErrorType getErrorType() {
				return err;
			}
		};
		
	}

}
