/*
 * Screen that lists the CocosPlay games returned by the SDK in a ListView. onCreate initializes
 * the SDK for this activity, sets up the title and adapter, then requests the list. The success
 * callback replaces the backing list and notifies the adapter, which builds CosGameItemCell rows
 * from it. A failure only shows a toast and leaves the list as it was.
 */
package com.talvavia.gamecenter.module.cocos;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.chukong.cocosplay.tiny.CocosPlayGameInfo;
import com.chukong.cocosplay.tiny.CocosPlayTiny;
import com.chukong.cocosplay.tiny.callback.CocosPlayRequestGameInfoListListener;
import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.base.BaseActivity;
import com.talvavia.gamecenter.module.view.TitleView;
import com.talvavia.gamecenter.util.LogUtil;
import com.talvavia.gamecenter.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CosGameTestActivity  extends BaseActivity{
	private ListView listView ;
	private CosAdapter adapter ;
	
	private List<CocosPlayGameInfo> mGames = new ArrayList<CocosPlayGameInfo>() ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cos_test) ;
		
		CocosPlayTiny.initCocosPlaySDK(this);
		
		init();
		update();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void init(){
		initTitle() ;
		initView() ;
	}
	
	private void initTitle() {
		TitleView titleView = (TitleView) findViewById(R.id.activity_cos_tl);
		titleView.setTitle("Cos") ;
		titleView.setBackClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish() ;
			}
			
		});
	}
	
	private void initView(){
		listView = (ListView) findViewById(R.id.activity_cos_list) ;
		adapter = new CosAdapter() ;
		listView.setAdapter(adapter);
	}
	
	private void update(){
		CocosPlayTiny.requestGameInfoList(0, Integer.MAX_VALUE, new CocosPlayRequestGameInfoListListener() {
			
			@Override
			public void onSuccessOfRequestGameInfoList(List<CocosPlayGameInfo> gameInfoList) {
				LogUtil.i("777", "requestGameInfoList onSuccess, size="+gameInfoList.size());
				// Clearing before adding makes a repeated request replace the entries rather than
				// append to them, so entries never duplicate.
				mGames.clear();
				mGames.addAll(gameInfoList);
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void onFailureOfRequestGameInfoList() {
				ToastUtil.show("获取cos游戏失败");
			}
		}) ;
	}
	
	
	class CosAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The row count follows mGames, so the list stays empty until a request succeeds.
			return mGames.size();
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
			// Only a null convertView creates a new cell; recycled rows are CosGameItemCell
			// instances made here and are updated in place.
			if(convertView == null){
				convertView = new CosGameItemCell(mContext);
			}
			
			CosGameItemCell cell = (CosGameItemCell)convertView ;
			cell.update(mGames.get(position));
			
			return convertView;
		}
	}
}
