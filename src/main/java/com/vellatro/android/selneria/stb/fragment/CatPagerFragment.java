/*
 * Builds one page of a category pager as a grid of five columns and two rows of poster cells,
 * filled from a ChannelCatListData list. newInstance puts the list into the argument bundle and
 * keeps a Handler and a loading View in static fields, which onDestroy clears again. onCreateView
 * reads the list back, takes the screen size from the application object to scale every cell,
 * margin and badge, and adds ten empty cells to a GridLayout. It then fills the cells in list
 * order through nested checks that stop as soon as the list runs out. Each filled cell stacks an
 * image, a focusable overlay tagged with its entry, a title and an episode-count button.
 */
package com.vellatro.android.selneria.stb.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.application.SelneRiaApplication;
import com.vellatro.android.selneria.stb.entity.channel.ChannelCatListData;
import com.vellatro.android.selneria.stb.utils.LogUtil;
import com.vellatro.android.selneria.stb.view.MyImageLoader;

/**
 * Instances are meant to come from newInstance: a fragment built with the plain constructor has no
 * arguments, so onCreateView would fail when it reads the "content" list.
 */
public class CatPagerFragment extends Fragment {
    private SelneRiaApplication mApp;
    private LayoutInflater infalter;

    private static View mLoadingView;
    private static Handler mHandler;
    /**
     * Cells get ids 101 to 110 from this base, and each cell's overlay gets 1000 plus its position
     * (1001 to 1010), so the two id ranges never overlap.
     */
    private final int ITEM_ID_BASE=100;
    private final int ITEM_1_ID=ITEM_ID_BASE+1;
    private final int ITEM_2_ID=ITEM_ID_BASE+2;
    private final int ITEM_3_ID=ITEM_ID_BASE+3;
    private final int ITEM_4_ID=ITEM_ID_BASE+4;
    private final int ITEM_5_ID=ITEM_ID_BASE+5;
    private final int ITEM_6_ID=ITEM_ID_BASE+6;
    private final int ITEM_7_ID=ITEM_ID_BASE+7;
    private final int ITEM_8_ID=ITEM_ID_BASE+8;
    private final int ITEM_9_ID=ITEM_ID_BASE+9;
    private final int ITEM_10_ID=ITEM_ID_BASE+10;


    private TextView title;
    private MyImageLoader mImageLoader;

    private ImageView pic;
    private RelativeLayout cover_flow_rl;
    
    /**
     * This width and height pair is passed unchanged to MyImageLoader.DisplayImage for every one
     * of the ten cells.
     */
    private static final int tempWidth=160;
    private static final int tempHeigth=220;
    
    private static final int tempWidth2=120;
    private static final int tempHeigth2=160;
    
    private static final int tempWidth3=140;
    private static final int tempHeigth3=150;
    
    private int iv_width;
    
    private int iv_height;
    
