/*
 * Lists meters with a name, a MAC address and an action button. A tap on the button becomes a
 * server request for a command, and a successful reply is handed to the GLDataBack callback. Each
 * tap starts a loading animation on its row, stops the shared BLE scan and must pass a 500 ms
 * repeat-tap guard that all rows share. For any type other than "9" the request goes out at once.
 * For "9" an AddMeterDialog first collects a new meter code, which is added to the request. One
 * LoadingDialog serves every row, and when it is dismissed the tapped row's animation is hidden
 * again.
 */
package com.melteren.watermeter.modules.gl.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.R;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.gl.contract.addContract;
import com.melteren.watermeter.modules.gl.model.entity.CmdBack;
import com.melteren.watermeter.modules.gl.model.entity.MeterVoBL;
import com.melteren.watermeter.modules.gl.model.repository.GLDataBack;
import com.melteren.watermeter.modules.gl.model.repository.GLDataRepository;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.util.utils.T;
import com.melteren.watermeter.widget.AddMeterDialog;
import com.melteren.watermeter.widget.CustomDialog;
import com.melteren.watermeter.widget.LoadingDialog;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GLMeterAdapter extends BaseAdapter {
    private List<MeterVoBL> data;
    private LayoutInflater inflater;
    /**
     * Command type sent with every request; the value "9" switches to the flow that asks for a new
     * meter code first.
     */
    private String type;
    /**
     * Created once in the constructor and shared by all rows. It is shown before each request,
     * passed to writeMeter on success, and dismissed here on a network error or a failed reply.
     */
    private LoadingDialog mLoadingDialog;
    private Activity context;
    private GLDataBack glDataBack;
    /**
     * Minimum gap in milliseconds between two accepted taps.
     */
    public static final int DOUBLE_CLICK_EXIT_INTERVAL = 500;
    /**
     * Time of the last accepted tap, in milliseconds since the epoch. It starts at 0, so the first
     * tap always passes. It is shared by all rows, so a quick tap on another row is rejected too.
     */
    private double mLastBackPressedTime;

    public GLMeterAdapter(String type, List<MeterVoBL> data, Activity context, GLDataBack glDataBack) {
        this.data = data;
        this.type = type;
        this.context = context;
        this.glDataBack = glDataBack;
        this.inflater = LayoutInflater.from(context);
        mLoadingDialog = new LoadingDialog(context, R.style.basic_dialog, "正在获取数据...");
        mLoadingDialog.setCanceledOnTouchOutside(false);

    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class Holder {
        TextView tv_name, tv_meter;
        TextView bt;
        ImageView custom_img;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This fresh Holder is kept only when a new row is inflated; for a recycled view it is
        // replaced by that view's tag.
        Holder finalViewHolder = new Holder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_glmeter_layout, null);
            finalViewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            finalViewHolder.tv_meter = convertView.findViewById(R.id.tv_meter);
            finalViewHolder.bt = convertView.findViewById(R.id.bt);
            finalViewHolder.custom_img = convertView.findViewById(R.id.custom_img);
            convertView.setTag(finalViewHolder);
        } else {
            finalViewHolder = (Holder) convertView.getTag();
        }


        finalViewHolder.tv_name.setText(data.get(position).getName());
        finalViewHolder.tv_meter.setText("Mac地址：" + data.get(position).getMeter());
        // The animation is hidden on every bind, so a recycled row does not show the animation of
        // the row it came from.
        finalViewHolder.custom_img.setVisibility(View.GONE);
        // An effectively final copy that lets the click listener reach this row's views.
        Holder finalViewHolder1 = finalViewHolder;
        finalViewHolder.bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation starts and the scan stops before the tap guard runs, so both also
                // happen on a rejected repeat tap.
                finalViewHolder1.custom_img.setVisibility(View.VISIBLE);
                // 获取Background,并强制类型转换为AnimationDrawable
                AnimationDrawable   am = (AnimationDrawable) finalViewHolder1.custom_img.getBackground();
                am.start();
                MainApplicaton.mBle.stopScan();
                // Only accepted taps update the time. Example: after an accepted tap at 10,000 ms,
                // a tap at 10,300 differs by 300, which is not over 500, so it only shows the
                // toast. A tap at 10,600 differs by 600 and is accepted.
                if (System.currentTimeMillis() - mLastBackPressedTime > DOUBLE_CLICK_EXIT_INTERVAL) {
                    mLastBackPressedTime = System.currentTimeMillis();
                } else {
                    T.showToastSafe("设备已操作");
                    return;
                }


                if (!type.equals("9")) {
                    mLoadingDialog.show();
                    // The dismiss listener is replaced on every tap, so it hides the animation of
                    // the row tapped last.
                    mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            System.out.println("mLoadingDialog消失监听");
                            finalViewHolder1.custom_img.setVisibility(View.GONE);
                        }
                    });
                    // A TreeMap keeps the request parameters sorted by key.
                    SortedMap<String, Object> map = new TreeMap<>();
                    map.put("type", type);
                    // The meter code is the name minus its first two characters, so a name
                    // "AB1234" gives "1234". A name shorter than two characters makes substring
                    // throw StringIndexOutOfBoundsException.
                    map.put("metercode", data.get(position).getName().substring(2, data.get(position).getName().length()));
                    // The client value is "android" followed by the app's version name.
                    map.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));
                    GLDataRepository.getInstance().getCmdService(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(RxSchedulerUtils.<CuscResultVo<CmdBack>>normalSchedulersTransformer())
                            .subscribe(new Observer<CuscResultVo<CmdBack>>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Dismissing the loading dialog on a network failure also
                                    // hides the row animation through the dismiss listener.
                                    T.showToastSafe("网络异常");
                                    if (null != mLoadingDialog) {
                                        mLoadingDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onNext(CuscResultVo<CmdBack> message) {
                                    // On success, writeMeter receives the returned command, the
                                    // row position, the shared dialog, the meter code, the type
                                    // and an empty new code. This branch does not dismiss the
                                    // dialog itself.
                                    if (message.getSuccess()) {
                                        glDataBack.writeMeter(message.getBody().getCmd(), position, mLoadingDialog, data.get(position).getName().substring(2, data.get(position).getName().length()), type, "");
                                    } else {
                                        if (null != mLoadingDialog) {
                                            mLoadingDialog.dismiss();
                                        }
                                        T.showToastSafe(message.getMsg());
                                    }

                                }
                            });


                } else {
                    // Registered before the meter dialog opens, so the animation is hidden once a
                    // later request ends.
                    mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            System.out.println("mLoadingDialog消失监听");
                            finalViewHolder1.custom_img.setVisibility(View.GONE);
                        }
                    });
                    AddMeterDialog addD = new AddMeterDialog(context);
                    // Closing the new-meter dialog hides the animation only when no request is
                    // loading. If showData has started one, the loading dialog's listener hides it
                    // later instead.
                    addD.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            System.out.println("mLoadingDialog消失监听" + mLoadingDialog.isShowing());
                            if (!mLoadingDialog.isShowing()) {
                                finalViewHolder1.custom_img.setVisibility(View.GONE);
                            }
                        }
                    });
                    addD.setOnBack(new addContract() {
                        @Override
                        public void showData(String meter) {
                            // An empty code sends nothing. The dialog is still closed below, and
                            // because nothing is loading, closing it hides the animation.
                            if (!meter.equals("")) {
                                mLoadingDialog.show();
                                SortedMap<String, Object> map = new TreeMap<>();
                                map.put("type", type);
                                // The entered code is sent as newMeterCode next to the row's
                                // current metercode.
                                map.put("newMeterCode", meter);
                                map.put("metercode", data.get(position).getName().substring(2, data.get(position).getName().length()));
                                map.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));
                                GLDataRepository.getInstance().getCmdService(map)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .compose(RxSchedulerUtils.<CuscResultVo<CmdBack>>normalSchedulersTransformer())
                                        .subscribe(new Observer<CuscResultVo<CmdBack>>() {
                                            @Override
                                            public void onCompleted() {
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                T.showToastSafe("网络异常");
                                                if (null != mLoadingDialog) {
                                                    mLoadingDialog.dismiss();
                                                }

                                            }

                                            @Override
                                            public void onNext(CuscResultVo<CmdBack> message) {
                                                if (message.getSuccess()) {
                                                    // The entered code goes in as the last argument,
                                                    // where the other flow passes an empty string.
                                                    glDataBack.writeMeter(message.getBody().getCmd(), position, mLoadingDialog, data.get(position).getName().substring(2, data.get(position).getName().length()), type, meter);
                                                } else {
                                                    if (null != mLoadingDialog) {
                                                        mLoadingDialog.dismiss();
                                                    }
                                                    // A failed reply is shown in a message dialog that
                                                    // ignores outside taps and closes only through its
                                                    // button.
                                                    CustomDialog cd=  new CustomDialog(context);
                                                    cd.setCanceledOnTouchOutside(false);
                                                    cd.show();
                                                    cd.justShowMsg(message.getMsg(),new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            cd.cancel();
                                                        }
                                                    });
                                                }
                                            }
                                        });


                            }

                            // Runs after the request has started, so the loading dialog is already
                            // showing when the meter dialog's dismiss listener checks it.
                            addD.dismiss();

                        }
                    });
                    addD.show();

                }
            }
        });

        return convertView;
    }

}
