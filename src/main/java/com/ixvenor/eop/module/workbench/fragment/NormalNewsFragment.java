/*
 * Shows one named list of items in a pull-to-refresh list. The list name comes from the fragment
 * arguments and is sent with every GetList, GetDetail and UpdateHitsCount request. The initial
 * load and pull-down both go through refreshData, which empties newBeanList and restarts paging,
 * while pull-up asks for the page after currentPageID. getNewsList parses each reply into NewBean
 * rows appended to the list the adapter draws. A row tap bumps its read count, locks the list and
 * opens the item through getDetail, after which the hit is reported; onResume unlocks the list and
 * redraws it.
 */
package com.ixvenor.eop.module.workbench.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallaza.oaapp.R;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.core.okhttp.HttpManager;
import com.briroza.platform.framework.core.okhttp.callback.StringCallback;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.view.pulltorefresh.PullToRefreshBase;
import com.briroza.platform.framework.view.pulltorefresh.PullToRefreshListView;
import com.ixvenor.eop.module.workbench.activity.NewDetailActivity;
import com.ixvenor.eop.module.workbench.activity.NewsActivity;
import com.ixvenor.eop.module.workbench.adapter.NormalNewsAdapter;
import com.ixvenor.eop.module.workbench.domain.OANewsManager;
import com.ixvenor.eop.module.workbench.model.NewBean;
import com.ixvenor.eop.utils.Json2ObjUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NormalNewsFragment extends Fragment {
    private ArrayList<NewBean> newBeanList;
    private PullToRefreshListView pullToRefreshListView;
    private NormalNewsAdapter adapter;
    private String currentPageID = "";
    /**
     * Bundle key under which newInstance stores the list name and onCreate reads it back.
     */
    private static String ARG_PARAM = "listName";
    /**
     * Stays "" when the fragment was created without arguments, and is then sent as an empty
     * listName value.
     */
    private String listName = "";
    private ListView refreshableView;

    public NormalNewsFragment() {

    }

    /**
     * Keeping the name in the arguments bundle rather than a plain field lets onCreate read it
     * again when the system recreates the fragment.
     */
    public static NormalNewsFragment newInstance(String listName) {
        Bundle args = new Bundle();
        NormalNewsFragment fragment = new NormalNewsFragment();
        args.putString(ARG_PARAM, listName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            listName = getArguments().getString(ARG_PARAM);
        }
        newBeanList = new ArrayList<>();
        adapter = new NormalNewsAdapter(getActivity(), newBeanList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
        View emptyView = inflater.inflate(R.layout.message_list_loading, null);
        pullToRefreshListView.setEmptyView(emptyView);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.d(NormalNewsFragment.class.getSimpleName(), "onPullDownToRefresh");
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.d(NormalNewsFragment.class.getSimpleName(), "onPullUpToRefresh");
                getNewsList(currentPageID);
            }
        });
        refreshableView = pullToRefreshListView.getRefreshableView();
        refreshableView.setAdapter(adapter);
        // The first load goes through refreshData, so the adapter is told about the cleared list
        // before the first page request.
        refreshData();
        refreshableView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Locked until a detail request fails or the fragment resumes, which stops a
                // double tap from opening two detail screens.
                refreshableView.setEnabled(false);
                // Subtracting one is needed because position 0 of this list view is treated as a
                // non-data row; position 1 maps to newBeanList index 0.
                NewBean newBean = newBeanList.get(position - 1);
                int num;
                // Unparseable or missing counts restart from 0, so a bean with no HistCount shows
                // 1 after the tap; the bumped value lives only on the bean.
                try {
                    num = Integer.parseInt(newBean.getReadCount());
                } catch (NumberFormatException e) {
                    num = 0;
                }
                newBean.setReadCount(String.valueOf(num + 1));
                getDetail(newBean.getId());
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        return rootView;
    }

    private void refreshData() {
        newBeanList.clear();
        adapter.notifyDataSetChanged();
        currentPageID = "";
        getNewsList(currentPageID);
    }

    private void getDetail(String id) {
        // Uses the same account rule as getNewsList; for listName Events and item 42 the query
        // ends in ItemID=42&listName=Events.
        String url = NewsActivity.newsBaseUrl() + "/GetDetail?account=" + (CommonHelper.isWorker() ? OANewsManager.PUBLIC_AD_ACCOUNT : CommonHelper.getAdName()) + "&ItemID=" + id + "&listName=" + listName;
        HttpManager.getJson(url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.d(NormalNewsFragment.class.getSimpleName(), "GetDetail error:" + e.getMessage());
                refreshableView.setEnabled(true);
            }

            @Override
            public void onResponse(String response) {
                Log.d(NormalNewsFragment.class.getSimpleName(), "GetDetail response:" + response);
                JSONObject jsonRoot = null;
                try {
                    // Only the first ItemsList entry is used; a missing ItemsList or an empty
                    // array throws JSONException, which re-enables the list instead of opening
                    // anything.
                    jsonRoot = Json2ObjUtils.getJsonByXml(response);
                    JSONArray array = jsonRoot.getJSONArray("ItemsList");
                    JSONObject jsonObject = array.getJSONObject(0);
                    String url = jsonObject.optString("CNBody");
                    String title = jsonObject.optString("CNTitle");
                    String newsId = jsonObject.optString("ID");
                    JSONArray pictures = jsonObject.optJSONArray("Files");

                    // A detached fragment cannot start an activity, so a late reply is ignored.
                    if (getActivity() == null) {
                        return;
                    }

                    Intent intent = new Intent(getActivity(), NewDetailActivity.class);
                    // A non-empty Files array opens its first entry as a file. Otherwise a CNBody
                    // that ends in .html or starts with http is loaded as an address, so a body
                    // beginning with http counts as one even without the .html ending. Anything
                    // else is shown as inline HTML with its title and id.
                    if (pictures != null && pictures.length() != 0) {
                        intent.putExtra("file", true);
                        intent.putExtra("url", pictures.getString(0));
                    } else {
                        if (url.endsWith(".html") || url.startsWith("http")) {
                            intent.putExtra("url", url);
                        } else {
                            intent.putExtra("html", url);
                            intent.putExtra("title", title);
                            intent.putExtra("id", newsId);
                        }
                    }
                    startActivity(intent);
                    // Runs only once the detail screen is started, so failed or dropped replies do
                    // not count a view.
                    updateHitsCount(id);
                } catch (JSONException e) {
                    refreshableView.setEnabled(true);
                    XLog.e(e);
                }
            }
        });
    }

    /**
     * Reports one view for the item in this list; replies and errors are only logged.
     */
    private void updateHitsCount(String id) {
        String url = NewsActivity.newsBaseUrl() + "/UpdateHitsCount?ItemID=" + id + "&listName=" + listName;
        HttpManager.getJson(url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.d(NormalNewsFragment.class.getSimpleName(), "UpdateHitsCount error:" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Log.d(NormalNewsFragment.class.getSimpleName(), "UpdateHitsCount response:" + response);
            }
        });
    }


    private void getNewsList(String pageID) {
        // "0" is the end-of-data marker set below, so pulling up after the last page only stops
        // the spinner.
        if ("0".equals(pageID)) {
            pullToRefreshListView.onRefreshComplete();
            return;
        }
        String accout = CommonHelper.isWorker() ? OANewsManager.PUBLIC_AD_ACCOUNT : CommonHelper.getAdName();
        String url = NewsActivity.newsBaseUrl() + "/GetList?listName=" + listName + "&account=" + accout + "&pageID=" + pageID;
        HttpManager.getJson(url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.d(NormalNewsFragment.class.getSimpleName(), "GetList error:" + e.getMessage());
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onResponse(String response) {
                JSONObject jsonRoot = null;
                try {
                    jsonRoot = Json2ObjUtils.getJsonByXml(response);
                    JSONArray array = jsonRoot.getJSONArray("ItemsList");
                    // Rows are appended in reply order, and each row's PageID replaces the cursor,
                    // so only the last row's value counts. PageIDs 3 then 9 make the next pull-up
                    // request pageID=9, while an empty last PageID sets "0". An empty ItemsList
                    // leaves the cursor as it was.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        NewBean bean = new NewBean();
                        String date = jsonObject.optString("Created");
                        String imageUrl = jsonObject.optString("DisplayPicture");
                        String readcount = jsonObject.optString("HistCount");
                        String title = jsonObject.optString("CNTitle");
                        String modifyDate = jsonObject.optString("ModifyDate");
                        String createDate = jsonObject.optString("Created");
                        String newsId = jsonObject.optString("ID");
                        bean.setDate(date);
                        bean.setImageUrl(imageUrl);
                        bean.setReadCount(readcount);
                        bean.setTitle(title);
                        bean.setModifyDate(modifyDate);
                        bean.setCreateDate(createDate);
                        bean.setId(newsId);
                        newBeanList.add(bean);

                        //如果为空则表示无更多可加载
                        currentPageID = jsonObject.optString("PageID");
                        if ("".equals(currentPageID)) {
                            currentPageID = "0";
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    XLog.e(e);
                }
                // Ends the pull gesture after both a good reply and a parse failure; onError ends
                // it when the request fails.
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // Redraws bumped read counts and lifts the lock set by the item click when returning from
        // the detail screen.
        adapter.notifyDataSetChanged();
        refreshableView.setEnabled(true);
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        currentPageID = "";
        newBeanList.clear();
    }

    /**
     * This and the following overrides call the superclass first and then pass the event to the
     * Sensors Data tracking helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
