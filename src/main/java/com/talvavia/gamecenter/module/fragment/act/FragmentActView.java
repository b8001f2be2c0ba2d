/*
 * Shows the list of activities as a custom LinearLayout. It inflates its own layout, fills the
 * list right away from ActManager's local copy, then asks ActManager for the server list and
 * replaces the rows when it arrives. A progress dialog is shown only when there is nothing local
 * to display, and both callback paths hide it. ActAdapter draws each ActInfo from the shared
 * mActInfos list and, on a tap, opens the activity detail through JumpHelper.
 */
package com.talvavia.gamecenter.module.fragment.act;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.model.entity.ActInfo;
import com.talvavia.gamecenter.helper.imageloader.GameImageLoader;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.helper.progressdialog.ProgressDialogUtil;
import com.talvavia.gamecenter.http.callback.ActInfoCallBack;
import com.talvavia.gamecenter.module.manager.ActManager;
import com.talvavia.gamecenter.module.view.TitleView;
import com.talvavia.gamecenter.util.ToastUtil;

import java.util.ArrayList;

public class FragmentActView extends LinearLayout {
    private TitleView titleView;
    private ListView listView;

    /**
     * Backing list read by ActAdapter; each change to it is followed by notifyDataSetChanged so
     * the ListView redraws with the new count.
     */
    private ArrayList<ActInfo> mActInfos = new ArrayList<>();
    private ActAdapter actAdapter;

    private Context mContext;

    private ProgressDialogUtil mProgressDialogUtil;

    public FragmentActView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public FragmentActView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init(){
        mProgressDialogUtil = new ProgressDialogUtil();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.fragment_act , this);
        initTitle();
        initList();
    }

    private void initTitle(){
        titleView = (TitleView) findViewById(R.id.fragment_act_title);
    }

    private void initList(){
        listView = (ListView) findViewById(R.id.fragment_act_list);

        actAdapter = new ActAdapter();
        listView.setDivider(null);
        listView.setAdapter(actAdapter);

        // Local results are shown first, so the list is not blank while the server request is
        // pending.
        ArrayList<ActInfo> actInfos = ActManager.getInstance().getLocalActInfos();
        mActInfos.addAll(actInfos);
        actAdapter.notifyDataSetChanged();
        // The dialog appears only when the local list is empty, but both callbacks call
        // hideLoading either way.
        if ( actInfos.size() == 0 ){
            mProgressDialogUtil.showLoading(mContext , null ,true);
        }
        ActManager.getInstance().getServerActInfos(new ActInfoCallBack() {
            @Override
            public void onSuccess(ArrayList<ActInfo> actInfos) {
                mProgressDialogUtil.hideLoading();

                // A successful fetch replaces the rows entirely rather than merging them, so an
                // empty server list empties the view.
                mActInfos.clear();
                mActInfos.addAll(actInfos);
                actAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                // On failure, whatever rows are already shown stay in place, and only the message
                // is added.
                mProgressDialogUtil.hideLoading();

                ToastUtil.show(msg);
            }
        });
    }

    class ActAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mActInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if ( convertView == null ){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.game_act_item, null);
            }
            ImageView iconImage = (ImageView) convertView.findViewById(R.id.act_item_image);
            TextView titleTx  = (TextView) convertView.findViewById(R.id.act_item_title);
            TextView timeTx  = (TextView) convertView.findViewById(R.id.act_item_time);
            ImageView bottomPadding = (ImageView) convertView.findViewById(R.id.act_item_bottom_padding);

            // Only the last row shows the bottom padding; with 3 items, position 2 is VISIBLE
            // while 0 and 1 are GONE. GONE has to be set explicitly because a reused view from an
            // earlier last row would otherwise keep its padding.
            bottomPadding.setVisibility( (position == getCount()-1) ?  View.VISIBLE : View.GONE);

            // Declared final so the click listener below captures this row's item; each reuse sets
            // a new listener, replacing the old one.
            final ActInfo actInfo = mActInfos.get(position);
            GameImageLoader.loadLogoIcon(actInfo.getLogo_url() , iconImage);
            titleTx.setText(actInfo.getName());
            timeTx.setText("活动时间："+actInfo.getTime_duration());

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    JumpHelper.gotoActDetailActivity(mContext , actInfo.getActivity_id() ,
                            actInfo.getUrl() , actInfo.getGame_id());
                }
            });
            return convertView;
        }
    }
}
