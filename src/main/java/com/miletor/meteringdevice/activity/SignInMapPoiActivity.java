/*
 * Lets the user pick an attendance address from nearby points of interest or from a keyword
 * search, and returns the chosen PoiItem to the caller under the "address" extra with
 * SELECT_ADDRESS_RESPONSE_CODE. LocationUtil, built with the handler, reports a position. The
 * handler marks that position on the map and starts a category search around it. Search results
 * arrive asynchronously in onPoiSearched, which adds pages to one of two caches chosen by loadType
 * (0 nearby, 1 keyword) and then copies that cache into poiList, the list the adapter shows.
 * Pull-down reloads from page 0, pull-up asks for the next page, and clearing the keyword box
 * restores the nearby list from its cache.
 */
package com.miletor.meteringdevice.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.adapter.MapAddressAdapter;
import com.miletor.meteringdevice.finals.IntValues;
import com.miletor.meteringdevice.modle.User;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.LocationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤地图poi搜索资讯
 */
public class SignInMapPoiActivity extends Activity implements View.OnClickListener, PoiSearch.OnPoiSearchListener,PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener{

    private ImageView iv_back;

    private TextView tv_title;

    private ImageView iv_todo;

    private EditText et_keywords;

    private ImageView btn_search;

    private PullToRefreshListView lv_list;

    private ImageView iv_delete;

    private MapAddressAdapter adapter;

    private LocationUtil locationUtil;
    //地图资源
    private MapView mv_screen;
    /**
     * Set once in initMap; addMarker and the camera moves in the handler rely on it.
     */
    private AMap aMap = null;
    //接受到的列表资源
    private List<PoiItem> poiList = null;
    //地图poi缓存列表
    private List<PoiItem> mapCacheList = null;
    //搜索poi缓存列表
    private List<PoiItem> searchCacheList = null;
    /**
     * The next page to request in each mode. Each counter advances only when a page returns at
     * least one item. Example: page 0 brings 20 items, the counter becomes 1, and the next pull-up
     * asks for page 1.
     */
    private int currentMapPage = 0;
    private int currentSearchPage = 0;
    //poi加载类型（地图poi,搜素poi）
    private int loadType = 0;
    //poi中心位置坐标
    private LatLonPoint latLonPoint = null;
    //首次定位资讯
    private AMapLocation amapLocation = null;
    //poi搜索类型
    private String typeStr = "购物服务|生活服务|体育休闲服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施";
    //poi搜索对象
    private PoiSearch poiSearch = null;
    //poi查询对象
    private PoiSearch.Query query = null;

    private User user;

