/*
 * Tracks, per product id, which part of the app a product was reached from (a ProductOrigin) and
 * whether it went into the cart, and persists that map through PreferencesUtils under one
 * preference key. A singleton holds a current origin set by screens; addProductOrigin and
 * addProductToCart stamp that origin onto a product, and each save rewrites the whole map.
 * ShoppingCartHandler calls addProductToCart and removeProductOrigin after cart web-service
 * replies, and synchWithCart after each cart refresh to drop ids no longer in the cart. A separate
 * in-memory set of SKUs, filled only while the origin is FLASH, is never persisted.
 */
package com.garvivex.zoomdle.handler;

import android.content.Context;

import com.garvivex.zoomdle.utils.BusUtils;
import com.garvivex.zoomdle.utils.PreferencesUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ProductOriginHandler {

	/**
	 * Keyed by product id. load() replaces this object, so a map obtained from getProductOriginMap
	 * before init() is no longer the live one afterwards.
	 */
	private Map<String, OriginStatus> mProductOriginMap = new HashMap<String, OriginStatus>();

	private ProductOrigin mCurrentOrigin;
	private Context mContext;
	/**
	 * SKUs recorded while the current origin was FLASH; emptied by init, flush and every
	 * setCurrentOrigin, and never saved.
	 */
	private Set<String> flashedProductArray = new HashSet<String>();

	private static ProductOriginHandler instance;
	private final static String LOG_TAG = ProductOriginHandler.class.getSimpleName();
	
	private ProductOriginHandler(Context ctx) {
		this.mContext = ctx;
		BusUtils.bus.register(this);
	}
	
	/**
	 * Only the first caller's context is used, reduced to the application context; later ctx
	 * arguments are ignored.
	 */
	public static synchronized ProductOriginHandler getInstance(Context ctx) {
		if (instance == null) {
			instance = new ProductOriginHandler(ctx.getApplicationContext());
		}
		return instance;
	}
	
	/**
	 * Reloads the persisted map, discarding unsaved in-memory entries, then empties the flashed
	 * set.
	 */
	public void init() {
		load();
		flashedProductArray.clear();
	}

	private void save() {
		PreferencesUtils.getInstance(mContext).setPreferenceMap("prefUserFlashVsShopMap", mProductOriginMap);
	}

	private void load() {
		mProductOriginMap = PreferencesUtils.getInstance(mContext).getPreferenceOriginMap(
				"prefUserFlashVsShopMap");
	}

	/**
	 * Clears memory only; preferences keep the old map until the next save, which then writes
	 * whatever is in memory.
	 */
	public void flush() {	
		mProductOriginMap.clear();
		flashedProductArray.clear();
	}
	
	/**
	 * Used to synch between product in cart and product origin map.
	 * Called by ShoppingCartHandler.onGetCartEvent method
	 */
	public void synchWithCart() {
		// keySet is a view, so it.remove() below deletes the entry from mProductOriginMap itself,
		// e.g. map {A,B} with cart {A} leaves {A}; nothing is saved here.
		Set<String> productsIdInOriginMap = mProductOriginMap.keySet();
		if (productsIdInOriginMap.size() > 0) {
			ShoppingCartHandler scHandler = ShoppingCartHandler.getInstance(mContext);
			Set<String> productsInCart = scHandler.getProductsInCart().keySet();
			
			for(Iterator<String> it = productsIdInOriginMap.iterator(); it.hasNext(); ) {
				String productIdInOriginMap = it.next();
				if (!productsInCart.contains(productIdInOriginMap)) {
					it.remove();
				}
			}
		}
	}

	public void setCurrentOrigin(ProductOrigin o) {
		mCurrentOrigin = o;
		flushFlashedProducts();
	}

	/**
	 * Set the current origin when clicking on cart list
	 */
	public void setCurrentOriginFromProduct(String productId) {
		// An unknown id leaves the current origin unchanged.
		if (mProductOriginMap.containsKey(productId)) {
			OriginStatus originStatus = mProductOriginMap.get(productId);
			mCurrentOrigin = originStatus.getOrigin();
		}
	}

	/**
	 * Add the current origin into the map of product-origin
	 */
	public void addProductOrigin(String productId) {
		// Overwrites any existing entry with the current origin and a false status; a null current
		// origin is stored as is.
		mProductOriginMap.put(productId, new OriginStatus(mCurrentOrigin));
		save();
	}

	/**
	 * An existing entry keeps its first origin and only has its status set to true; a new entry
	 * takes the current origin.
	 */
	public void addProductToCart(String productId) {
		if (mProductOriginMap.containsKey(productId)) {
			OriginStatus originStatus = mProductOriginMap.get(productId);
			originStatus.setStatus(true);
		} else {
			mProductOriginMap.put(productId, new OriginStatus(mCurrentOrigin, true));
		}
		save();
	}

	public void removeProductOrigin(String productId) {
		mProductOriginMap.remove(productId);
		save();
	}

	public Map<String, OriginStatus> getProductOriginMap() {
		return mProductOriginMap;
	}

	public ProductOrigin getCurrentOrigin() {
		return mCurrentOrigin;
	}

	public void flushFlashedProducts() {
		flashedProductArray.clear();
	}

	public void addFlashedProduct(String sku) {
		// Requires setCurrentOrigin to have been called; with a null current origin this throws
		// NullPointerException.
		if (mCurrentOrigin.compareTo(ProductOrigin.FLASH) == 0) {
			flashedProductArray.add(sku);
		}
	}

	public boolean isAlreadyFlagged(String sku) {
		return flashedProductArray.contains(sku);
	}

	/**
	 * Each origin has a two-letter code; the static block builds the code lookup once, and
	 * lookupByCode returns null for an unknown code.
	 */
	public enum ProductOrigin {
		FLASH("FL"), SHOP("SH"), WISHLIST("WI"), SEARCH("SE"), OTHER("OT"), HOME("HO");

		private final String code;

		private static final Map<String, ProductOrigin> valuesByCode = new HashMap<String, ProductOrigin>();

		static {
			for (ProductOrigin productOrigin: values()) {
				valuesByCode.put(productOrigin.code, productOrigin);
			}
		}

		private ProductOrigin(String code) {
			this.code = code;
		}

		public static ProductOrigin lookupByCode(String code) {
			return valuesByCode.get(code);
		}

		public String getCode() {
			return code;
		}
	}

	/**
	 * Pairs an origin with a flag that addProductToCart sets to true; the one-argument constructor
	 * starts it false.
	 */
	public static class OriginStatus {
		private ProductOrigin origin;

		private boolean status;

		public OriginStatus(ProductOrigin origin) {
			super();
			this.origin = origin;
			this.status = false;
		}

		public OriginStatus(ProductOrigin origin, boolean status) {
			super();
			this.origin = origin;
			this.status = status;
		}

		public void setStatus(boolean status) {
			this.status = status;
		}

		public boolean getStatus() {
			return this.status;
		}

		public ProductOrigin getOrigin() {
			return this.origin;
		}
	}
}
