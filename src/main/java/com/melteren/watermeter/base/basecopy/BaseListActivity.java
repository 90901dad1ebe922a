package com.melteren.watermeter.base.basecopy;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.mvp.XPresent;

/**
 * List screen of the BaseCopyActivity family: a title bar (back, head text, user icon, save) over
 * a pull-to-refresh RecyclerView. BaseListActivity_ViewBinding fills the fields.
 */
public abstract class BaseListActivity<XP extends XPresent> extends BaseCopyActivity<XP> {

    protected LinearLayout backLayout;
    protected TextView tvLayerHead;
    protected ImageView navigationUser;
    protected LinearLayout navigationUserLayout;
    protected TextView farmInputSave;
    protected RecyclerView rvList;
    protected SwipeRefreshLayout srlList;
}
