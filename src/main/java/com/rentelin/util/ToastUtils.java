/*
 * Shows toasts through one static Toast built on the application context, so a new message
 * replaces the one being shown instead of queuing behind it. The plain-text methods use the
 * standard toast, while showCenterToast and showColorToast put a custom layout at the center of
 * the screen. Because every method shares one field, a custom-view toast can be reused by the
 * plain-text path.
 */
package com.rentelin.util;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quality.supervise.R;
import com.rentelin.base.XTApplication;

/**
 * Toast 显示帮助类
 * 
 */
 
public class ToastUtils {
	private static Toast toast;
 
    /**
     * Reuses the shared toast when possible. Android throws a RuntimeException from setText when
     * the toast has a custom view (for example after showCenterToast), and in that case a new
     * standard toast is built.
     */
    public static void showToast(String text) {
    	if (toast == null) {
			toast = Toast.makeText(XTApplication.getInstance(), text,Toast.LENGTH_SHORT);
		} else { 
			try {
				toast.setText(text);
			} catch (RuntimeException e) {
				toast = Toast.makeText(XTApplication.getInstance(), text,Toast.LENGTH_SHORT);
			}
		}
        toast.show();
    }
    
    public static void showCenterToast(String content) {
    	if(toast==null)
    	{
    		// The same toast is reused, but a freshly inflated layout replaces its view on every
    		// call.
    		toast=new Toast(XTApplication.getInstance());
    	} 
		LayoutInflater inflater = LayoutInflater.from(XTApplication.getInstance());
		View view = inflater.inflate(R.layout.toast_txt, null);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(content);
		toast.setView(view); 
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
    }
    
    public static void showColorToast(String content) {
    	if(toast==null)
    	{
    		toast=new Toast(XTApplication.getInstance());
    	} 
		LayoutInflater inflater = LayoutInflater.from(XTApplication.getInstance());
		View view = inflater.inflate(R.layout.toast_txt, null);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setTextSize(17);
		// The content is parsed as HTML, so markup tags in it are shown as styled text rather than
		// literally.
		tv.setText(Html.fromHtml(content));
		toast.setView(view); 
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
    }
    
    public static void showToast(int resId) {
    	// Clearing the field first means each call builds a fresh toast and replaces the shared
    	// one.
    	toast = null;
    	if (toast == null) {
			toast = Toast.makeText(XTApplication.getInstance(), XTApplication.getInstance().getString(resId),Toast.LENGTH_SHORT);
		} else {
			toast.setText(XTApplication.getInstance().getString(resId));
		}
        toast.show();
    }
 
    public static void showToast(Context context,String text) {
    	toast = null;
    	if (toast == null) {
			// Uses the application context of the given context, so the toast does not hold on to
			// an activity.
			toast = Toast.makeText(context.getApplicationContext(), text,Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
        toast.show();
    }
}
