/*
 * Builds and shows a PopupWindow through one shared instance, and offers helpers to place a popup
 * beside an anchor and to step the activity window's alpha. Each showPopup overload creates a
 * fresh window, stores it in pWindow, sets its size, then hands it to setPopup. setPopup applies
 * the focus, outside-touch, input and background settings and displays the window. Because pWindow
 * is overwritten on every call, only the latest popup is held, so callers keep the returned window
 * to dismiss it later via togglePopup.
 */
package com.melteren.watermeter.util.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.melteren.watermeter.R;

public class PopupWindowUtils {
	
	public static PopupWindowUtils hUtils;
	/**
	 * Replaced by each showPopup call; setPopup reads it, so it must be assigned first.
	 */
	private PopupWindow pWindow;
	/** 不透明度 */
	public static float NOT_ALPHA = 1.f;
	
	private PopupWindowUtils(){}
	public static PopupWindowUtils getInstance(){
		// Creates the single instance on the first call; later calls return that same object.
		if(hUtils==null)
			hUtils=new PopupWindowUtils();
		return hUtils;
	}

	public PopupWindow showPopup(Context context,View view,View parent,
			 int width ,int height ,int popType) {
		// 设置popupwindow的宽和高
		pWindow = new PopupWindow(context);
		// 指定长宽
		pWindow.setWidth(width);
		pWindow.setHeight(height);
		
		pWindow.setContentView(view);
		// Sizes are used as given here, and the background falls back to the transparent drawable.
		setPopup(context,parent, popType,null,true);
		return pWindow;
	}

	public PopupWindow showPopup(Context context,View view,View parent,
			int popType,int width) {
		// 设置popupwindow的宽和高
		pWindow= new PopupWindow(view);
		
		// 指定宽和高
		switch (width) {
		// width is a size code, not pixels: 1 fills both axes, 2 gives full width with wrapped
		// height, 3 gives wrapped width with full height, and 4 wraps both. Any other value leaves
		// the size as the constructor set it.
		case 1:
			pWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			pWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
			break;
		case 2:
			pWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			pWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			break;
		case 3:
			pWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
			pWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
			break;
		case 4:
			pWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
			pWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			break;
		}
		setPopup(context,parent, popType,null,true);
		return pWindow;
	}

	public PopupWindow showPopup(Context context,View view,View parent,
			 int popType,int width ,Drawable background) {
		// 设置popupwindow的宽和高
		pWindow= new PopupWindow(view);
		
		// 指定宽和高
		switch (width) {
		case 1:
			pWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			pWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
			break;
		case 2:
			pWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			pWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			break;
		case 3:
			pWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
			pWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
			break;
		case 4:
			pWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
			pWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			break;
		}
		setPopup(context,parent, popType,background,true);
		return pWindow;
	}

	public PopupWindow showPopup(Context context,View view,View parent,
			int popType,int width ,boolean setBackground) {
		// 设置popupwindow的宽和高
		pWindow= new PopupWindow(view);
		
		// 指定宽和高
		switch (width) {
		case 1:
			pWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			pWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
			break;
		case 2:
			pWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			pWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			break;
		case 3:
			pWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
			pWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
			break;
		case 4:
			pWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
			pWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			break;
		}
		// When setBackground is false, no background drawable is assigned at all.
		setPopup(context,parent, popType,null,setBackground);
		return pWindow;
	}
	
    
    private void setPopup(Context context, View parent, int popType,
			Drawable background, boolean backClickENven) {
		pWindow.setFocusable(true);
		pWindow.setOutsideTouchable(true);
		pWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		pWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// On this path a null background is replaced by the transparent drawable, so some
		// background is always set.
		if  (backClickENven) {
			if (background==null) {
				pWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_transparent));
			}else {
				pWindow.setBackgroundDrawable(background);
			}
		}
		// Every caller creates a new window just before this, so the window is not yet showing and
		// the show branch runs.
		if (pWindow.isShowing()) {
			pWindow.dismiss();
		} else {
			// popType 0 drops the popup below parent; any other value is passed as the gravity for
			// showAtLocation, with zero offsets.
			if (popType == 0)
				pWindow.showAsDropDown(parent);
			else
				// showAtLocation的第1个参数一般是Activity的根布局View即可，
				// 第2个参数为PopupWindow的显示位置
				pWindow.showAtLocation(parent, popType, 0, 0);
		}
		pWindow.update();
	}
    
    /**
     * Screen position for a popup holding contentView next to anchorView: below the anchor, or
     * above it when the space below is too small.
     */
    public static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int[] windowPos = new int[2];
        final int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        final int screenHeight = anchorView.getContext().getResources().getDisplayMetrics().heightPixels;
        final int screenWidth = anchorView.getContext().getResources().getDisplayMetrics().widthPixels;
        // Measuring without constraints gives the content's natural size before it is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // The space below is the screen height minus the anchor's bottom. For example, a 1920
        // screen, anchor top 1700, anchor height 100 and a popup 300 tall leave 120, so the popup
        // flips above to y = 1700 - 300 = 1400.
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        // This x value lines up the popup's right edge with the screen's right edge.
        windowPos[0] = screenWidth - windowWidth;
        windowPos[1] = isNeedShowUp ? anchorLoc[1] - windowHeight : anchorLoc[1] + anchorHeight;
        return windowPos;
    }

    public void togglePopup(PopupWindow pw) {
		// Only dismisses; a window that is already hidden stays hidden.
		if (pw.isShowing()) {
			pw.dismiss();
		}
	}
    
    /**
     * 改变背景不透明度——隐藏
	 * @param a 
	 * @param lastAlphaValue 最终不透明度（须小于1）
	 * @param  multiple 变化的细度（10---0.1）
	 */
	public void changeBackgroundAlpha(Activity a,float lastAlphaValue ,int multiple){
    	// For example, lastAlphaValue 0.5 and multiple 10 give f = 5, and the loop sets alpha 1.0,
    	// 0.9 ... 0.5. The cast truncates, so 0.35 stops at 0.3.
    	float f = Math.abs(lastAlphaValue)*multiple;
    	WindowManager.LayoutParams lp = a.getWindow().getAttributes();  
    	// A target of 1 or more, or a multiple of 0, fails this check and throws.
    	if (f<NOT_ALPHA*multiple) {
    		for (int i=multiple; i>=(int)f; i--) { 
    			lp.alpha =  i/(float)multiple; 
    			a.getWindow().setAttributes(lp);  
    		}
		}else {
			throw new RuntimeException("changeBackgroundAlpha(),lastAlphaValue mast be < 1");
		}
    }
    
	/**
	 * 改变背景不透明度——显示
	 * @param a 
	 * @param lastAlphaValue 起始不透明度（须小于1）
	 * @param  multiple 变化的细度（10---0.1）
	 */
	public void renewBackgroundAlpha(Activity a,float lastAlphaValue ,int multiple){
    	float f = Math.abs(lastAlphaValue)*multiple;
    	WindowManager.LayoutParams lp = a.getWindow().getAttributes();  
    	if (f<NOT_ALPHA*multiple) {
    		// Reverse of changeBackgroundAlpha: with 0.5 and 10 it steps alpha from 0.5 up to 1.0,
    		// ending fully opaque.
    		for (int i=(int)f; i<=multiple; i++) { 
    			lp.alpha =  i/(float)multiple; 
    			a.getWindow().setAttributes(lp);  
    		}
		}else {
			throw new RuntimeException("changeBackgroundAlpha(),lastAlphaValue mast be < 1");
		}
    }
}
