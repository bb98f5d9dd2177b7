/*
 * Wraps Glide image loading in static helpers that each build one request from a URL string and
 * deliver it to an ImageView, a layout background or a caller's target, or return it unstarted for
 * GIFs. Most requests show the photo_picbg drawable while loading and on failure. The variants
 * differ in the lifecycle owner passed to Glide.with (Activity, Fragment or Context), cropping,
 * animation, disk caching and whether results are logged. List-style helpers pick their
 * placeholder through getItemBgColor. The only shared state is the ITEM_COLORS array and
 * ConstantsValues.telecomAddress, which displayMsgImage reads.
 */
package com.rentelin.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.GifRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.quality.supervise.R;
import com.rentelin.constants.ConstantsValues;

public class GlideUtil {
	

	/**
	 * DiskCacheStrategy.NONE skips the disk cache, so each call downloads the URL again unless
	 * Glide still holds the image in memory; centerCrop fills the view and crops whatever
	 * overflows.
	 */
	public static void displayImageNonCache(Context context, String url, ImageView imageView){
		Glide.with(context).load(url).centerCrop().crossFade().placeholder(R.drawable.photo_picbg).
			diskCacheStrategy(DiskCacheStrategy.NONE).
			error(R.drawable.photo_picbg).into(imageView);
	}
	
	/**
	 * Uses Glide's default disk caching; passing an Activity as context ties the request to that
	 * activity, so the load stops when it is destroyed.
	 */
	public static void displayImage(Context context, String url, ImageView imageView){
		Glide.with(context).load(url).centerCrop().crossFade().placeholder(R.drawable.photo_picbg).
			error(R.drawable.photo_picbg).into(imageView);
	}
	
	/**
	 * Has no centerCrop call, and DiskCacheStrategy.ALL keeps both the original download and the
	 * resized result on disk, so list rows that scroll back into view reload from disk.
	 */
	public static void displayImageList(Context context, String url, ImageView imageView){
		Glide.with(context).load(url).crossFade().placeholder(R.drawable.photo_picbg).
			error(R.drawable.photo_picbg).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
	}
	
	/**
	 * Builds the same request as displayImage(Context, String, ImageView) and loads it into
	 * imageView.
	 */
	public static void displayImage(Context context, String url, SimpleTarget<Bitmap> target, ImageView imageView){
		Glide.with(context).load(url).centerCrop().crossFade().placeholder(R.drawable.photo_picbg).
			error(R.drawable.photo_picbg).into(imageView);
	}
	
	/**
	 * The loading drawable comes from getItemBgColor(position), so it can vary by list position;
	 * the error drawable stays fixed.
	 */
	public static void displayImageColor(Context context, String url, ImageView imageView, int position){
		Glide.with(context).load(url).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(getItemBgColor(position)).
			error(R.drawable.photo_picbg).into(imageView);
	}
	
	/**
	 * Placeholder drawables chosen by position; with its single entry, every position maps to
	 * photo_picbg.
	 */
	private static final int[] ITEM_COLORS = {R.drawable.photo_picbg};
	
	/**
	 * override(width, height) sizes the request to the given pixel dimensions rather than to the
	 * view's measured size.
	 */
	public static void displayImageAccordSize(Context context, String url, int width, int height, ImageView imageView, int position){
		Glide.with(context).load(url).override(width, height).placeholder(getItemBgColor(position)).
			error(R.drawable.photo_picbg).into(imageView);
	}
	
	/**
	 * asBitmap delivers a decoded Bitmap to simpleTarget instead of a drawable to a view, so the
	 * caller's target decides how to use it; the placeholder and error drawables reach that target
	 * through its own load callbacks.
	 */
	public static void accordBitmapSizeDisplayImage(Context context, String url, SimpleTarget<Bitmap> simpleTarget, int position){
		Glide.with(context).load(url).asBitmap().placeholder(getItemBgColor(position)).
			error(R.drawable.photo_picbg).into(simpleTarget);
	}
		
