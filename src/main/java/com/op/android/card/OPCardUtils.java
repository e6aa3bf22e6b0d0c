/*
 * Static helpers that format expiry parts and turn a brand into its localized name and logo. Both
 * brand lookups resolve a resource by its string name through OPUtils.getResId, then load it from
 * the given context. A null brand is logged and yields null instead of a lookup.
 */
package com.op.android.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.op.android.utils.OPUtils;

public class OPCardUtils {

	private static final String TAG = OPCardUtils.class.getName();
	
	/**
	 * Returns full month string
	 * 
	 * @param month
	 */
	public static String getFullMonth(int month) {
		// Pads to two digits: 7 becomes "07", while 12 stays "12".
		String result = Integer.toString(month);
		if (month < 10) {
			result = '0' + result;
		}
		return result;
	}

	/**
	 * Returns cutted year
	 * 
	 * @param year
	 */
	public static String getCuttedYear(int year) {
		String result = Integer.toString(year);
		// Drops the first two characters, so 1234 becomes "34". Input needs at least two digits,
		// or substring throws StringIndexOutOfBoundsException.
		result = result.substring(2);
		return result;
	}

	/**
	 * brand to name (VISA to Visa)
	 * 
	 * @param brand
	 */
	public static String getBrandName(OPBrand brand, Context context) {
		String result = null;
		// Null is checked before the switch because switching on a null enum throws
		// NullPointerException.
		if (brand == null) {
			Log.e(TAG, "Brand is null");
			return result;
		}
		// Each brand maps to one string resource name. Adding a brand needs a case here and a
		// matching resource; otherwise the default logs and null is returned.
		switch (brand) {
			case AMERICAN_EXPRESS:
				// getString turns the id from getResId into text for the context's current locale,
				// so the name follows the device language.
				result = context.getString( OPUtils.getResId(context, OPUtils.resTypes.STRING, "bank_name_amer"));
				break;
			case VISA:
				result = context.getString( OPUtils.getResId(context, OPUtils.resTypes.STRING, "bank_name_visa"));
				break;
			case DINERS_CLUB:
				result = context.getString( OPUtils.getResId(context, OPUtils.resTypes.STRING, "bank_name_dinner"));
				break;
			case MASTER_CARD:
				result = context.getString( OPUtils.getResId(context, OPUtils.resTypes.STRING, "bank_name_master"));
				break;
			case JCB:
				result = context.getString( OPUtils.getResId(context, OPUtils.resTypes.STRING, "bank_name_jcb"));
				break;
			case MAESTRO:
				result = context.getString( OPUtils.getResId(context, OPUtils.resTypes.STRING, "bank_name_maestro"));
				break;
			case BCMC:
				result = context.getString( OPUtils.getResId(context, OPUtils.resTypes.STRING, "bank_name_bcmc"));
				break;
			case POSTFINANCE:
				result = context.getString( OPUtils.getResId(context, OPUtils.resTypes.STRING, "bank_name_pf"));
				break;
			case DIRECTDEBITS_DE:
				result = context.getString( OPUtils.getResId(context, OPUtils.resTypes.STRING, "bank_name_dd_de"));
				break;
			case DIRECTDEBITS_AT:
				result = context.getString( OPUtils.getResId(context, OPUtils.resTypes.STRING, "bank_name_dd_at"));
				break;
			case DIRECTDEBITS_NL:
				result = context.getString( OPUtils.getResId(context, OPUtils.resTypes.STRING, "bank_name_dd_nl"));
				break;
			default:
				Log.e(TAG, "getBrandName not correct brand " + brand);
		}
		return result;
	}
	
	/**
	 * Return bank icon
	 * @param brand
	 * @param context
	 */
	public static Drawable getBrandLogo(OPBrand brand, Context context) {
		Drawable result = null;
		if (brand == null) {
			Log.e(TAG, "Brand is null");
			return result;
		}
		// Same shape as getBrandName but for drawables. Direct Debits DE and AT share the
		// "elv_icon" resource, so they show the same logo.
		switch (brand) {
		case AMERICAN_EXPRESS:
			result = context.getResources().getDrawable(OPUtils.getResId(context, OPUtils.resTypes.DRAWABLE, "american_express_icon"));
			break;
		case VISA:
			result = context.getResources().getDrawable(OPUtils.getResId(context, OPUtils.resTypes.DRAWABLE, "visa_icon"));
			break;
		case DINERS_CLUB:
			result = context.getResources().getDrawable(OPUtils.getResId(context, OPUtils.resTypes.DRAWABLE, "diners_club_icon"));
			break;
		case MASTER_CARD:
			result = context.getResources().getDrawable(OPUtils.getResId(context, OPUtils.resTypes.DRAWABLE, "master_card_icon"));
			break;
		case JCB:
			result = context.getResources().getDrawable(OPUtils.getResId(context, OPUtils.resTypes.DRAWABLE, "jcb_icon"));
			break;
		case MAESTRO:
			result = context.getResources().getDrawable(OPUtils.getResId(context, OPUtils.resTypes.DRAWABLE, "maestro_icon"));
			break;
		case BCMC:
			result = context.getResources().getDrawable(OPUtils.getResId(context, OPUtils.resTypes.DRAWABLE, "bcmc_icon"));
			break;
		case POSTFINANCE:
			result = context.getResources().getDrawable(OPUtils.getResId(context, OPUtils.resTypes.DRAWABLE, "postfinance_icon"));
			break;
		case DIRECTDEBITS_DE:
			result = context.getResources().getDrawable(OPUtils.getResId(context, OPUtils.resTypes.DRAWABLE, "elv_icon"));
			break;
		case DIRECTDEBITS_AT:
			result = context.getResources().getDrawable(OPUtils.getResId(context, OPUtils.resTypes.DRAWABLE, "elv_icon"));
			break;
		case DIRECTDEBITS_NL:
			result = context.getResources().getDrawable(OPUtils.getResId(context, OPUtils.resTypes.DRAWABLE, "machtiging_icon"));
			break;
		// Reached only by a brand with no case above; the result stays null.
		default:
			Log.e(TAG, "getBrandLogo Not correct brand " + brand);
		}
		return result;
	}
}
