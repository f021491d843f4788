/*
 * Shows the playback history in a vertical list, loaded once when the activity is created.
 * initView sets up the back button and the list, then posts a request carrying the token, the
 * profile id, start 0 and offset 200. A successful non-empty reply installs a new adapter, selects
 * the first row and, after 200 ms, gives that row focus. An empty reply shows the no-data view and
 * hides the back button. The list is not reloaded on resume, so it only refreshes when the
 * activity is recreated.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.selneria.android.app.adapter.RecordPlayAdapter;
import com.selneria.android.app.config.AppConfig;
import com.selneria.android.app.entity.RecordItem;
import com.selneria.android.app.entity.RecordRequest;
import com.selneria.android.app.entity.RecordResponse;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;
import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.application.SelneRiaApplication;

import java.util.List;

/**
 * 播放历史activity
 */
public class PlayHistroyActivity extends Activity {
    private static final String TAG = PlayHistroyActivity.class.getSimpleName();

    private ImageButton btnBack;

    private RecyclerView mListView;
    private RecordPlayAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_histroy_activity);
        initView();
    }

    private void initView() {
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayHistroyActivity.this.finish();
            }
        });
        // 获取列表对象
        mListView = (RecyclerView) findViewById(R.id.history_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(PlayHistroyActivity.this);
        mListView.setLayoutManager(layoutManager);
        // Called from initView, so the history is requested only once per onCreate.
        int startIndex = 0;
        int offset = 200;
        reqPlayRecord(startIndex, offset);
    }

    private void reqPlayRecord(int startIndex, int offset) {
        String url = AppConfig.WATCH_HISTORY_NEW;
        RecordRequest recordRequest = new RecordRequest();
        String token = ((SelneRiaApplication) getApplication()).getToken();
        recordRequest.setToken(token);
        // Unlike the token alone, the profile id also goes into the request.
        int profileId = ((SelneRiaApplication) getApplication()).getProfileId();
        recordRequest.setProfileId(profileId);
        recordRequest.setStartIndex(startIndex);
        recordRequest.setOffset(offset);
        String json = recordRequest.toJsonString();
        HttpConnector.httpPost(url, json, new IPostListener() {
            @Override
            public void httpReqResult(String response) {
                RecordResponse recordResponse = GsonUtil.parse(response, RecordResponse.class);
                // A failed parse or an unsuccessful reply leaves the list blank with no message.
                if (recordResponse != null && recordResponse.isSucess()) {
                    List<RecordItem> lists = recordResponse.getData().getList();
                    // The list view stays visible but empty here, since no adapter has been set.
                    if (lists == null || lists.size() == 0) {
                        findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                        btnBack.setVisibility(View.GONE);
                        Toast.makeText(PlayHistroyActivity.this, "暂时没有播放记录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A new adapter is built for each successful reply and replaces any earlier
                    // one.
                    mAdapter = new RecordPlayAdapter(PlayHistroyActivity.this, lists,true);
                    mListView.setAdapter(mAdapter);
                    btnBack.clearFocus();
                    mAdapter.setSelectItem(0);
                    // Row views exist only after the RecyclerView lays out the new adapter, so
                    // getChildAt(0) is read later. The null check covers a layout still unfinished
                    // after 200 ms.
                    mListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View selectItem = mListView.getChildAt(0);
                            if (selectItem != null) {
                                selectItem.requestFocus();
                            }
                        }
                    }, 200);
                }
            }
        });
    }
}
