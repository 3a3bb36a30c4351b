/*
 * Shows a two-level news list for the column of type "0232". During control setup it looks up that
 * column's children in the content provider. Each child whose typeid starts with "02" is replaced
 * by its first grandchild whose typeid starts with "01"; any other child is used as is. The ids of
 * the chosen columns are joined into menuId. initData then restarts a CursorLoader for type-1
 * resources in those menus and rebuilds list_allNews when rows arrive. A pull-to-refresh reloads
 * the same columns and starts a RefreshRunnable whose message to the handler ends the refresh.
 */
package com.calvivio.lndangzheng.beian.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.olive.tools.android.CommonHelper;
import com.calvivio.dangzheng.Fragment.BaseFragment;
import com.calvivio.dangzheng.dao.BusinessDataBase;
import com.calvivio.dangzheng.entity.CommonColumn;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.dangzheng.pulltorefresh.librabry.PullToRefreshBase;
import com.calvivio.lndangzheng.beian.thread.Format0232DataRunnbale;
import com.calvivio.dangzheng.uitls.CommonColumnUtils;
import com.calvivio.dangzheng.uitls.CommonNewsUtils;
import com.calvivio.lndangzheng.beian.adapter.ParentListViewAdapter;
import com.calvivio.lndangzheng.beian.dao.BAContentProvider;
import com.calvivio.lndangzheng.beian.thread.RefreshRunnable;
import com.calvivio.lndangzheng.beian.view.ParentListView;
import com.calvivio.lndangzheng.entity.CommonElement;
import com.calvivio.lndangzheng.utils.DZSettings;
import com.calvivio.lndangzheng.utils.NewsUtils;

import java.util.ArrayList;
import java.util.List;

public class ColumnListFragment0232 extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>{

    protected LinearLayout contentView;
    protected ParentListView parentListView;
    
    protected String classid;
    protected String classname;
    
    /**
     * Display columns chosen in initCtrolAndSkin, in list02 order; list02 holds every child of
     * classid. Both lists are passed to initData again on each refresh.
     */
    protected List<CommonColumn> list_showColumn = new ArrayList<CommonColumn>();
    List<CommonColumn> list02 = new ArrayList<CommonColumn>();

    protected ParentListViewAdapter parentListViewAdapter;
    
    protected Format0232DataRunnbale resRunnable = null;
  protected Format0232DataRunnbale resRunnable1 = null;
  private int count = 0;
  /**
   * Quoted, comma-separated column ids such as 'a','b', read directly by the loader's selection
   * string.
   */
  String menuId = "";
    
    //刷新用的handler和线程
    protected Handler handler = new Handler()
    {
        // Any message, whatever its content, ends the pull state; onRefresh hands this handler to
        // RefreshRunnable.
        public void handleMessage(Message msg) { 
            //刷新结束，去除所有pull选项
            super.handleMessage(msg);
            parentListView.onRefreshComplete();
        }
    };
    
