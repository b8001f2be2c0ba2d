/*
 * Builds and shows the app's tip dialogs and list dialogs. Each method builds a view and wraps it
 * in a BaseFullScreenDialog with dialog_style. It then sets the content view and the outside-touch
 * behaviour, calls init() to size the window to 80% of screen width, fills in the texts, wires the
 * buttons and shows the dialog. Every button and list row dismisses the dialog before it calls the
 * callback, and a null callback just skips the call. Closing the dialog by an outside touch or the
 * back key calls no callback, so no callback method is guaranteed to run.
 */
package com.talvavia.gamecenter.helper.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.util.ScreenUtil;

public class InnerDialogUtil {

    /**
     * 双按钮弹出框
     */
    public static void showDoubleBtTip(final Context context, String title, String content, String sureBtText, boolean reversalBtColor, final DialogCallback callback){
        final View view = LayoutInflater.from(context).inflate(R.layout.inner_dialog_tip_double_bt, null);
        final BaseFullScreenDialog dialog = new BaseFullScreenDialog(context, R.style.dialog_style);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.init();

        TextView titleView = (TextView)view.findViewById(R.id.id_tip_double_bt_tl);
        TextView contentView = (TextView)view.findViewById(R.id.id_tip_double_bt_content_tx);

        // A null or empty title falls back to the default title text. Content has no such fallback
        // and is set as given.
        title = (title == null || "".equals(title)) ? "提示" : title;
        titleView.setText(title);
        contentView.setText(content);

        TextView cancelBt = (TextView)view.findViewById(R.id.id_tip_double_bt_cancel_bt);
        TextView sureBt = (TextView)view.findViewById(R.id.id_tip_double_bt_sure_bt);

        // Only the sure text gets a fallback here. The cancel button keeps whatever text the
        // inflated layout gives it.
        sureBtText = (sureBtText == null || "".equals(sureBtText)) ? "确定" : sureBtText;
        sureBt.setText(sureBtText);

        // Swapping the two background drawables makes cancel look like the primary action.
        if(reversalBtColor){
            cancelBt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.inner_dialog_sel_sure_bt));
            sureBt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.inner_dialog_sel_cancel_bt));
        }

        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it is already gone when the callback runs,
                // even if the callback opens another dialog or throws.
                dialog.dismiss();
                if(callback != null){
                    callback.onClickCancel();
                }
            }
        });
        sureBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(callback != null){
                    callback.onClickSure();
                }
            }
        });
        dialog.show();
    }

    /**
     * Uses the same layout as showDoubleBtTip, but the caller sets both button texts and chooses
     * whether an outside touch cancels. There is no option to swap the button colours.
     */
    public static void showForceUpdate(final Context context, String title, String content, String cancelBtText, String sureBtText,
                                     boolean canceledOnTouchOutside, final DialogCallback callback){
        final View view = LayoutInflater.from(context).inflate(R.layout.inner_dialog_tip_double_bt, null);
        final BaseFullScreenDialog dialog = new BaseFullScreenDialog(context, R.style.dialog_style);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.init();

        TextView titleView = (TextView)view.findViewById(R.id.id_tip_double_bt_tl);
        TextView contentView = (TextView)view.findViewById(R.id.id_tip_double_bt_content_tx);

        title = (title == null || "".equals(title)) ? "提示" : title;
        titleView.setText(title);
        contentView.setText(content);

        TextView cancelBt = (TextView)view.findViewById(R.id.id_tip_double_bt_cancel_bt);
        TextView sureBt = (TextView)view.findViewById(R.id.id_tip_double_bt_sure_bt);

        // A null or empty cancel text becomes the default cancel label.
        cancelBtText = (cancelBtText == null || "".equals(cancelBtText)) ? "取消" : cancelBtText;
        cancelBt.setText(cancelBtText);

        sureBtText = (sureBtText == null || "".equals(sureBtText)) ? "确定" : sureBtText;
        sureBt.setText(sureBtText);

        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if(callback != null){
                    callback.onClickCancel();
                }
            }
        });
        sureBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(callback != null){
                    callback.onClickSure();
                }
            }
        });
        dialog.show();
    }

    /**
     * 单按钮弹出框
     */
    public static void showSingleBtTip(final Context context, String title, String content, final DialogCallback callback){
        // Only onClickSure is ever called on the callback here. onClickCancel never fires from
        // this dialog.
        final View view = LayoutInflater.from(context).inflate(R.layout.inner_dialog_tip_single_bt, null);
        final BaseFullScreenDialog dialog = new BaseFullScreenDialog(context, R.style.dialog_style);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.init();

        TextView titleView = (TextView)view.findViewById(R.id.id_single_bt_tl);
        TextView contentView = (TextView)view.findViewById(R.id.id_single_bt_content_tx);
        title = (title == null || "".equals(title)) ? "提示" : title;
        titleView.setText(title);
        contentView.setText(content);


        TextView sureBt = (TextView)view.findViewById(R.id.id_single_bt_sure_bt);

        sureBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(callback != null){
                    callback.onClickSure();
                }
            }
        });

        dialog.show();
    }

    /**
     * Shows tip1 above tip2 with a single sure button. As with showSingleBtTip, only onClickSure
     * is called.
     */
    public static void showDoubleTextSingleBtTip(final Context context, String tip1, String tip2, final DialogCallback callback){
        final View view = LayoutInflater.from(context).inflate(R.layout.inner_dialog_tip_double_content_single_bt, null);
        final BaseFullScreenDialog dialog = new BaseFullScreenDialog(context, R.style.dialog_style);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.init();

        TextView textView1 = (TextView)view.findViewById(R.id.id_ds_top_tx);
        TextView textView2 = (TextView)view.findViewById(R.id.id_ds_bottom_tx);

        textView1.setText(tip1);

        // The check compares against "" only. A null tip2 keeps the second line visible and is
        // passed to setText instead of hiding the line.
        if("".equals(tip2)){
            textView2.setVisibility(View.GONE);
        }else{
            textView2.setText(tip2);
        }

        TextView sureBt = (TextView)view.findViewById(R.id.id_ds_sure_bt);

        sureBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(callback != null){
                    callback.onClickSure();
                }
            }
        });

        dialog.show();
    }

    /**
     * 组件列表弹出框
     */
    public static void showItemSelectDialog(final Context context, final String[] strs, boolean hasTitle, String title, boolean cancelOutside, final DialogItemCallback callback){
        // The list is built in code, not inflated. A vertical LinearLayout is the whole content
        // view and holds an optional title, one row per string and dividers between the rows.
        LinearLayout rootLay = new LinearLayout(context);
        rootLay.setOrientation(LinearLayout.VERTICAL);
        final BaseFullScreenDialog dialog = new BaseFullScreenDialog(context, R.style.dialog_style);
        dialog.setContentView(rootLay);
        dialog.setCanceledOnTouchOutside(cancelOutside);
        dialog.init();

        // When hasTitle is true, the title row is added even if title is null or empty.
        if(hasTitle){
            TextView titleText = addTitle(context, rootLay);
            titleText.setText(title);
        }

        // strs must not be null, because its length is read directly. An empty array gives a
        // dialog that shows at most the title.
        int len = strs.length;
        for(int i = 0; i < len; i++){
            // Rows and dividers alternate. For example, three items give row 0, divider, row 1,
            // divider, row 2, with no divider after the last row.
            TextView textView = addItem(context, rootLay, i == len - 1, hasTitle);
            textView.setText(strs[i]);
            // A final copy of i is captured so that each listener reports its own index into strs.
            final int position = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if(callback != null){
                        callback.onItemSelect(position);
                    }
                }
            });
        }

        // Taps that the rows do not handle, such as taps on the title or a divider, reach the root
        // layout and dismiss the dialog without calling the callback.
        if(cancelOutside){
            rootLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        dialog.show();
    }

    /**
     * Adds a white 16sp title with 15dp left padding and 12dp top and bottom padding, followed by
     * a 0.5dp light grey divider. Returns the title view for the caller to fill.
     */
    private static TextView addTitle(Context context, LinearLayout parent){

        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER_VERTICAL| Gravity.LEFT);
        textView.setPadding(ScreenUtil.dip2px(context, 15), ScreenUtil.dip2px(context, 12), 0 , ScreenUtil.dip2px(context, 12));
        textView.setBackgroundResource(R.drawable.inner_dialog_shape_tl);
        LinearLayout.LayoutParams param0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parent.addView(textView, param0);

        ImageView image = new ImageView(context);
        image.setBackgroundColor(Color.rgb(221, 220, 224));
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(context, 0.5f));
        parent.addView(image, param1);

        return textView;
    }

    /**
     * Adds one row 60dp high with 17sp dark grey text and 15dp left padding. It adds a 0.5dp
     * divider after the row unless it is the last one. Returns the row for the caller to fill and
     * wire.
     */
    private static TextView addItem(final Context context, LinearLayout parent, boolean isLastItem, boolean hasTitle){

        TextView textView = new TextView(context);
        textView.setTextColor(Color.rgb(51, 51, 51));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setPadding(ScreenUtil.dip2px(context, 15), 0, 0, 0);
        // The bottom-item background is used only for the last row of a titled list. Every other
        // row, including the last row of an untitled list, uses the plain item selector.
        textView.setBackgroundResource(hasTitle && isLastItem ? R.drawable.inner_dialog_sel_bottom_item : R.drawable.inner_dialog_item_selector);
        LinearLayout.LayoutParams param0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(context, 60));
        parent.addView(textView, param0);

        if(!isLastItem){

            ImageView image = new ImageView(context);
            image.setBackgroundColor(Color.rgb(221, 220, 224));
            LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(context, 0.5f));
            parent.addView(image, param1);
        }

        return textView;
    }

    /**
     * Receives sure and cancel clicks from the tip dialogs. Single-button dialogs only ever call
     * onClickSure.
     */
    public interface DialogCallback {
        void onClickSure();
        void onClickCancel();
    }

    /**
     * position is the index of the tapped row in the strs array passed to showItemSelectDialog.
     */
    public interface DialogItemCallback {
        void onItemSelect(int position);
    }
}
