/*
 * Builds and shows PopupWindows over an Activity: custom-layout pop-ups set up through callback
 * interfaces, bottom button sheets, single-choice lists backed by a RecyclerView and a
 * BaseQuickAdapter, and a multi-select list with title, cancel and confirm views. Each builder
 * passes the new window through setPopWindow, which makes it focusable, sets its animation style,
 * dims the activity with backgroundAlpha and registers a dismiss listener that restores full
 * opacity. Display goes through the showAtLocationPop chain, which dims again and calls
 * showAtLocation with a gravity and offset. The showListPop overloads only fill in defaults
 * (layout pop_list, bottom-left gravity, the decor view as anchor, PopupWindowUp animation) before
 * reaching one private builder.
 */
package com.melteren.watermeter.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.PopWindowAdapter;

import java.util.List;

/**
 * 描述: 弹出窗口
 */
public class PopUpUtil {

    /**
     * Callbacks for showPop: setSizeAndLocation gets the window to size or place, then
     * setPopListeners gets the inflated root to wire its views.
     */
    public interface PopListener {
        void setPopListeners(View v);

        void setSizeAndLocation(PopupWindow popWindow);
    }

    /**
     * Callbacks for showMultiSelectPop; cancel and confirm receive the window so the caller
     * decides whether to dismiss it, and item clicks arrive with their adapter position.
     */
    public interface PopListListener {
        void setText(TextView tvTitle, TextView tvCancel, TextView tvConfirm);

        void OnItemClickListenerListener(View view, int position);

        void cancel(PopupWindow popWindow, View view);

        void confirm(PopupWindow popWindow, View view);
    }

    /**
     * Receives the inflated root of a button pop-up so the caller can attach click listeners
     * before the window is shown.
     */
    public interface ButtonListener {
        void setButtonListeners(View v);
    }