    @Override
    public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated layout is cached, so coming back to this fragment reuses the same view tree
        // instead of inflating it again. It first leaves the wrapper of its last creation.
        if(contentView==null){
            contentView=(LinearLayout)inflater.inflate(R.layout.fragment_column_list0232, null);
        } else if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    
    protected void initCtrolAndSkin(View v)
    {
        super.initCtrolAndSkin(v);
        parentListView=(ParentListView)v.findViewById(R.id.lv_parent);
        parentListView.setOnRefreshListener(this);
        CommonHelper.getMidNotSecret(getActivity());
        String code=DZSettings.getInstance().AREA_CODE;
        
        // The argument value is only a fallback: it is replaced below whenever the provider holds
        // a column with typeid 0232.
        classid=getArguments().getString("menuId");
        classname=getArguments().getString("columnname");
        Cursor nCursor = getActivity().getContentResolver().query(BAContentProvider.COLUMN_URI, null, "typeid=?", new String[]{"0232"}, null);
        
        if(nCursor==null||nCursor.getCount()==0){
            System.out.println("=+==+++++=>>>>>>>>>>>>>>>abcdefghijklmnopq");
        }
        
        // If several columns have typeid 0232, the first row returned wins.
        if(CommonColumnUtils.getColumnList(nCursor)!=null&&CommonColumnUtils.getColumnList(nCursor).size()>0)
        {
        classid=CommonColumnUtils.getColumnList(nCursor).get(0).getColumnId();
        }
        if(nCursor!=null){
            nCursor.close();
        }
        
        // With an empty classid nothing is queried and no adapter is set on the list.
        if(!TextUtils.isEmpty(classid)){
            Cursor cursor = getActivity().getContentResolver().query(BAContentProvider.COLUMN_URI, null, "parentId=?", new String[]{classid}, null);
            
            list02.clear();
            
            list02.addAll(CommonColumnUtils.getColumnList(cursor));
            cursor.close();
            
            // onLoadFinished later refills list_allNews and calls notifyDataSetChanged on this
            // adapter.
            parentListViewAdapter = new ParentListViewAdapter(getActivity(), list_allNews );
            
            parentListView.setAdapter(parentListViewAdapter);
            
            list_showColumn.clear();
            // Reset so that a second setup does not append to ids left over from the first.
            menuId = "";
            //收集要显示的栏目，并拼出 menuId 查询列表
            for(int i=0;i<list02.size();i++){
                // Example: child A with typeid "0201" has grandchildren with typeids "0301" and
                // "0102", so the "0102" grandchild is used; child B with typeid "0101" is used
                // itself. The result is menuId "'<grandchild id>','<B id>'".
                if(list02.get(i).getTypeid().startsWith("02"))
                {
                Cursor mCursor = getActivity().getContentResolver().query(BAContentProvider.COLUMN_URI, null,
                        "parentId=?", new String[] {list02.get(i).getColumnId()}, null);
                List<CommonColumn> list_show = CommonColumnUtils.getColumnList(mCursor);
                for(int j=0;j<list_show.size();j++){
                    if(list_show.get(j).getTypeid().startsWith("01")){
                    menuId+="'"+list_show.get(j).getColumnId()+"',";
                    list_showColumn.add(list_show.get(j));
                    // Only the first matching grandchild of each child is taken.
                    break;
                    }
                }
                
                if(mCursor!=null){
                    mCursor.close();
                    
                }
                }
                else
                {
                    menuId+="'"+list02.get(i).getColumnId()+"',";
                    list_showColumn.add(list02.get(i));
                }
            }
            //去除最后的逗号
            if(menuId.length()>0){
                // Drops the trailing comma left by the last append, so "'a','b'," becomes
                // "'a','b'".
                menuId=menuId.substring(0, menuId.length()-1);
            }
            initData(list_showColumn,list02);
        }
    }
    
  //初始化
    protected void initData(final List<CommonColumn> list_all01, final List<CommonColumn> list_source) {
        // Each call restarts this fragment's one loader, which replaces and destroys the one before.
        getLoaderManager().restartLoader(0, null,
                new LoaderManager.LoaderCallbacks<Cursor>() {

                    // The selection reads the menuId field, not list_all01; the list only decides
                    // whether a loader is created at all.
                    @Override
                    public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
                        CursorLoader loader1 = null;
                        // A query is built for one or more display columns; with none, no loader
                        // is created.
                        if (list_all01 != null && list_all01.size() > 0) {
                        	list_all01.get(0).getColumnId();
                            loader1 = new CursorLoader(mActivity, BAContentProvider.RES_URI, null,
                                      "(menuId in (" + ColumnListFragment0232.this.menuId + "))  and type=1   ", null, null);
                        }

                        return loader1;
                    }

                    @Override
                    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
                        // A null or empty cursor leaves list_allNews untouched, so the rows
                        // already on screen stay.
                        if (c != null && c.getCount() > 0) {
                            System.out.println("=======>>>>" + c.getCount());
                            BusinessDataBase.getInstance(getActivity());
                            count = 0;
                            CommonNewsUtils.getNewsList(c);
                            new CommonElement();
                            list_allNews.clear();
                            // Cleared first so a reload replaces the elements instead of adding
                            // duplicates. Parent and child elements are built from the cursor, the
                            // display columns and all child columns.
                            list_allNews.addAll(NewsUtils.get0232NewsList(c, list_all01,list_source));
                            parentListViewAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onLoaderReset(Loader<Cursor> arg0) {
                        // When the loader's data goes away the adapter is detached, so the list
                        // stops reading from it.
                        parentListView.setAdapter(null);
                    }
                });
    }
    
    /**
     * 封装父条目和子条目的数据
     */
    
    protected List<CommonElement> list_allNews = new ArrayList<CommonElement>();
    
    /**下拉刷新*/
    @Override
    public void onRefresh(PullToRefreshBase<ListView> arg0) {
       // Reuses the columns computed during setup; the column tree itself is not queried again.
       initData(list_showColumn,list02);
        // The refresh ends when the runnable messages the handler, not when the loader finishes.
        RefreshRunnable runnbale = new RefreshRunnable(handler);
        new Thread(runnbale).start();
    }
}