	/**
	 * The handler and loading view go into static fields, not the argument bundle. Every instance
	 * therefore shares whatever the most recent newInstance call passed until an instance is
	 * destroyed, which clears both, and they are not restored
	 * from saved state; only the list travels in the arguments.
	 */
	public static CatPagerFragment newInstance(ChannelCatListData datalist,Handler h,View loadingView){
		mHandler=h;
		mLoadingView=loadingView;
		CatPagerFragment newFragment=new CatPagerFragment();
		Bundle bundle=new Bundle();
		// The key "content" must match the one onCreateView reads, and the list must be
		// Serializable to go into the bundle; the arguments survive re-creation of the fragment,
		// unlike the static handler and view.
		bundle.putSerializable("content", datalist);
		newFragment.setArguments(bundle);
		return newFragment;
	}
    /**
     * Nothing extra is written here, so a re-created fragment rebuilds its whole grid from the
     * "content" argument alone.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Static fields would keep the handler and the view, and through the view its context,
        // reachable after the screen is gone; setting them to null releases those references.
        mHandler=null;
        mLoadingView=null;
    }

    /**
     * Builds the page in three passes: inflate the layout and create the empty grid, add ten sized
     * cells in grid order, then fill cells one per list entry. With n entries, cells 1 to min(n,
     * 10) get content and the rest stay as bare frames showing only the grid background; entries
     * past the tenth are never shown. A null list from getList() throws before any cell is filled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	LogUtil.logD("dev_user", "CatFragment CatPagerFragment onCreateView");
    	// The cast and the key rely on newInstance having stored a ChannelCatListData under
    	// "content"; getArguments() is null for a fragment made any other way.
    	ChannelCatListData list=(ChannelCatListData)getArguments().getSerializable("content");
        // Inflating with a null root returns the view unattached; the fragment manager attaches it
        // to the container after this method returns.
        View view = inflater.inflate(R.layout.cat_pager, null);
        // A new loader is created on every onCreateView, so each rebuilt view gets its own loader
        // instance.
        mImageLoader=new MyImageLoader(getActivity());

        infalter=inflater;
        // The cast throws ClassCastException unless the application class is SelneRiaApplication.
        // Its screen size drives every size and margin below.
        mApp=((SelneRiaApplication)getActivity().getApplicationContext());
        // On a 1920 by 1080 screen this gives 1920 * 0.126 = 241.92, truncated to 241, and 1080 *
        // 0.324 = 349.92, truncated to 349; every cell below uses the same two fractions.
        iv_width=(int)(mApp.getScreenWidth()*0.126);
        iv_height=(int)(mApp.getScreenHeight()*0.324);
        RelativeLayout layout=(RelativeLayout)view.findViewById(R.id.cat_pageritem_f);
        final RelativeLayout roott =(RelativeLayout)view.findViewById(R.id.cat_pageritem_rl);
        // The grid is created in code rather than in the layout file, so its size and its cells
        // come entirely from the screen fractions computed here.
        final GridLayout root=new GridLayout(getActivity());
        // Wrap-content lets the grid take the size of its cells plus their margins instead of
        // filling the container.
        final RelativeLayout.LayoutParams lp_1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // With five columns and two rows, GridLayout places children in the order they are added:
        // item_1 to item_5 fill the top row left to right, and item_6 to item_10 fill the bottom
        // row.
        root.setColumnCount(5);
        root.setRowCount(2);
        // The colour shows wherever cells leave gaps, in their margins and in empty cells when the
        // list has fewer than ten entries.
        root.setBackgroundColor(this.getResources().getColor(R.color.user_yel));
        // The grid is attached before its cells are added, and the cells are added before any
        // content, so an empty list still produces the full ten-cell frame.
        roott.addView(root, lp_1);


        // Each cell is a RelativeLayout sized 0.126 of screen width by 0.324 of screen height, the
        // same fractions as iv_width and iv_height; its content layers are added further down.
        RelativeLayout item_1=new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams params_1=new RelativeLayout.LayoutParams((int) (mApp.getScreenWidth()*0.126),(int) (mApp.getScreenHeight()*0.324));
        item_1.setId(ITEM_1_ID);
        // Only this first cell frame is made focusable; in every filled cell the overlay View
        // added later is focusable as well.
        item_1.setFocusable(true);
        item_1.setClickable(true);
        // 0.1 of the width is 192 px on a 1920-wide screen, set on both sides of the first column.
        params_1.leftMargin=(int) (mApp.getScreenWidth()*0.1);
        params_1.rightMargin=(int) (mApp.getScreenWidth()*0.1);
        // GridLayout converts these RelativeLayout params into its own, keeping the width, height
        // and margins.
        root.addView(item_1,params_1);

        RelativeLayout item_2=new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams params_2=new RelativeLayout.LayoutParams((int) (mApp.getScreenWidth()*0.126),(int) (mApp.getScreenHeight()*0.324));
        item_2.setId(ITEM_2_ID);
        item_2.setClickable(true);
        params_2.addRule(RelativeLayout.RIGHT_OF,(item_1.getId()));
        root.addView(item_2,params_2);

        RelativeLayout item_3=new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams params_3=new RelativeLayout.LayoutParams((int) (mApp.getScreenWidth()*0.126),(int) (mApp.getScreenHeight()*0.324));
        item_3.setId(ITEM_3_ID);
        item_3.setClickable(true);
        params_3.addRule(RelativeLayout.RIGHT_OF,(item_2.getId()));
        // The third column gets the same 0.1-width left margin as the first column's sides, 192 px
        // at 1920 wide.
        params_3.leftMargin=(int) (mApp.getScreenWidth()*0.1);
        root.addView(item_3,params_3);

        RelativeLayout item_4=new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams params_4=new RelativeLayout.LayoutParams((int) (mApp.getScreenWidth()*0.126),(int) (mApp.getScreenHeight()*0.324));
        item_4.setId(ITEM_4_ID);
        item_4.setClickable(true);
        params_4.addRule(RelativeLayout.RIGHT_OF,(item_3.getId()));
        // The fourth and fifth columns use a narrower 0.056-width left margin: 1920 * 0.056 =
        // 107.52, so 107 px.
        params_4.leftMargin=(int) (mApp.getScreenWidth()*0.056);
        root.addView(item_4,params_4);
        RelativeLayout item_5=new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams params_5=new RelativeLayout.LayoutParams((int) (mApp.getScreenWidth()*0.126),(int) (mApp.getScreenHeight()*0.324));
        item_5.setId(ITEM_5_ID);
        item_5.setClickable(true);
        params_5.addRule(RelativeLayout.RIGHT_OF,(item_4.getId()));
        params_5.leftMargin=(int) (mApp.getScreenWidth()*0.056);
        root.addView(item_5,params_5);


        // The bottom row starts here; as the sixth child added, item_6 lands in the first column
        // of the second row.
        RelativeLayout item_6=new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams params_6=new RelativeLayout.LayoutParams((int) (mApp.getScreenWidth()*0.126),(int) (mApp.getScreenHeight()*0.324));
        item_6.setId(ITEM_6_ID);
        item_6.setClickable(true);
        params_6.addRule(RelativeLayout.BELOW,(item_1.getId()));
        // This top margin is taken from the screen width, 0.05 of it, which gives 96 px at 1920
        // wide.
        params_6.topMargin=(int) (mApp.getScreenWidth()*0.05);
        root.addView(item_6,params_6);
        RelativeLayout item_7=new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams params_7=new RelativeLayout.LayoutParams((int) (mApp.getScreenWidth()*0.126),(int) (mApp.getScreenHeight()*0.324));
        item_7.setId(ITEM_7_ID);
        item_7.setClickable(true);

        params_7.addRule(RelativeLayout.BELOW,(item_2.getId()));
        params_7.addRule(RelativeLayout.RIGHT_OF,(item_6.getId()));
        // Cells 7 to 10 use 0.06 of the screen width as top margin, 115 px at 1920 wide, against
        // 96 px for cell 6.
        params_7.topMargin=(int) (mApp.getScreenWidth()*0.06);
        params_7.leftMargin=(int) (mApp.getScreenWidth()*0.056);
        root.addView(item_7,params_7);
        RelativeLayout item_8=new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams params_8=new RelativeLayout.LayoutParams((int) (mApp.getScreenWidth()*0.126),(int) (mApp.getScreenHeight()*0.324));
        item_8.setId(ITEM_8_ID);
        item_8.setClickable(true);

        params_8.addRule(RelativeLayout.BELOW,(item_3.getId()));
        params_8.addRule(RelativeLayout.RIGHT_OF,(item_7.getId()));
        params_8.topMargin=(int) (mApp.getScreenWidth()*0.06);
        params_8.leftMargin=(int) (mApp.getScreenWidth()*0.056);
        root.addView(item_8,params_8);
        RelativeLayout item_9=new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams params_9=new RelativeLayout.LayoutParams((int) (mApp.getScreenWidth()*0.126),(int) (mApp.getScreenHeight()*0.324));
        item_9.setId(ITEM_9_ID);
        item_9.setClickable(true);

        params_9.addRule(RelativeLayout.BELOW,(item_4.getId()));
        params_9.addRule(RelativeLayout.RIGHT_OF,(item_8.getId()));
        params_9.topMargin=(int) (mApp.getScreenWidth()*0.06);
        params_9.leftMargin=(int) (mApp.getScreenWidth()*0.056);
        root.addView(item_9,params_9);
        RelativeLayout item_10=new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams params_10=new RelativeLayout.LayoutParams((int) (mApp.getScreenWidth()*0.126),(int) (mApp.getScreenHeight()*0.324));
        item_10.setId(ITEM_10_ID);
        item_10.setClickable(true);

        params_10.addRule(RelativeLayout.BELOW,(item_5.getId()));
        params_10.addRule(RelativeLayout.RIGHT_OF,(item_9.getId()));
        params_10.topMargin=(int) (mApp.getScreenWidth()*0.06);
        params_10.leftMargin=(int) (mApp.getScreenWidth()*0.056);
        root.addView(item_10,params_10);
        
        // Each nested level fills one more cell while the list still has entries left
        final int itemCount=list.getList().size();
        // itemCount1 is a countdown of entries still to place, while itemCount keeps the original
        // size. For a list of 3 it goes 3, 2, 1, 0: cells 1 to 3 are filled, and the fourth check
        // fails, leaving cells 4 to 10 empty.
        int itemCount1=itemCount;
        // An empty list skips the whole block, so no image, overlay, title or button is added to
        // any cell.
        if(itemCount1>0){
        	ImageView item_1_iv=new ImageView(getActivity());
            // The image fills its cell minus the margins set next; being added first, it is drawn
            // beneath the overlay, title and button added after it.
            RelativeLayout.LayoutParams params_1_iv=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            params_1_iv.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // On a 1080-high screen these margins are 21 px above and 37 px below the image, with
            // 19 px left and right at 1920 wide; the larger bottom margin leaves room for the
            // title strip.
            params_1_iv.topMargin=(int)(mApp.getScreenHeight()*0.02);
            params_1_iv.bottomMargin=(int)(mApp.getScreenHeight()*0.035);
            params_1_iv.leftMargin=(int) (mApp.getScreenWidth()*0.01);
            params_1_iv.rightMargin=(int) (mApp.getScreenWidth()*0.01);
            // FIT_XY stretches the picture to exactly fill the image bounds, ignoring its aspect
            // ratio.
            item_1_iv.setScaleType(ImageView.ScaleType.FIT_XY);
            item_1.addView(item_1_iv, params_1_iv);
            // Entry index 0 feeds cell 1; the pattern holds throughout, with cell k showing entry
            // k - 1.
            mImageLoader.DisplayImage(list.getList().get(0).getContentImg(),item_1_iv,tempWidth,tempHeigth);
           // The overlay covers the whole cell above the image and carries the selector
           // background, so focus and press states show across the poster.
           View item_1_v=new View(getActivity());
           RelativeLayout.LayoutParams params_1_v=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
           // ITEM_ID_BASE * 10 + 1 is 1001; cell k's overlay gets 1000 + k.
           item_1_v.setId(ITEM_ID_BASE*10+1);
           // The tag holds the list entry itself, so code that receives this overlay view can
           // reach the entry it stands for.
           item_1_v.setTag(list.getList().get(0));
           item_1_v.setFocusable(true);
           item_1_v.setClickable(true);
            item_1_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
           item_1.addView(item_1_v, params_1_v);
            // Title and count button are added after the overlay, so they are drawn on top of it
            // and stay visible over the selector background.
            TextView item_1_title=new TextView(getActivity());
            RelativeLayout.LayoutParams params_1_tle=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Passing -1 is RelativeLayout.TRUE, the same value the one-argument addRule stores.
            params_1_tle.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
            params_1_tle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            item_1_title.setText(list.getList().get(0).getContentTitle());
            // The title sits 0.02 of the screen height above the cell bottom, 21 px on a 1080-high
            // screen, centred across the full cell width.
            params_1_tle.bottomMargin=(int) (mApp.getScreenHeight()*0.02);
            item_1_title.setGravity(Gravity.CENTER);
            item_1_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
            item_1_title.setTextColor(getResources().getColor(R.color.text_black));
            item_1.addView(item_1_title,params_1_tle);

            Button item_1_btn=new Button(getActivity());
            // The button is 0.4 of the cell width by 0.15 of the cell height: at 1920 by 1080 that
            // is 96.768 to 96 px wide and 52.488 to 52 px high.
            RelativeLayout.LayoutParams params_1_btn=new RelativeLayout.LayoutParams((int)(mApp.getScreenWidth()*0.126*0.4),(int)(mApp.getScreenHeight()*0.324*0.15));
            params_1_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params_1_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // 0.058 of the height, 62 px at 1080 high, lifts the button above the title's 21 px
            // bottom margin; it is pinned to the right edge with a 0.012-width margin, 23 px at
            // 1920 wide.
            params_1_btn.bottomMargin=(int)(mApp.getScreenHeight()*0.058);
            params_1_btn.rightMargin=(int)(mApp.getScreenWidth()*0.012);
            item_1_btn.setBackgroundResource(R.drawable.vod_count);
            // The label joins the "total" string resource, the entry's episode count and the
            // "vod_jishu" string resource, in that order.
            item_1_btn.setText(getResources().getString(R.string.total)+String.valueOf(list.getList().get(0).getEpisodeCount())+getResources().getString(R.string.vod_jishu));
            item_1_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            item_1_btn.setTextColor(getResources().getColor(R.color.nav_regular));
            item_1.addView(item_1_btn,params_1_btn);

            // Each decrement accounts for the entry just placed; the next level runs only if at
            // least one more entry remains.
            itemCount1=itemCount1-1;
            if(itemCount1>0){
		            // Reached only with two or more entries; fills the second top-row cell from
		            // entry index 1, using the same layers, sizes and margins as cell 1.
		            ImageView item_2_iv=new ImageView(getActivity());
		            RelativeLayout.LayoutParams params_2_iv=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		            params_2_iv.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		            params_2_iv.topMargin=(int)(mApp.getScreenHeight()*0.02);
		            params_2_iv.bottomMargin=(int)(mApp.getScreenHeight()*0.035);
		            params_2_iv.leftMargin=(int) (mApp.getScreenWidth()*0.01);
		            params_2_iv.rightMargin=(int) (mApp.getScreenWidth()*0.01);
		            item_2_iv.setScaleType(ImageView.ScaleType.FIT_XY);
		            item_2.addView(item_2_iv, params_2_iv);
		            mImageLoader.DisplayImage(list.getList().get(1).getContentImg(),item_2_iv,tempWidth, tempHeigth);
		            View item_2_v=new View(getActivity());
		            RelativeLayout.LayoutParams params_2_v=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		            item_2_v.setId(ITEM_ID_BASE*10+2);
		            item_2_v.setTag(list.getList().get(1));
		            item_2_v.setFocusable(true);
		            item_2_v.setClickable(true);
		            item_2_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
		           item_2.addView(item_2_v, params_2_v);
		            TextView item_2_title=new TextView(getActivity());
		            RelativeLayout.LayoutParams params_2_tle=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		            params_2_tle.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
			           params_2_tle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		            item_2_title.setText(list.getList().get(1).getContentTitle());
		            params_2_tle.bottomMargin=(int) (mApp.getScreenHeight()*0.02);
		            item_2_title.setGravity(Gravity.CENTER);
		            item_2_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
		            item_2_title.setTextColor(getResources().getColor(R.color.text_black));
		            item_2.addView(item_2_title,params_2_tle);
		
		            Button item_2_btn=new Button(getActivity());
		            RelativeLayout.LayoutParams params_2_btn=new RelativeLayout.LayoutParams((int)(mApp.getScreenWidth()*0.126*0.4),(int)(mApp.getScreenHeight()*0.324*0.15));
			         params_2_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		            params_2_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		            params_2_btn.bottomMargin=(int)(mApp.getScreenHeight()*0.058);
		            params_2_btn.rightMargin=(int)(mApp.getScreenWidth()*0.012);
		            item_2_btn.setBackgroundResource(R.drawable.vod_count);
		            item_2_btn.setText(getResources().getString(R.string.total)+String.valueOf(list.getList().get(1).getEpisodeCount())+getResources().getString(R.string.vod_jishu));
		            item_2_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		            item_2_btn.setTextColor(getResources().getColor(R.color.nav_regular));
		            item_2.addView(item_2_btn,params_2_btn);
	            
	       itemCount1=itemCount1-1;
	       // Third top-row cell, entry index 2, needs at least three entries; its overlay id is
	       // 1003.
	       if(itemCount1>0){
		       ImageView item_3_iv=new ImageView(getActivity());
		       RelativeLayout.LayoutParams params_3_iv=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		       params_3_iv.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		       params_3_iv.topMargin=(int)(mApp.getScreenHeight()*0.02);
		       params_3_iv.bottomMargin=(int)(mApp.getScreenHeight()*0.035);
		       params_3_iv.leftMargin=(int) (mApp.getScreenWidth()*0.01);
		       params_3_iv.rightMargin=(int) (mApp.getScreenWidth()*0.01);
		       item_3_iv.setScaleType(ImageView.ScaleType.FIT_XY);
		       item_3.addView(item_3_iv, params_3_iv);
		       mImageLoader.DisplayImage(list.getList().get(2).getContentImg(),item_3_iv,tempWidth, tempHeigth);
			       View item_3_v=new View(getActivity());
			       RelativeLayout.LayoutParams params_3_v=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			       item_3_v.setId(ITEM_ID_BASE*10+3);
			       item_3_v.setTag(list.getList().get(2));
			       item_3_v.setFocusable(true);
			       item_3_v.setClickable(true);
			        item_3_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
			      item_3.addView(item_3_v, params_3_v);
		       TextView item_3_title=new TextView(getActivity());
		       RelativeLayout.LayoutParams params_3_tle=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			       params_3_tle.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
			       params_3_tle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			       item_3_title.setText(list.getList().get(2).getContentTitle());
			       params_3_tle.bottomMargin=(int) (mApp.getScreenHeight()*0.02);
			       item_3_title.setGravity(Gravity.CENTER);
			       item_3_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
			       item_3_title.setTextColor(getResources().getColor(R.color.text_black));
			       item_3.addView(item_3_title,params_3_tle);
		
			       Button item_3_btn=new Button(getActivity());
			       RelativeLayout.LayoutParams params_3_btn=new RelativeLayout.LayoutParams((int)(mApp.getScreenWidth()*0.126*0.4),(int)(mApp.getScreenHeight()*0.324*0.15));
			       params_3_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			       params_3_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			       params_3_btn.bottomMargin=(int)(mApp.getScreenHeight()*0.058);
			       params_3_btn.rightMargin=(int)(mApp.getScreenWidth()*0.012);
			       item_3_btn.setBackgroundResource(R.drawable.vod_count);
			       item_3_btn.setText(getResources().getString(R.string.total)+String.valueOf(list.getList().get(2).getEpisodeCount())+getResources().getString(R.string.vod_jishu));
			       item_3_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			       item_3_btn.setTextColor(getResources().getColor(R.color.nav_regular));
			       item_3.addView(item_3_btn,params_3_btn);
          
    itemCount1=itemCount1-1;
    // Fourth top-row cell, entry index 3, reached with four or more entries.
    if(itemCount1>0){
	        ImageView item_4_iv=new ImageView(getActivity());
	        RelativeLayout.LayoutParams params_4_iv=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	        params_4_iv.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        params_4_iv.topMargin=(int)(mApp.getScreenHeight()*0.02);
	        params_4_iv.bottomMargin=(int)(mApp.getScreenHeight()*0.035);
		    params_4_iv.leftMargin=(int) (mApp.getScreenWidth()*0.01);
		    params_4_iv.rightMargin=(int) (mApp.getScreenWidth()*0.01);
	        item_4_iv.setScaleType(ImageView.ScaleType.FIT_XY);
	        item_4.addView(item_4_iv, params_4_iv);
	        mImageLoader.DisplayImage(list.getList().get(3).getContentImg(),item_4_iv,tempWidth, tempHeigth);
	        View item_4_v=new View(getActivity());
	        RelativeLayout.LayoutParams params_4_v=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	        item_4_v.setId(ITEM_ID_BASE*10+4);
	        item_4_v.setTag(list.getList().get(3));
	        item_4_v.setFocusable(true);
	        item_4_v.setClickable(true);
	        item_4_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
	       item_4.addView(item_4_v, params_4_v);
	        TextView item_4_title=new TextView(getActivity());
	        RelativeLayout.LayoutParams params_4_tle=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	        params_4_tle.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
		        params_4_tle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        item_4_title.setText(list.getList().get(3).getContentTitle());
	        params_4_tle.bottomMargin=(int) (mApp.getScreenHeight()*0.02);
	        item_4_title.setGravity(Gravity.CENTER);
	        item_4_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
	        item_4_title.setTextColor(getResources().getColor(R.color.text_black));
	        item_4.addView(item_4_title,params_4_tle);
	
	        Button item_4_btn=new Button(getActivity());
	        RelativeLayout.LayoutParams params_4_btn=new RelativeLayout.LayoutParams((int)(mApp.getScreenWidth()*0.126*0.4),(int)(mApp.getScreenHeight()*0.324*0.15));
	        params_4_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        params_4_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        params_4_btn.bottomMargin=(int)(mApp.getScreenHeight()*0.058);
	        params_4_btn.rightMargin=(int)(mApp.getScreenWidth()*0.012);
	        item_4_btn.setBackgroundResource(R.drawable.vod_count);
	        item_4_btn.setText(getResources().getString(R.string.total)+String.valueOf(list.getList().get(3).getEpisodeCount())+getResources().getString(R.string.vod_jishu));
	        item_4_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
	        item_4_btn.setTextColor(getResources().getColor(R.color.nav_regular));
	        item_4.addView(item_4_btn,params_4_btn);
 
        itemCount1=itemCount1-1;
        // Last cell of the top row, entry index 4; a list of exactly five entries fills the top
        // row and leaves the whole bottom row empty.
        if(itemCount1>0){
	        ImageView item_5_iv=new ImageView(getActivity());
	        RelativeLayout.LayoutParams params_5_iv=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	        params_5_iv.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        params_5_iv.topMargin=(int)(mApp.getScreenHeight()*0.02);
	        params_5_iv.bottomMargin=(int)(mApp.getScreenHeight()*0.035);
		    params_5_iv.leftMargin=(int) (mApp.getScreenWidth()*0.01);
		    params_5_iv.rightMargin=(int) (mApp.getScreenWidth()*0.01);
	        item_5_iv.setScaleType(ImageView.ScaleType.FIT_XY);
	        item_5.addView(item_5_iv, params_5_iv);
	        mImageLoader.DisplayImage(list.getList().get(4).getContentImg(),item_5_iv,tempWidth, tempHeigth);
	        View item_5_v=new View(getActivity());
	        RelativeLayout.LayoutParams params_5_v=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	        item_5_v.setId(ITEM_ID_BASE*10+5);
	        item_5_v.setTag(list.getList().get(4));
	        item_5_v.setFocusable(true);
	        item_5_v.setClickable(true);
	        item_5_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
	       item_5.addView(item_5_v, params_5_v);
	        TextView item_5_title=new TextView(getActivity());
	        RelativeLayout.LayoutParams params_5_tle=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	        params_5_tle.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
		        params_5_tle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        item_5_title.setText(list.getList().get(4).getContentTitle());
	        params_5_tle.bottomMargin=(int) (mApp.getScreenHeight()*0.02);
	        item_5_title.setGravity(Gravity.CENTER);
	        item_5_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
	        item_5_title.setTextColor(getResources().getColor(R.color.text_black));
	        item_5.addView(item_5_title,params_5_tle);
	
	        Button item_5_btn=new Button(getActivity());
	        RelativeLayout.LayoutParams params_5_btn=new RelativeLayout.LayoutParams((int)(mApp.getScreenWidth()*0.126*0.4),(int)(mApp.getScreenHeight()*0.324*0.15));
	        params_5_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        params_5_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        params_5_btn.bottomMargin=(int)(mApp.getScreenHeight()*0.058);
	        params_5_btn.rightMargin=(int)(mApp.getScreenWidth()*0.012);
	        item_5_btn.setBackgroundResource(R.drawable.vod_count);
	        item_5_btn.setText(getResources().getString(R.string.total)+String.valueOf(list.getList().get(4).getEpisodeCount())+getResources().getString(R.string.vod_jishu));
	        item_5_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
	        item_5_btn.setTextColor(getResources().getColor(R.color.nav_regular));
	        item_5.addView(item_5_btn,params_5_btn);
 
        itemCount1=itemCount1-1;
        // First bottom-row cell, entry index 5, reached only with six or more entries.
        if(itemCount1>0){
	        ImageView item_6_iv=new ImageView(getActivity());
	        RelativeLayout.LayoutParams params_6_iv=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	        params_6_iv.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        params_6_iv.topMargin=(int)(mApp.getScreenHeight()*0.02);
	        params_6_iv.bottomMargin=(int)(mApp.getScreenHeight()*0.035);
		    params_6_iv.leftMargin=(int) (mApp.getScreenWidth()*0.01);
		    params_6_iv.rightMargin=(int) (mApp.getScreenWidth()*0.01);
	        item_6_iv.setScaleType(ImageView.ScaleType.FIT_XY);
	        item_6.addView(item_6_iv, params_6_iv);
	        mImageLoader.DisplayImage(list.getList().get(5).getContentImg(),item_6_iv,tempWidth, tempHeigth);
	        View item_6_v=new View(getActivity());
	        RelativeLayout.LayoutParams params_6_v=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	        item_6_v.setId(ITEM_ID_BASE*10+6);
	        item_6_v.setTag(list.getList().get(5));
	        item_6_v.setFocusable(true);
	        item_6_v.setClickable(true);
	        item_6_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
	       item_6.addView(item_6_v, params_6_v);
	        TextView item_6_title=new TextView(getActivity());
	        RelativeLayout.LayoutParams params_6_tle=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	        params_6_tle.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
		        params_6_tle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        item_6_title.setText(list.getList().get(5).getContentTitle());
	        params_6_tle.bottomMargin=(int) (mApp.getScreenHeight()*0.02);
	        item_6_title.setGravity(Gravity.CENTER);
	        item_6_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
	        item_6_title.setTextColor(getResources().getColor(R.color.text_black));
	        item_6.addView(item_6_title,params_6_tle);
	
	        Button item_6_btn=new Button(getActivity());
	        RelativeLayout.LayoutParams params_6_btn=new RelativeLayout.LayoutParams((int)(mApp.getScreenWidth()*0.126*0.4),(int)(mApp.getScreenHeight()*0.324*0.15));
	        params_6_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        params_6_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        params_6_btn.bottomMargin=(int)(mApp.getScreenHeight()*0.058);
	        params_6_btn.rightMargin=(int)(mApp.getScreenWidth()*0.012);
	        item_6_btn.setBackgroundResource(R.drawable.vod_count);
	        item_6_btn.setText(getResources().getString(R.string.total)+String.valueOf(list.getList().get(5).getEpisodeCount())+getResources().getString(R.string.vod_jishu));
	        item_6_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
	        item_6_btn.setTextColor(getResources().getColor(R.color.nav_regular));
	        item_6.addView(item_6_btn,params_6_btn);
 
        itemCount1=itemCount1-1;
        // Second bottom-row cell, entry index 6, needs at least seven entries; overlay id 1007.
        if(itemCount1>0){
	        ImageView item_7_iv=new ImageView(getActivity());
	        RelativeLayout.LayoutParams params_7_iv=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	        params_7_iv.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        params_7_iv.topMargin=(int)(mApp.getScreenHeight()*0.02);
	        params_7_iv.bottomMargin=(int)(mApp.getScreenHeight()*0.035);
		    params_7_iv.leftMargin=(int) (mApp.getScreenWidth()*0.01);
		    params_7_iv.rightMargin=(int) (mApp.getScreenWidth()*0.01);
	       item_7_iv.setScaleType(ImageView.ScaleType.FIT_XY);
	       item_7.addView(item_7_iv, params_7_iv);
	        mImageLoader.DisplayImage(list.getList().get(6).getContentImg(),item_7_iv,tempWidth, tempHeigth);
	        View item_7_v=new View(getActivity());
	        RelativeLayout.LayoutParams params_7_v=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	        item_7_v.setId(ITEM_ID_BASE*10+7);
	        item_7_v.setTag(list.getList().get(6));
	        item_7_v.setFocusable(true);
	        item_7_v.setClickable(true);
	        item_7_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
	        item_7.addView(item_7_v, params_7_v);
	        TextView item_7_title=new TextView(getActivity());
	        RelativeLayout.LayoutParams params_7_tle=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	        params_7_tle.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
		        params_7_tle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        item_7_title.setText(list.getList().get(6).getContentTitle());
	        params_7_tle.bottomMargin=(int) (mApp.getScreenHeight()*0.02);
	        item_7_title.setGravity(Gravity.CENTER);
	        item_7_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
	        item_7_title.setTextColor(getResources().getColor(R.color.text_black));
	        item_7.addView(item_7_title,params_7_tle);
	
	        Button item_7_btn=new Button(getActivity());
	        RelativeLayout.LayoutParams params_7_btn=new RelativeLayout.LayoutParams((int)(mApp.getScreenWidth()*0.126*0.4),(int)(mApp.getScreenHeight()*0.324*0.15));
	        params_7_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        params_7_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        params_7_btn.bottomMargin=(int)(mApp.getScreenHeight()*0.058);
	        params_7_btn.rightMargin=(int)(mApp.getScreenWidth()*0.012);
	        item_7_btn.setBackgroundResource(R.drawable.vod_count);
	        item_7_btn.setText(getResources().getString(R.string.total)+String.valueOf(list.getList().get(6).getEpisodeCount())+getResources().getString(R.string.vod_jishu));
	        item_7_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
	        item_7_btn.setTextColor(getResources().getColor(R.color.nav_regular));
	        item_7.addView(item_7_btn,params_7_btn);
 
        itemCount1=itemCount1-1;
        // Third bottom-row cell, entry index 7, reached with eight or more entries.
        if(itemCount1>0){
	        ImageView item_8_iv=new ImageView(getActivity());
	        RelativeLayout.LayoutParams params_8_iv=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	        params_8_iv.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        params_8_iv.topMargin=(int)(mApp.getScreenHeight()*0.02);
	        params_8_iv.bottomMargin=(int)(mApp.getScreenHeight()*0.035);
		    params_8_iv.leftMargin=(int) (mApp.getScreenWidth()*0.01);
		    params_8_iv.rightMargin=(int) (mApp.getScreenWidth()*0.01);
	      item_8_iv.setScaleType(ImageView.ScaleType.FIT_XY);
	      item_8.addView(item_8_iv, params_8_iv);
	        mImageLoader.DisplayImage(list.getList().get(7).getContentImg(),item_8_iv,tempWidth, tempHeigth);
	        View item_8_v=new View(getActivity());
	        RelativeLayout.LayoutParams params_8_v=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	        item_8_v.setId(ITEM_ID_BASE*10+8);
	        item_8_v.setTag(list.getList().get(7));
	        item_8_v.setFocusable(true);
	        item_8_v.setClickable(true);
	        item_8_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
	       item_8.addView(item_8_v, params_8_v);
	        TextView item_8_title=new TextView(getActivity());
	        RelativeLayout.LayoutParams params_8_tle=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	        params_8_tle.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
		        params_8_tle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        item_8_title.setText(list.getList().get(7).getContentTitle());
	        params_8_tle.bottomMargin=(int) (mApp.getScreenHeight()*0.02);
	        item_8_title.setGravity(Gravity.CENTER);
	        item_8_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
	        item_8_title.setTextColor(getResources().getColor(R.color.text_black));
	        item_8.addView(item_8_title,params_8_tle);
	
	        Button item_8_btn=new Button(getActivity());
	        RelativeLayout.LayoutParams params_8_btn=new RelativeLayout.LayoutParams((int)(mApp.getScreenWidth()*0.126*0.4),(int)(mApp.getScreenHeight()*0.324*0.15));
	        params_8_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        params_8_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        params_8_btn.bottomMargin=(int)(mApp.getScreenHeight()*0.058);
	        params_8_btn.rightMargin=(int)(mApp.getScreenWidth()*0.012);
	        item_8_btn.setBackgroundResource(R.drawable.vod_count);
	        item_8_btn.setText(getResources().getString(R.string.total)+String.valueOf(list.getList().get(7).getEpisodeCount())+getResources().getString(R.string.vod_jishu));
	        item_8_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
	        item_8_btn.setTextColor(getResources().getColor(R.color.nav_regular));
	        item_8.addView(item_8_btn,params_8_btn);
 
        itemCount1=itemCount1-1;
        // Fourth bottom-row cell, entry index 8, needs at least nine entries.
        if(itemCount1>0){
	        ImageView item_9_iv=new ImageView(getActivity());
	        RelativeLayout.LayoutParams params_9_iv=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	        params_9_iv.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        params_9_iv.topMargin=(int)(mApp.getScreenHeight()*0.02);
	        params_9_iv.bottomMargin=(int)(mApp.getScreenHeight()*0.035);
		    params_9_iv.leftMargin=(int) (mApp.getScreenWidth()*0.01);
		    params_9_iv.rightMargin=(int) (mApp.getScreenWidth()*0.01);
	       item_9_iv.setScaleType(ImageView.ScaleType.FIT_XY);
	       item_9.addView(item_9_iv, params_9_iv);
	        mImageLoader.DisplayImage(list.getList().get(8).getContentImg(),item_9_iv,tempWidth, tempHeigth);
	        View item_9_v=new View(getActivity());
	        RelativeLayout.LayoutParams params_9_v=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	        item_9_v.setId(ITEM_ID_BASE*10+9);
	        item_9_v.setTag(list.getList().get(8));
	        item_9_v.setFocusable(true);
	        item_9_v.setClickable(true);
	        item_9_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
	        item_9.addView(item_9_v, params_9_v);
	        TextView item_9_title=new TextView(getActivity());
	        RelativeLayout.LayoutParams params_9_tle=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	        params_9_tle.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
		        params_9_tle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        item_9_title.setText(list.getList().get(8).getContentTitle());
	        params_9_tle.bottomMargin=(int) (mApp.getScreenHeight()*0.02);
	        item_9_title.setGravity(Gravity.CENTER);
	        item_9_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
	        item_9_title.setTextColor(getResources().getColor(R.color.text_black));
	        item_9.addView(item_9_title,params_9_tle);
	
	        Button item_9_btn=new Button(getActivity());
	        RelativeLayout.LayoutParams params_9_btn=new RelativeLayout.LayoutParams((int)(mApp.getScreenWidth()*0.126*0.4),(int)(mApp.getScreenHeight()*0.324*0.15));
	        params_9_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        params_9_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        params_9_btn.bottomMargin=(int)(mApp.getScreenHeight()*0.058);
	        params_9_btn.rightMargin=(int)(mApp.getScreenWidth()*0.012);
	        item_9_btn.setBackgroundResource(R.drawable.vod_count);
	        item_9_btn.setText(getResources().getString(R.string.total)+String.valueOf(list.getList().get(8).getEpisodeCount())+getResources().getString(R.string.vod_jishu));
	        item_9_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
	        item_9_btn.setTextColor(getResources().getColor(R.color.nav_regular));
	        item_9.addView(item_9_btn,params_9_btn);
 
        itemCount1=itemCount1-1;
        // Deepest level: the last cell takes entry index 9 when the list has ten or more entries;
        // any entries from index 10 on get no cell.
        if(itemCount1>0){
	        ImageView item_10_iv=new ImageView(getActivity());
	        RelativeLayout.LayoutParams params_10_iv=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	        params_10_iv.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        params_10_iv.topMargin=(int)(mApp.getScreenHeight()*0.02);
	        params_10_iv.bottomMargin=(int)(mApp.getScreenHeight()*0.035);
		    params_10_iv.leftMargin=(int) (mApp.getScreenWidth()*0.01);
		    params_10_iv.rightMargin=(int) (mApp.getScreenWidth()*0.01);
	      item_10_iv.setScaleType(ImageView.ScaleType.FIT_XY);
	      item_10.addView(item_10_iv, params_10_iv);
	        mImageLoader.DisplayImage(list.getList().get(9).getContentImg(),item_10_iv,tempWidth, tempHeigth);
	        View item_10_v=new View(getActivity());
	        RelativeLayout.LayoutParams params_10_v=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	        // 100 * 10 + 10 gives 1010, the highest overlay id, still clear of the cell ids 101 to
	        // 110.
	        item_10_v.setId(ITEM_ID_BASE*10+10);
	        item_10_v.setTag(list.getList().get(9));
	        item_10_v.setFocusable(true);
	        item_10_v.setClickable(true);
	        item_10_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
	        item_10.addView(item_10_v, params_10_v);
	        TextView item_10_title=new TextView(getActivity());
	        RelativeLayout.LayoutParams params_10_tle=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	      params_10_tle.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
		        params_10_tle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        item_10_title.setText(list.getList().get(9).getContentTitle());
	        params_10_tle.bottomMargin=(int) (mApp.getScreenHeight()*0.02);
	        item_10_title.setGravity(Gravity.CENTER);
	        item_10_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
	        item_10_title.setTextColor(getResources().getColor(R.color.text_black));
	       item_10.addView(item_10_title,params_10_tle);
	
	       Button item_10_btn=new Button(getActivity());
	       RelativeLayout.LayoutParams params_10_btn=new RelativeLayout.LayoutParams((int)(mApp.getScreenWidth()*0.126*0.4),(int)(mApp.getScreenHeight()*0.324*0.15));
	       params_10_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	       params_10_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	       params_10_btn.bottomMargin=(int)(mApp.getScreenHeight()*0.058);
	       params_10_btn.rightMargin=(int)(mApp.getScreenWidth()*0.012);
	       item_10_btn.setBackgroundResource(R.drawable.vod_count);
	       item_10_btn.setText(getResources().getString(R.string.total)+String.valueOf(list.getList().get(9).getEpisodeCount())+getResources().getString(R.string.vod_jishu));
	       item_10_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
	       item_10_btn.setTextColor(getResources().getColor(R.color.nav_regular));
	       item_10.addView(item_10_btn,params_10_btn);
        }
            }
        }
            }
        }
            }
        }
            }
        }
            }
        
        // Gravity on the container places the grid, its only code-added child, at the top and
        // centred horizontally; this runs after all cells are built and does not depend on the
        // list size.
        roott.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
        // The returned view holds the fully built grid; images may still arrive later through the
        // loader after the view is returned.
        return view;
    }
}