	/**
	 * Wraps position into ITEM_COLORS by remainder: with length 1, position 7 gives 7 % 1 = 0.
	 * Keep position non-negative, because once the array grows, -1 % 3 = -1 in Java would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static int getItemBgColor(int position){
		int length = ITEM_COLORS.length;
		int index = position % length;
		int color = ITEM_COLORS[index];
		return color;
	}
	
	/**
	 * Loads into the layout's background rather than into an ImageView, through a custom
	 * ViewTarget, so Glide sizes the request from the layout's measured dimensions.
	 */
	public static void displayImage(Context context, String url, RelativeLayout rl_bg){
		Glide.with(context).load(url).centerCrop().crossFade().placeholder(R.drawable.photo_picbg).
			error(R.drawable.photo_picbg).into(new ViewTarget<RelativeLayout, GlideDrawable>(rl_bg) {

				@Override
				public void onResourceReady(GlideDrawable drawable,
						GlideAnimation<? super GlideDrawable> glideAnimation) {
					// setBackground exists only from API 16 (JELLY_BEAN), so older devices fall
					// back to the deprecated setBackgroundDrawable.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						view.setBackground(drawable.getCurrent());
					} else {
						view.setBackgroundDrawable(drawable.getCurrent());						
					}
				}
		});
	}
	/**
	 * url is not fetched directly; it is appended as a file id to a download endpoint derived from
	 * ConstantsValues.telecomAddress.
	 */
	public static void displayMsgImage(Activity context, String url, ImageView imageView){
		String oosUrl = ConstantsValues.telecomAddress;
		Log.e("oos","oosUrl:"+oosUrl);
		// Drops everything from the last slash onward, so "a/b/c" becomes "a/b" before the
		// download path is appended. An address with no slash makes lastIndexOf return -1, and
		// substring then throws StringIndexOutOfBoundsException; a null address throws
		// NullPointerException at lastIndexOf.
		oosUrl = oosUrl.substring(0, oosUrl.lastIndexOf("/"));
			oosUrl=oosUrl+"/file.htm?method=downloadFile&videoFileId="+url;
		// DiskCacheStrategy.ALL keeps the download on disk, so the same file id is fetched from
		// the server again only after the cache entry is gone.
		Glide.with(context).load(oosUrl).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.photo_picbg).
			error(R.drawable.photo_picbg).listener(new RequestListener() {
				
				@Override
				public boolean onResourceReady(Object arg0, Object arg1, Target arg2, boolean arg3, boolean arg4) {
					Log.e("img", "model:" + arg1
							+ ";target:" + arg2 + ";arg3:" + arg3
							+ ";arg4:" + arg4);
					// Returning false lets Glide go on and set the loaded image on imageView;
					// returning true would mean the listener handled it itself.
					return false;
				}
				
				@Override
				public boolean onException(Exception arg0, Object arg1, Target arg2, boolean arg3) {
					Log.e("img", "onException:" + arg0
							+ ";model:" + arg1 + ";isFristReady:" + arg2
							+ ";arg3:" + arg3);
					// Returning false after logging lets Glide still show the error drawable.
					return false;
				}
			}).into(imageView);
	}
	
	/**
	 * Returns the configured builder without calling into(), so nothing loads until the caller
	 * supplies a target.
	 */
	public static GifRequestBuilder<String> getDisplayGifGlide(Context context, String oosUrl){
		return Glide.with(context).load(oosUrl).asGif().crossFade().placeholder(R.drawable.photo_picbg).error(R.drawable.photo_picbg);
	}
	
	/**
	 * DiskCacheStrategy.SOURCE caches only the original downloaded bytes, not resized results, so
	 * one download serves views of different sizes; the listener only logs and returns false.
	 */
	public static void displayImage(final Activity context, String url, ImageView imageView){
		Glide.with(context).load(url).crossFade().placeholder(R.drawable.photo_picbg).
			error(R.drawable.photo_picbg).listener(new RequestListener() {
				
				@Override
				public boolean onResourceReady(Object arg0, Object arg1, Target arg2, boolean arg3, boolean arg4) {
					Log.e("img", "model:" + arg1
							+ ";target:" + arg2 + ";arg3:" + arg3
							+ ";arg4:" + arg4);
					return false;
				}
				
				@Override
				public boolean onException(Exception arg0, Object arg1, Target arg2, boolean arg3) {
					Log.e("img", "onException:" + arg0
							+ ";model:" + arg1 + ";isFristReady:" + arg2
							+ ";arg3:" + arg3);
					return false;
				}
			}).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
	}
	
	/**
	 * Sets no placeholder and no error drawable, unlike the other helpers here.
	 */
	public static void displayImageNoPlaceHolder(Activity activity, String url, ImageView imageView){
		Glide.with(activity).load(url).crossFade().into(imageView);
	}
	public static void displayImage(Fragment fragment, String url, ImageView imageView){
		Glide.with(fragment).load(url).crossFade().placeholder(R.drawable.photo_picbg).
			error(R.drawable.photo_picbg).into(imageView);
	}
	/**
	 * errId replaces only the error drawable; the loading drawable stays photo_picbg.
	 */
	public static void displayImage(Context context, String url, ImageView imageView, int errId){
		Glide.with(context).load(url).crossFade().placeholder(R.drawable.photo_picbg).
			error(errId).into(imageView);
	}
	
	/**
	 * dontAnimate swaps the placeholder for the result at once, with no cross-fade.
	 */
	public static void displayHeadIconEdit(Activity activity, String url, ImageView imageView){
		Glide.with(activity).load(url).dontAnimate().placeholder(R.drawable.photo_picbg).
			error(R.drawable.photo_picbg).into(imageView);
	}
	public static void displayHeadIconEdit(Fragment fragment, String url, ImageView imageView){
		Glide.with(fragment).load(url).dontAnimate().placeholder(R.drawable.photo_picbg).
			error(R.drawable.photo_picbg).into(imageView);
	}
	public static void displayHeadIconEdit(Context context, String url, ImageView imageView){
		Glide.with(context).load(url).dontAnimate().placeholder(R.drawable.photo_picbg).
			error(R.drawable.photo_picbg).into(imageView);
	}
	/**
	 * Builds the same request as displayHeadIconEdit for the same owner type.
	 */
	public static void displayHeadIcon(Activity activity, String url, ImageView imageView){
		Glide.with(activity).load(url).dontAnimate().placeholder(R.drawable.photo_picbg).
			error(R.drawable.photo_picbg).into(imageView);
	}
	public static void displayHeadIcon(Fragment fragment, String url, ImageView imageView){
		Glide.with(fragment).load(url).dontAnimate().placeholder(R.drawable.photo_picbg).
			error(R.drawable.photo_picbg).into(imageView);
	}
	public static void displayHeadIcon(Context context, String url, ImageView imageView){
		Glide.with(context).load(url).dontAnimate().placeholder(R.drawable.photo_picbg).
			error(R.drawable.photo_picbg).into(imageView);
	}
	
	/**
	 * Builds the same no-animation request as displayHeadIcon(Context, String, ImageView).
	 */
	public static void displayImageCate(Context activity, String url, ImageView imageView){
		Glide.with(activity).load(url).dontAnimate().placeholder(R.drawable.photo_picbg).
			error(R.drawable.photo_picbg).into(imageView);
	}
	
	public static void displayCover(Activity activity, String url, ImageView imageView){
		Glide.with(activity).load(url).crossFade().placeholder(R.drawable.photo_picbg).
			error(R.drawable.photo_picbg).into(imageView);
	}
	/**
	 * Glide.with(Fragment) binds the request to the fragment, so the load pauses and stops with
	 * it.
	 */
	public static void displayCover(Fragment fragment, String url, ImageView imageView){
		Glide.with(fragment).load(url).crossFade().placeholder(R.drawable.photo_picbg).
			error(R.drawable.photo_picbg).into(imageView);
	}
	
	/**
	 * The ViewTarget is bound to img, so a later load into img cancels this one.
	 */
	public static void loadImage(Context mActivity, String mImageUrl, final ImageView img){
		// asBitmap gives the target a static Bitmap, so a GIF URL shows only one frame.
		Glide.with(mActivity)
				.load(mImageUrl).asBitmap().into(new ViewTarget<ImageView, Bitmap>(img){

					@Override
					public void onResourceReady(Bitmap resource,
							GlideAnimation<? super Bitmap> glideAnimation) {
						img.setImageBitmap(resource);
					}
					
					@Override
					public void onLoadStarted(Drawable placeholder) {
						// Skips null drawables, so when no placeholder is supplied the view keeps
						// its previous image instead of being cleared.
						if(placeholder != null){
							img.setImageDrawable(placeholder);
						}
					}
					
					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						// Likewise, a null error drawable leaves the previous image in place after
						// a failure.
						if(errorDrawable != null){
							img.setImageDrawable(errorDrawable);
						}
					}
		});
	}
	/**
	 * Uses the same target logic as the Context overload, but Glide.with(Activity) stops the load
	 * when that activity is destroyed.
	 */
	public static void loadImage(Activity mActivity, String mImageUrl, final ImageView img){
		Glide.with(mActivity)
				.load(mImageUrl).asBitmap().into(new ViewTarget<ImageView, Bitmap>(img){

					@Override
					public void onResourceReady(Bitmap resource,
							GlideAnimation<? super Bitmap> glideAnimation) {
						img.setImageBitmap(resource);
					}
					
					@Override
					public void onLoadStarted(Drawable placeholder) {
						if(placeholder != null){
							img.setImageDrawable(placeholder);
						}
					}
					
					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						if(errorDrawable != null){
							img.setImageDrawable(errorDrawable);
						}
					}
		});
	}
	/**
	 * Ties the load to the support Fragment's lifecycle, so it is dropped when the fragment is
	 * destroyed.
	 */
	public static void loadImage(Fragment mActivity, String mImageUrl, final ImageView img){
		Glide.with(mActivity)
				.load(mImageUrl).asBitmap().into(new ViewTarget<ImageView, Bitmap>(img){

					@Override
					public void onResourceReady(Bitmap resource,
							GlideAnimation<? super Bitmap> glideAnimation) {
						img.setImageBitmap(resource);
					}
					
					@Override
					public void onLoadStarted(Drawable placeholder) {
						if(placeholder != null){
							img.setImageDrawable(placeholder);
						}
					}
					
					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						if(errorDrawable != null){
							img.setImageDrawable(errorDrawable);
						}
					}
		});
	}
	
}
