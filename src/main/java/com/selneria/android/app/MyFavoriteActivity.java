/*
 * Shows the user's favorites in a four-column grid and reloads them from the server each time the
 * activity resumes. onResume sends the app token with start 0 and offset 200, and the callback
 * parses the reply. An empty list shows the no-data view and hides the back button and the grid; a
 * non-empty one fills the grid. The adapter and the spacing decoration are created on the first
 * non-empty reply, and later replies reuse that adapter. The promoter value read in onCreate picks
 * the layout, and when it equals "70054" it also halves the item spacing.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.selneria.android.app.adapter.MyFavoriteAdapter;
import com.selneria.android.app.config.AppConfig;
import com.selneria.android.app.entity.FavoriteItem;
import com.selneria.android.app.entity.FavoriteRequest;
import com.selneria.android.app.entity.FavoriteResponse;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;
import com.selneria.android.app.uitls.ScreenUtils;
import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.application.SelneRiaApplication;

import java.util.List;

public class MyFavoriteActivity extends Activity {
    private static final String TAG = MyFavoriteActivity.class.getSimpleName();

    private ImageButton btnBack;

    private RecyclerView mListView;
    private MyFavoriteAdapter mAdapter;
    private String promoter ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView because it chooses the layout. SpaceItemDecoration reads it
        // again later.
        promoter = ((SelneRiaApplication) getApplicationContext()).getPromoter();
        if (promoter.equals("70054")) {
            setContentView(R.layout.my_favorite_activity_mitv);
        } else {
            setContentView(R.layout.my_favorite_activity);
        }
        initView();
    }

    private void initView() {
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFavoriteActivity.this.finish();
            }
        });
        mListView = (RecyclerView) findViewById(R.id.favorite_list);
        // Four columns, vertical scrolling, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
        mListView.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void onResume() {
        // The request runs on every resume, so returning from another screen refreshes the list.
        int startIndex = 0;
        int offset = 200;
        reqFavoriteRecord(startIndex, offset);
        super.onResume();
    }

    private void reqFavoriteRecord(int startIndex, int offset) {
        String url = AppConfig.FAVORITE_LIST_NEW;
        FavoriteRequest favoriteRequest = new FavoriteRequest();
        String token = ((SelneRiaApplication) getApplication()).getToken();
        favoriteRequest.setToken(token);
        favoriteRequest.setStartIndex(startIndex);
        favoriteRequest.setOffset(offset);
        String json = favoriteRequest.toJsonString();
        HttpConnector.httpPost(url, json, new IPostListener() {
            @Override
            public void httpReqResult(String response) {
                FavoriteResponse recordResponse = GsonUtil.parse(response, FavoriteResponse.class);
                // If the reply fails to parse or is not successful, the screen is left exactly as
                // it was, with no message.
                if (recordResponse != null && recordResponse.isSucess()) {
                    List<FavoriteItem> lists = recordResponse.getList();
                    // A null or empty list switches to the empty state and returns before any
                    // adapter is touched.
                    if (lists == null || lists.size() == 0) {
                        findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                        btnBack.setVisibility(View.GONE);
                        mListView.setVisibility(View.GONE);
                        Toast.makeText(MyFavoriteActivity.this, "暂时没有收藏记录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A list after an empty reply shows them again.
                    findViewById(R.id.no_data).setVisibility(View.GONE);
                    btnBack.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.VISIBLE);
                    // Only the first non-empty reply builds the adapter and adds the decoration.
                    // Calling addItemDecoration on each refresh would stack another decoration and
                    // add to the gaps every time.
                    if (mAdapter == null) {
                        mAdapter = new MyFavoriteAdapter(MyFavoriteActivity.this, lists);
                        mListView.setAdapter(mAdapter);
                        mListView.addItemDecoration(new SpaceItemDecoration(40, 40));
                        // Takes focus off the back button and has the adapter mark position 0, so
                        // selection starts in the grid.
                        btnBack.clearFocus();
                        mAdapter.setSelectItem(0);
                    } else {
                        // Later replies replace the adapter's list, and notifyDataSetChanged
                        // redraws all items.
                        mAdapter.setmLists(lists);
                        mAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }
    /**
     * 自定义间距
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int xspace;
        private int yspace;

        /**
         * Arguments are in dp. For promoter "70054" they are halved first, so 40 becomes 20 before
         * conversion.
         */
        public SpaceItemDecoration(int xspace, int yspace) {
            if (promoter.equals("70054")) {
                xspace = xspace/2;
                yspace=yspace/2;
            }
            this.xspace = (int) ScreenUtils.dpToPx(MyFavoriteActivity.this, xspace);
            this.yspace = (int) ScreenUtils.dpToPx(MyFavoriteActivity.this, yspace);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int itemCount = mAdapter.getItemCount();
            int itemPosition = parent.getChildAdapterPosition(view);

            // Each side gets half the gap, so two neighbours are a full gap apart and the outer
            // edges get half. Example: a converted xspace of 80 gives 40 per side, 80 between
            // items.
            outRect.left = xspace / 2;
            outRect.right = xspace / 2;

            outRect.top = yspace / 2;
            outRect.bottom = yspace / 2;
        }
    }
}
