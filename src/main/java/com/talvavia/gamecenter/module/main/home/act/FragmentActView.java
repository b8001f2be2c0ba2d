/*
 * List of events that shows cached entries from ActManager at once, then replaces them with the
 * server list when it arrives. readMap holds each entry's read state from the first time it is
 * seen. So a title keeps its unread color while the list stays on screen, even after that entry is
 * opened. update() clears those stored values, so the next redraw uses the current read flags.
 * Each row loads a logo, shows name and time, and opens the event's detail screen on click; the
 * title back button casts the context to Activity and finishes it.
 */
package com.talvavia.gamecenter.module.main.home.act;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import com.talvavia.gamecenter.helper.imageloader.GameImageLoader;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.helper.progressdialog.ProgressDialogUtil;
import com.talvavia.gamecenter.http.callback.ActInfoCallBack;
import com.talvavia.gamecenter.model.entity.ActInfo;
import com.talvavia.gamecenter.module.manager.ActManager;
import com.talvavia.gamecenter.module.view.TitleView;
import com.talvavia.gamecenter.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentActView extends LinearLayout {
    private Context mContext;
    private TitleView titleView;
    private ListView listView;
    private ActAdapter actAdapter;
    private ProgressDialogUtil mProgressDialogUtil;

    /**
     * Changed only in place by clear and addAll, so the adapter keeps reading the same list
     * object.
     */
    private ArrayList<ActInfo> mActInfos = new ArrayList<ActInfo>();

    // 临时保存, 保持原本的未读状态
    private HashMap<Integer,Boolean> readMap=new HashMap<Integer,Boolean>();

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

    private void init() {
        mProgressDialogUtil = new ProgressDialogUtil();

        LayoutInflater.from(mContext).inflate(R.layout.fragment_act, this);
        initTitle();
        initList();
    }

    private void initTitle() {
        titleView = (TitleView) findViewById(R.id.fragment_act_title);
        titleView.setTitle("活动");
        titleView.setBackClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });
    }

    private void initList() {
        listView = (ListView) findViewById(R.id.fragment_act_list);
        actAdapter = new ActAdapter();
        listView.setDivider(null);
        listView.setAdapter(actAdapter);

        ArrayList<ActInfo> actInfos = ActManager.getInstance().getLocalActInfos();
        mActInfos.addAll(actInfos);
        actAdapter.notifyDataSetChanged();
        // The loading dialog appears only when there is no cached data, so a cached list stays
        // usable while the refresh runs.
        if (actInfos.size() == 0) {
            mProgressDialogUtil.showLoading(mContext, null, true);
        }

        ActManager.getInstance().getServerActInfos(new ActInfoCallBack() {
            @Override
            public void onSuccess(ArrayList<ActInfo> actInfos) {
                mProgressDialogUtil.hideLoading();
                // Server data fully replaces the cached rows.
                mActInfos.clear();
                mActInfos.addAll(actInfos);
                // Read flags are taken from the fresh list before ActManager.clearReadInfo() is
                // called below, so rows show the state they had on arrival.
                setReadMap();
                actAdapter.notifyDataSetChanged();

                ActManager.getInstance().clearReadInfo(); // 清除已阅读
            }

            @Override
            public void onFail(String msg) {
                // Cached rows, if any, stay on screen.
                mProgressDialogUtil.hideLoading();
                ToastUtil.show(msg);
            }
        });
    }

    private void setReadMap(){
        for(ActInfo actInfo:mActInfos)
            readMap.put(actInfo.getActivity_id(), actInfo.isRead());
    }

    /**
     * With the map empty, getView reads isRead() from each ActInfo again on the next draw.
     */
    public void update() {
        readMap.clear();
        actAdapter.notifyDataSetChanged();
    }

    class ActAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mActInfos.size();
        }

        /**
         * Returns null; rows read mActInfos directly by position.
         */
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
            // Rows are recycled, so every field, including the click listener, is set again below
            // for each position.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.game_act_item, null);
            }

            ImageView iconImage = (ImageView) convertView.findViewById(R.id.act_item_image);
            TextView titleTx = (TextView) convertView.findViewById(R.id.act_item_title);
            TextView timeTx = (TextView) convertView.findViewById(R.id.act_item_time);
            ImageView bottomPadding = (ImageView)convertView.findViewById(R.id.act_item_bottom_padding);

            // Only the last row shows the bottom padding strip, for example position 4 of 5 rows.
            bottomPadding.setVisibility(position == getCount()-1 ? VISIBLE : GONE);

            final ActInfo actInfo = mActInfos.get(position);
            // 显示logo
            GameImageLoader.loadLogoIcon(actInfo.getLogo_url(), iconImage);

            int act_id=actInfo.getActivity_id();
            if(!readMap.containsKey(act_id)) // 防止阅读后, 标题颜色变化, 保持最初的未读状态
                readMap.put(act_id, actInfo.isRead());

            // The key was ensured just above, so get returns a value and unboxing does not see
            // null.
            boolean isRead = readMap.get(act_id);
            // Black for read entries, red for unread ones.
            titleTx.setTextColor(isRead ?
                    Color.parseColor("#000000") : Color.parseColor("#e03e3f"));
            titleTx.setText(actInfo.getName());
            timeTx.setText("活动时间：" + actInfo.getTime_duration());

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen gets the activity id, page URL and game id of the clicked
                    // entry.
                    JumpHelper.gotoActDetailActivity(mContext,
                            actInfo.getActivity_id(), actInfo.getUrl(),actInfo.getGame_id());
                }
            });

            return convertView;
        }
    }
}