    /**
     * Inflates the layout into a full-screen window (its root must be a LinearLayout or the cast
     * throws) and dims the activity, but does not show it; showing is left to the listener or the
     * caller, and the dim lasts until the window is dismissed.
     */
    public static PopupWindow showPop(Activity activity, int notification_pop, PopListener popListener) {
        LinearLayout root = (LinearLayout) activity.getLayoutInflater().inflate(notification_pop, null);
        PopupWindow popupWindow = new PopupWindow(root, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        setPopWindow(popupWindow, activity);
        if (popListener != null) {
            popListener.setSizeAndLocation(popupWindow);
            popListener.setPopListeners(root);
        }

        return popupWindow;
    }

    /**
     * Same flow as showBottomPop with the fixed layout pop_pic_select, shown at the bottom-left of
     * the anchor's window.
     */
    public static PopupWindow showPicPop(Activity activity, View view, ButtonListener buttonListener) {

        LinearLayout root = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.pop_pic_select, null);
        PopupWindow popupWindow = new PopupWindow(root, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        PopUpUtil.setPopWindow(popupWindow, activity);
        if (buttonListener != null) {
            buttonListener.setButtonListeners(root);
        }
        PopUpUtil.showBottomPop(popupWindow, activity, view);
        return popupWindow;
    }

    public static PopupWindow showBottomPop(Activity activity, View view, int layoutId, ButtonListener buttonListener) {

        LinearLayout root = (LinearLayout) activity.getLayoutInflater().inflate(layoutId, null);
        PopupWindow popupWindow = new PopupWindow(root, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        PopUpUtil.setPopWindow(popupWindow, activity);
        if (buttonListener != null) {
            buttonListener.setButtonListeners(root);
        }
        PopUpUtil.showBottomPop(popupWindow, activity, view);
        return popupWindow;
    }
    /**
     * 在屏幕顶部显示列表弹窗
     */
    public static PopupWindow showTopListPop(Activity activity, List<String> dateList, BaseQuickAdapter.OnItemClickListener itemClickListener) {
        // Follows the private showListPop builder, but the window slides with PopupWindowDown and
        // is shown at the top-left of the decor view at offset 0,0.
        PopWindowAdapter adapter = new PopWindowAdapter(dateList);
        View root = LayoutInflater.from(activity).inflate(R.layout.pop_list, null);
        PopupWindow popupWindow = new PopupWindow(root, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        PopUpUtil.setPopWindow(popupWindow, activity, R.style.PopupWindowDown);
        RecyclerView recyclerView;
        // The layout may be a bare RecyclerView, which then gets a white background and 78 pixels
        // of top padding, or a container holding one with id recyclerView; if it is neither, the
        // lookup gives null and setLayoutManager throws.
        if (root instanceof RecyclerView) {
            recyclerView = (RecyclerView) root;
            recyclerView.setBackgroundColor(0xFFFFFFFF);
            recyclerView.setPadding(0, 78, 0, 0);
        } else {
            recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
        View view = activity.getWindow().getDecorView();
        // Lets the window extend past the screen bounds instead of being moved inside them.
        popupWindow.setClippingEnabled(false);
        // Calls showAtLocation directly, so the dim here comes only from setPopWindow.
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, 0, 0);
        return popupWindow;
    }
    /**
     * 在屏幕底部显示列表弹窗
     */
    public static PopupWindow showListPop(Activity activity, List<String> dateList, BaseQuickAdapter.OnItemClickListener itemClickListener) {
        // The string-list overloads wrap the strings in a PopWindowAdapter and delegate to the
        // adapter versions.
        PopWindowAdapter adapter = new PopWindowAdapter(dateList);
        return showListPop(activity, adapter, itemClickListener);
    }


    public static PopupWindow showListPop(Activity activity, View v, List<String> dateList, BaseQuickAdapter.OnItemClickListener itemClickListener) {
        PopWindowAdapter adapter = new PopWindowAdapter(dateList);
        return showListPop(activity, v, adapter, itemClickListener);
    }
    public static PopupWindow showListPop(Activity activity, View v, BaseQuickAdapter adapter, BaseQuickAdapter.OnItemClickListener itemClickListener) {
        return showListPop(activity, R.layout.pop_list, v, adapter, itemClickListener);
    }
    public static PopupWindow showListPop(Activity activity, BaseQuickAdapter adapter, BaseQuickAdapter.OnItemClickListener itemClickListener) {
        return showListPop(activity, R.layout.pop_list, adapter, itemClickListener);
    }
    public static PopupWindow showListPop(Activity activity, int layoutId, View v, BaseQuickAdapter adapter, BaseQuickAdapter.OnItemClickListener itemClickListener) {
        return showListPop(activity, layoutId, v, Gravity.BOTTOM | Gravity.LEFT, adapter, itemClickListener);
    }
    public static PopupWindow showListPop(Activity activity, int layoutId, BaseQuickAdapter adapter, BaseQuickAdapter.OnItemClickListener itemClickListener) {
        return showListPop(activity, layoutId, Gravity.BOTTOM | Gravity.LEFT, adapter, itemClickListener);
    }
    public static PopupWindow showListPop(Activity activity, int layoutId, int gravity, BaseQuickAdapter adapter, BaseQuickAdapter.OnItemClickListener itemClickListener) {
        View view = activity.getWindow().getDecorView();
        return showListPop(activity, layoutId, view, gravity, adapter, itemClickListener);
    }
    private static PopupWindow showListPop(Activity activity, int layoutId, View v, int gravity, BaseQuickAdapter adapter, BaseQuickAdapter.OnItemClickListener itemClickListener) {
        return showListPop(activity,layoutId,v, gravity,R.style.PopupWindowUp,adapter,itemClickListener);
    }
    /**
     * Every showListPop overload ends here. The anchor view only supplies the window for
     * showAtLocation, and the position comes from the gravity inside that window at offset 0,0.
     * The adapter's earlier item click listener is replaced by the one given.
     */
    private static PopupWindow showListPop(Activity activity, int layoutId, View v, int gravity, int animationStyle, BaseQuickAdapter adapter, BaseQuickAdapter.OnItemClickListener itemClickListener) {
        View root = LayoutInflater.from(activity).inflate(layoutId, null);
        PopupWindow popupWindow = new PopupWindow(root, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        setPopWindow(popupWindow, activity, animationStyle);
        RecyclerView recyclerView;
        if (root instanceof RecyclerView) {
            recyclerView = (RecyclerView) root;
        } else {
            recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
        PopUpUtil.showAtLocationPop(popupWindow, activity, v,gravity);
        return popupWindow;
    }

    /**
     * pop_multi_list must contain recyclerView, tvTitle, tvCancel and tvConfirm, or the lookups
     * return null and the setup throws. Cancel, confirm and item clicks are forwarded to the
     * listener; with a null listener they do nothing.
     */
    public static PopupWindow showMultiSelectPop(Activity activity, BaseQuickAdapter adapter, PopListListener listener) {
        View root = LayoutInflater.from(activity).inflate(R.layout.pop_multi_list, null);
        final PopupWindow popupWindow = new PopupWindow(root, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        PopUpUtil.setPopWindow(popupWindow, activity);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        TextView tvTitle = (TextView) root.findViewById(R.id.tvTitle);
        TextView tvCancel = (TextView) root.findViewById(R.id.tvCancel);
        TextView tvConfirm = (TextView) root.findViewById(R.id.tvConfirm);

        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.cancel(popupWindow, view);
                }

            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.confirm(popupWindow, view);
                }

            }
        });
        // setText runs after the click handlers are attached, so the caller can still change or
        // replace them on the TextViews it receives.
        if (listener != null) {
            listener.setText(tvTitle, tvCancel, tvConfirm);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // Replaces any item click listener the adapter already had, so OnItemClickListenerListener
        // is the only item callback.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    listener.OnItemClickListenerListener(view, position);
                }
            }
        });
        PopUpUtil.showBottomPop(popupWindow, activity);
        return popupWindow;
    }

    /**
     * 默认设置popwindow的属性
     */
    private static void setPopWindow(final PopupWindow mPopupWindow,
                                     final Activity mActivity) {
        // Uses PopupWindowUp as the default animation.
        setPopWindow(mPopupWindow, mActivity, R.style.PopupWindowUp);
    }

    private static void setPopWindow(final PopupWindow mPopupWindow,
                                     final Activity mActivity, int animationStyle) {
        // Focusable lets the window take key input and lets its text fields raise the soft
        // keyboard, which resizes the window under SOFT_INPUT_ADJUST_RESIZE.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setAnimationStyle(animationStyle);
        // Each dismissal sets the activity window back to alpha 1, undoing both the dim here and
        // the one in showAtLocationPop.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(mActivity, 1f);
            }
        });
        mPopupWindow
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The activity is dimmed while the window is being set up, before it is shown.
        backgroundAlpha(mActivity, 0.6f);
    }

    /**
     * These convenience methods differ only in gravity and anchor; without an anchor, the
     * activity's decor view supplies the window.
     */
    public static void showTopPop(PopupWindow popupWindow, Activity activity) {
        PopUpUtil.showAtLocationPop(popupWindow, activity, Gravity.TOP | Gravity.LEFT);
    }

    public static void showBottomPop(PopupWindow popupWindow, Activity activity) {
        PopUpUtil.showAtLocationPop(popupWindow, activity, Gravity.BOTTOM | Gravity.LEFT);
    }

    public static void showBottomPop(PopupWindow popupWindow, Activity activity, View view) {
        PopUpUtil.showAtLocationPop(popupWindow, activity, view, Gravity.BOTTOM | Gravity.LEFT);
    }

    public static void showAtLocationPop(PopupWindow popupWindow, Activity activity, int gravity) {
        PopUpUtil.showAtLocationPop(popupWindow, activity, activity.getWindow().getDecorView(), gravity);
    }

    public static void showAtLocationPop(PopupWindow popupWindow, Activity activity, View view, int gravity) {
        PopUpUtil.showAtLocationPop(popupWindow, activity, view, gravity, 0, 0);
    }

    public static void showAtLocationPop(PopupWindow popupWindow, Activity activity, View view, int gravity, int x, int y) {
        // Sets alpha 0.6 again even when setPopWindow has already set it.
        backgroundAlpha(activity, 0.6f);//弹出窗口时设置屏幕透明
        popupWindow.showAtLocation(view, gravity, x, y);
    }

    // 设置屏幕透明
    public static void backgroundAlpha(Activity mActivity, float alpha) {
        // The alpha applies to the activity's own window, so its whole content turns translucent.
        // FLAG_DIM_BEHIND is added on every call and is not cleared here, and the change takes
        // effect only once the attributes are written back with setAttributes.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        mActivity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
    }


}
