/*
 * Searches local songs when the user submits text from the keyboard and shows the matches in a
 * list. init creates a SearchPresenter attached to this activity as its SearchResultView, then
 * builds the list and installs the editor listener. Submitting runs presenter.search with the
 * typed text and hides the keyboard. The presenter's results come back through showResult or
 * showMoreResult, and either one replaces the adapter's data when there is at least one match. The
 * delete icon clears the query and the cancel text closes the screen.
 */
package com.welvelio.music.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.welvelio.music.base.BaseActivity;
import com.welvelio.music.bean.LocalSongBean;
import com.welvelio.music.presenter.SearchPresenter;
import com.welvelio.music.presenter.contract.SearchResultView;
import com.welvelio.music.ui.adapter.LocalSongAdapter;
import com.welvelio.music.ui.view.LatoTextView;
import com.welvelio.music.util.LogUtil;
import com.welvelio.music.util.StatisticsUtil;
import com.musicplayer.enjoy.music.R;

import java.util.List;

public class LocalSearchMusicActivity extends BaseActivity implements SearchResultView {
    @BindView(R.id.search_edit)
    EditText mSearchEdit;
    @BindView(R.id.search_delete_img)
    ImageView mSearchDeleteImg;
    @BindView(R.id.search_cancel_tx)
    LatoTextView mSearchCancelTx;
    @BindView(R.id.recycleview)
    RecyclerView mRecycleview;
    @BindView(R.id.search_history_title_shadow_view)
    View mSearchHistoryTitleShadowView;

    SearchPresenter presenter;
    LocalSongAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.local_search;
    }

    /**
     * Must run before any search is submitted, because the editor listener calls presenter.search.
     */
    private void initPresenter() {
        presenter = new SearchPresenter();
        presenter.attachView(this);
    }

    private void initRecyclerView() {
        adapter = new LocalSongAdapter(LocalSearchMusicActivity.this, getSupportFragmentManager());
        mRecycleview.setLayoutManager(new LinearLayoutManager(this));
        mRecycleview.setAdapter(adapter);
        // A search runs only on the keyboard's search action; the text watcher below reacts to
        // nothing.
        mSearchEdit.setOnEditorActionListener(editorActionListener);
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.search_cancel_tx, R.id.search_delete_img})
    @Optional
    void onViewClicked(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.search_delete_img:
                // Only empties the field; the list keeps the last results because nothing listens
                // for text changes.
                mSearchEdit.setText("");
                break;
            case R.id.search_cancel_tx:
                finish();
                break;
        }
    }

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                    // Returning true on an empty query consumes the action, so no search runs and
                    // the keyboard stays open.
                    if (v.getText().length() == 0) {
                        return true;
                    }
                    // Any non-empty text is passed as typed, with no trimming.
                    String key = v.getText().toString();

                    presenter.search(key);
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus()
                                            .getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
            }
            // After a search, or for any other action, returning false leaves the action
            // unconsumed.
            return false;
        }
    };

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void injectComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        initWindow();
        initPresenter();
        initRecyclerView();
        StatisticsUtil.logEvent("自定义活跃", "本地音乐搜索界面");
    }

    @Override
    public void showMoreResult(List<LocalSongBean> results) {
        // Null or empty results are ignored, so the earlier matches stay on screen.
        if (results != null && results.size() > 0) {
            if (adapter != null)
                adapter.setData(results);
        }
    }

    @Override
    public void showResult(List<LocalSongBean> results) {
        // Logs the match count, then replaces the list; a null or empty result leaves the current
        // list as it is.
        if (results != null && results.size() > 0) {
            LogUtil.log("Search", "" + results.size());
            if (adapter != null)
                adapter.setData(results);
            else
                adapter.setData(null);
        }
    }

    /**
     * Left empty; this screen shows no loading indicator.
     */
    @Override
    public void hideLoading() {

    }
}