    /**
     * Runs on the main thread. LOCATION_SUCCESS carries the location result from LocationUtil,
     * LOCATION_FAIL an error text, and 2001 is posted when the keyword box is cleared.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The fix becomes the search centre (latLonPoint), the marker position and the source
            // of the city for later queries.
            if(msg.what == IntValues.LOCATION_SUCCESS){
                amapLocation = (AMapLocation) msg.obj;
                if (amapLocation != null) {
                    double latitude = amapLocation.getLatitude();
                    double longitude = amapLocation.getLongitude();
                    latLonPoint = new LatLonPoint(latitude,longitude);
                    LatLng myPoi = new LatLng(latitude, longitude);
                    //添加定位图标
                    addMarker(myPoi, amapLocation.getPoiName());
                    //移动地图到定位位置中心点
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myPoi, 16));
                    //关键字搜索
                    currentMapPage = 0;
                    // A fresh fix restarts the nearby list from page 0, even if a keyword search
                    // was showing.
                    loadType = 0;
                    keywordSearch(null, amapLocation);
                }else {
                    // The dialog opened in onCreate is closed here because no search follows to
                    // close it.
                    dismissLoading();
                    toastTip(SignInMapPoiActivity.this, "定位失败,请重新尝试");
                }
            }
            if(msg.what == IntValues.LOCATION_FAIL){
                dismissLoading();
                String errorMsg = (String) msg.obj;
                toastTip(SignInMapPoiActivity.this, errorMsg);
            }
            // Sent by EditChangedListener when the keyword box becomes empty; it restores the
            // nearby results from mapCacheList without a new query.
            if(msg.what == 2001){
                loadType = 0;
                et_keywords.setText("");
                poiList.clear();
                if(mapCacheList != null && mapCacheList.size()>0){
                    poiList.addAll(mapCacheList);
                }
                adapter.notifyDataSetChanged();
                searchCacheList.clear();
                // Must come last: setText("") above re-enters afterTextChanged, whose else branch
                // shows the button again.
                iv_delete.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = ContextData.getUser();
        setContentView(R.layout.activity_signinmappoi);
        // Messages are handled on the main thread after onCreate returns, by which time poiList,
        // adapter and aMap exist for the handler.
        locationUtil = new LocationUtil(this, handler);
        initViews();
        mv_screen = (MapView) findViewById(R.id.signinmappoi_mapview);
        // MapView must receive the activity's lifecycle calls; this call and the overrides below
        // forward them.
        mv_screen.onCreate(savedInstanceState);
        // Both caches exist before any search can call back into onPoiSearched, which clears and
        // appends to them without null checks.
        if(mapCacheList == null){
            mapCacheList = new ArrayList<>();
        }
        if(searchCacheList == null){
            searchCacheList = new ArrayList<>();
        }
        initMap();
        // The dialog stays up until the first location message or search result closes it.
        loading();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        iv_back = (ImageView) findViewById(R.id.view_control_back);
        tv_title = (TextView) findViewById(R.id.view_control_title);
        iv_todo = (ImageView) findViewById(R.id.view_control_todo);
        iv_todo.setBackgroundResource(R.drawable.sure_icon);
        et_keywords = (EditText) findViewById(R.id.signinmappoi_keywords);
        btn_search = (ImageView) findViewById(R.id.signinmappoi_search);
        iv_delete = (ImageView) findViewById(R.id.signinmappoi_delete);
        iv_delete.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_title.setText("新增");
        // The confirm button starts hidden, so a choice is normally made by tapping a list row.
        iv_todo.setVisibility(View.INVISIBLE);
        iv_todo.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        lv_list = (PullToRefreshListView) findViewById(R.id.signinmappoi_list);
        lv_list.setOnRefreshListener(this);
        // BOTH enables pull-down, which reloads page 0, and pull-up, which loads the next page.
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_list.setEmptyView(findViewById(R.id.signinmappoi_emptylayout));
        lv_list.setOnItemClickListener(this);
        if(poiList == null){
            poiList = new ArrayList<>();
        }
        adapter = new MapAddressAdapter(this, poiList);
        lv_list.setAdapter(adapter);
        et_keywords.addTextChangedListener(new EditChangedListener());
    }

    @Override
    public void onClick(View v) {
        if(v == iv_back){
            finish();
        }else if(v == iv_todo){
            Intent intent = new Intent();
            // Returns the first entry of the current list.
            intent.putExtra("address", poiList.get(0));
            setResult(IntValues.SELECT_ADDRESS_RESPONSE_CODE, intent);
            finish();
        }else if(v == btn_search){
            String keywords = et_keywords.getText().toString().trim();
            // Blank or whitespace-only input is refused before loadType changes, so the current
            // list mode is kept.
            if(TextUtils.isEmpty(keywords)){
                Toast.makeText(this,"请输入搜索内容",Toast.LENGTH_SHORT).show();
                return;
            }
            // Keyword mode with page 0 makes onPoiSearched clear searchCacheList before it stores
            // the new results.
            loadType = 1;
            currentSearchPage = 0;
            loading();
            //关键字搜素poi
            keywordSearch(keywords, amapLocation);
            hintKeyboard();
        }else if(v == iv_delete){
            // Same reset as message 2001. setText("") also fires the text watcher, which may post
            // 2001 and run it again.
            loadType = 0;
            et_keywords.setText("");
            poiList.clear();
            if(mapCacheList != null && mapCacheList.size()>0){
                poiList.addAll(mapCacheList);
            }
            adapter.notifyDataSetChanged();
            searchCacheList.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mv_screen.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mv_screen.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mv_screen.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mv_screen.onResume();
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // Guarded so that repeat calls keep the existing map. The fixed start point only fills the
        // screen until the handler moves the camera to the located position.
        if (aMap == null) {
            aMap = mv_screen.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            //初始坐标用于初始化画面
            LatLng p1 = new LatLng(34.270000, 108.930000);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(p1, 16));
        }
    }

    /**
     * 搜索数据
     * @param keywords
     * @param aMapLocation
     */
    private void keywordSearch(String keywords, AMapLocation aMapLocation){
        //关键字搜索
        if(loadType == 0){
            // Nearby mode: the keyword is empty and the typeStr category list filters the results,
            // limited to the located city when a fix exists; the keywords argument is not read.
            if(aMapLocation != null){
                query=new PoiSearch.Query("", typeStr, aMapLocation.getCity());
            }else {
                query=new PoiSearch.Query("", typeStr, "");
            }
            query.setPageNum(currentMapPage);//当前加载的页码
        }else {
            // Keyword mode: there is no category filter, so any point matching the text in the
            // city can come back.
            if(aMapLocation != null){
                query = new PoiSearch.Query(keywords, "", aMapLocation.getCity());
            }else {
                query = new PoiSearch.Query(keywords, "", "");
            }
            query.setPageNum(currentSearchPage);//当前加载的页码
        }
        // Results are ordered by distance, 20 per page.
        query.setDistanceSort(true);
        query.setPageSize(20);//每页20条数据
        // A new PoiSearch is made for each call. query stays in the field so onPoiSearched can
        // match a result to the latest request.
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // Without a fix no bound is set, so results are not centred on the user.
        if(latLonPoint != null){
            poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint,0,true));
        }
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // A code of 1000 marks success. Any other code, and any result that is not matched, still
        // ends the refresh and closes the dialog at the bottom.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Ignores a result whose query does not equal the latest one stored in the field,
                // such as a nearby page arriving after a keyword search started.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    //取得搜索到的poiitems
                    List<PoiItem> poiItems = result.getPois();
                    if(loadType == 0){
                        // Page 0 means a fresh load, so the cache is emptied first; later pages
                        // are appended.
                        if(currentMapPage == 0){
                            mapCacheList.clear();
                        }
                        if (poiItems != null && poiItems.size() > 0) {
                            currentMapPage ++;
                            mapCacheList.addAll(poiItems);
                        }
                    }else {
                        if(currentSearchPage == 0){
                            searchCacheList.clear();
                        }
                        if (poiItems != null && poiItems.size() > 0) {
                            currentSearchPage ++;
                            searchCacheList.addAll(poiItems);
                        }
                    }
                    // The shown list always mirrors the active mode's cache, so the nearby and
                    // keyword sets never mix.
                    if(loadType == 0){
                        poiList.clear();
                        poiList.addAll(mapCacheList);
                    }else {
                        poiList.clear();
                        poiList.addAll(searchCacheList);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // Runs on every callback so the pull header and the loading dialog close after failures
        // too.
        lv_list.onRefreshComplete();
        dismissLoading();
    }

    /**
     * 页面提醒
     */
    private void toastTip(Context context, String tipstr) {
        Toast.makeText(context, tipstr, Toast.LENGTH_SHORT).show();
    }

    /**
     * 增加marker图示
     */
    private void addMarker(LatLng myPoi, String currentAddress) {
        if (aMap != null) {
            // Clears all earlier overlays so only one position marker is shown.
            aMap.clear();
            aMap.addMarker(new MarkerOptions().position(
                    myPoi).icon(BitmapDescriptorFactory.fromView(getMyView(currentAddress))).draggable(true));
        }
    }

    /**
     * 取得标记view
     * @param address
     * @return
     */
    private View getMyView(String address) {
        // Builds the marker's bitmap source from view_mapmarker, with a fixed label text.
        View view=getLayoutInflater().inflate(R.layout.view_mapmarker, null);
        TextView tv_name = (TextView) view.findViewById(R.id.mapaddress_name);
        tv_name.setText("当前位置");
        return view;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Pull-down restarts the active mode at page 0. In keyword mode, an empty box only shows a
        // toast and starts no search.
        if(loadType == 0){
            currentMapPage = 0;
            keywordSearch(null, amapLocation);
        }else {
            currentSearchPage = 0;
            String keywords = et_keywords.getText().toString().trim();
            if(TextUtils.isEmpty(keywords)){
                Toast.makeText(this,"请输入搜索内容",Toast.LENGTH_SHORT).show();
            }else {
                keywordSearch(keywords, amapLocation);
            }
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Pull-up keeps the page counter, so the page after the last non-empty one is requested
        // and appended.
        if(loadType == 0){
            keywordSearch(null, amapLocation);
        }else {
            String keywords = et_keywords.getText().toString().trim();
            if(TextUtils.isEmpty(keywords)){
                Toast.makeText(this,"请输入搜索内容",Toast.LENGTH_SHORT).show();
            }else {
                keywordSearch(keywords, amapLocation);
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // PullToRefreshListView puts its header at position 0, so row n of poiList arrives as
        // position n+1 and position 0 is ignored. Example: tapping the first address gives
        // position 1 and returns poiList.get(0).
        if(poiList.size()>0 && position<=poiList.size() && position>0){
            Intent intent = new Intent();
            intent.putExtra("address", poiList.get(position-1));
            setResult(IntValues.SELECT_ADDRESS_RESPONSE_CODE, intent);
            finish();
        }
    }

    /**
     * Watches the keyword box. isCanrunCode lets an emptied box post message 2001 once, and any
     * non-empty change shows the delete button and re-arms the flag. Example: typing "a" and then
     * deleting it posts 2001 once; the handler's setText("") then reaches afterTextChanged with
     * the flag down and only re-arms it.
     */
    class EditChangedListener implements TextWatcher {

        private CharSequence temp;//监听前的文本
        private boolean isCanrunCode = true;
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0 && isCanrunCode) {
                handler.sendEmptyMessage(2001);
                isCanrunCode = false;
            }else {
                iv_delete.setVisibility(View.VISIBLE);
                isCanrunCode = true;
            }
        }
    }

    /**
     * Holds the dialog shown most recently; dismissLoading closes that one.
     */
    private ProgressDialog loading = null;

    /**
     * 加载提醒
     */
    private void loading() {
        loading = ContextData.progressBar(this);
        loading.show();
    }

    /**
     * 加载对话框消失
     */
    private void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    /**
     * 收起键盘
     */
    private void hintKeyboard() {
        //收起键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only if one is active and a focused view with a window token exists;
        // otherwise nothing happens.
        if (imm.isActive()&&getCurrentFocus()!=null){
            if (getCurrentFocus().getWindowToken()!=null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
