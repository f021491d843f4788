/*
 * Shows the bought-series records from the BUY_SERIES_LIST request in a grid, or a no-data image
 * when there are none. onAttach keeps the activity that every later step uses. The promoter value
 * picks the layout, a two- or three-column grid and the cell spacing. Each onResume fetches the
 * records again, and the reply either hides the grid or fills it. The adapter and its spacing
 * decoration are created once and reused after that.
 */
package com.selneria.android.app.parent;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.vellatro.android.selneria.stb.application.SelneRiaApplication;
import com.selneria.android.app.adapter.BuySeriesAdapter;
import com.selneria.android.app.config.AppConfig;
import com.selneria.android.app.entity.FavoriteItem;
import com.selneria.android.app.entity.FavoriteRequest;
import com.selneria.android.app.entity.FavoriteResponse;
import com.selneria.android.app.uitls.BaiduUtils;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;
import com.selneria.android.app.uitls.Log;
import com.selneria.android.app.uitls.ScreenUtils;
import com.vellatro.android.selneria.stb.R;

import java.util.List;

/** 
 * 购买过的电视剧
 * 
 * 
 */
public class BuySeriesFragment extends Fragment{
    private static final String TAG = BuySeriesFragment.class.getSimpleName();

    private Activity mAct;
    private RecyclerView mListView;
    private BuySeriesAdapter mAdapter;
    private ImageView no_data; 
    /**
     * Read from the application and compared with "70054". SpaceItemDecoration's constructor
     * writes this field too.
     */
    private String promoter = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // mAct is already set here because onAttach runs before onCreateView.
        promoter = ((SelneRiaApplication) mAct.getApplicationContext()).getPromoter();
        if(promoter.equals("70054")){
            view = inflater.inflate(R.layout.buy_series_activity_mitv, container, false);
        }else{
            view = inflater.inflate(R.layout.buy_series_activity, container, false);
        }
        return view;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	
        //测试屏幕分辨率, 可删除
     	DisplayMetrics metric = new DisplayMetrics();
     	mAct.getWindowManager().getDefaultDisplay().getMetrics(metric);
     	int width = metric.widthPixels;  // 屏幕宽度（像素）
     	int height = metric.heightPixels;  // 屏幕高度（像素）
     	int densityDpi = metric.densityDpi;  // 屏幕密度DPI
     	Log.e("liqy", "width=" + width + ", height=" + height + ", densityDpi=" + densityDpi );
     	
        mListView = (RecyclerView) view.findViewById(R.id.series_list);
        no_data = (ImageView) view.findViewById(R.id.no_data);

        GridLayoutManager gridLayoutManager = null;
        // The column count must match the layout inflated in onCreateView, since both test the
        // same promoter value.
        if(promoter.equals("70054")){
            gridLayoutManager = new GridLayoutManager(mAct, 2, GridLayoutManager.VERTICAL, false);
        }else{
            gridLayoutManager = new GridLayoutManager(mAct, 3, GridLayoutManager.VERTICAL, false);
        }
        mListView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAct = activity;
    }
    
    /**
     * Posts a paging request with the token, start index and count, then renders the reply when it
     * arrives.
     */
    private void reqBuySeriesRecord(int start, int offset) {
        String url = AppConfig.BUY_SERIES_LIST;
        FavoriteRequest request = new FavoriteRequest();
        
        String token = ((SelneRiaApplication)mAct.getApplication()).getToken();
        
        request.setToken(token);
        request.setStartIndex(start);
        request.setOffset(offset);
        String param = request.toJsonString();
        
        HttpConnector.httpPost(url , param, new IPostListener() {
			
			@Override
			public void httpReqResult(String result) {
				// A reply that fails to parse or reports failure is dropped, and the views keep
				// what they showed before.
				FavoriteResponse response = GsonUtil.parse(result, FavoriteResponse.class);
				if (response == null || !response.isSucess()) {
					return;
				}
				// The reply arrives later. Once the fragment is detached, getResources() would
				// throw and mAct may be stale, so nothing is touched.
				if (!isAdded()) {
	    		    return;  
	    		}
				List<FavoriteItem> list = response.getList();
				if(list == null || list.size() == 0){
					mListView.setVisibility(View.GONE);
					no_data.setVisibility(View.VISIBLE);
					Toast.makeText(mAct, "暂时没有剧集购买记录", Toast.LENGTH_SHORT).show();
					return;
				}
				// A list after an empty reply shows the grid again.
				mListView.setVisibility(View.VISIBLE);
				no_data.setVisibility(View.GONE);
		        // The first non-empty reply creates the adapter and adds the decoration. Later
		        // replies, one per onResume, only swap the list and select the first item, so
		        // decorations never stack up.
		        if(mAdapter == null){
		        	mAdapter = new BuySeriesAdapter(mAct, list);
		        	mListView.setAdapter(mAdapter);
		        	mListView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.buy_series_item_horizontal_space), 20));
		        }else{
		        	mAdapter.setmLists(list);	
		        	mAdapter.setSelectItem(0);
		        }
			}
        });
    }
    
    @Override
	public void onResume() {
		super.onResume();
		Log.e("liqy", "BuySeriesFragement onResume");
		// Runs on every resume, so coming back to the fragment refreshes the records; only the
		// first 200 are requested.
		reqBuySeriesRecord(0, 200);
		BaiduUtils.onResume(mAct);
	}
    
    @Override
    public void onPause() {
    	super.onPause();
    	Log.e("liqy", "BuySeriesFragement onPause");
    	BaiduUtils.onPause(mAct);
    }
    
	/**
	 * 设置GridView item的间距
	 */
	public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
		private int xspace;
		private int yspace;
		
		/**
		 * Both arguments are converted with dpToPx; for promoter "70054" the horizontal value
		 * becomes 40 before conversion.
		 */
		public SpaceItemDecoration(int xspace, int yspace) {
			promoter = ((SelneRiaApplication) mAct.getApplicationContext()).getPromoter();
			if(promoter.equals("70054")){
				xspace = 40;
			}
			this.xspace = (int)ScreenUtils.dpToPx(mAct, xspace);
			this.yspace = (int)ScreenUtils.dpToPx(mAct, yspace);
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			int itemCountSize = mAdapter.getItemCount();
			int posion = parent.getChildAdapterPosition(view);
			// Each edge gets half the spacing, so neighbouring cells are a full space apart and
			// outer cells keep half; e.g. xspace 30 gives left 15 and right 15.
			outRect.left = xspace / 2;
			outRect.right = xspace / 2;
			outRect.top = yspace / 2;
			outRect.bottom = yspace / 2;
		}
	}
}
