/*
 * Offers a grid of videos for offline download, received as a parcelable list plus a label through
 * showOfflineActivity. On each resume a loader checks every video's folder under the download
 * directory on a background thread. It passes the resulting icon states to the adapter in list
 * order. Tapping an uncached item queues a UrlM3U8Task with the download manager and rescans so
 * the icon changes. The top bar action opens DownLoadActivity.
 */
package com.lorbenix.animation.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.meldarex.android.common.utils.FileUtils;
import com.google.gson.Gson;
import com.lorbenix.animation.R;
import com.lorbenix.animation.adapter.FavDownloadBaseGridAdapter;
import com.lorbenix.animation.adapter.OfflineGridAdapter;
import com.lorbenix.animation.app.App;
import com.lorbenix.animation.app.GlobalConstants;
import com.lorbenix.animation.model.M3u8;
import com.lorbenix.animation.model.VideoEntity;
import com.lorbenix.animation.video.download.UrlM3U8Task;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineGridActivity extends FavDownloadBaseActivity implements LoaderManager.LoaderCallbacks<List<GlobalConstants.IconState>>{

    private ProgressDialog mProgressDialog = null;
    private String mLabel;
    private OfflineGridAdapter mAdapter;

    public static void showOfflineActivity(Context context, ArrayList<VideoEntity> list,String label) {
        Intent intent = new Intent(context, OfflineGridActivity.class);
        intent.putParcelableArrayListExtra("videolist", list);
        intent.putExtra("label", label);
        context.startActivity(intent);

    }

    @Override
    protected void init(){
        // mList and mLabel are filled from the intent before super.init() runs. If the intent has
        // no extras, both keep their previous values.
        if (getIntent()!= null && getIntent().getExtras() != null) {
            mList = getIntent().getParcelableArrayListExtra("videolist");
            mLabel = getIntent().getStringExtra("label");
        }
        super.init();
        mSelf = this;
        getTopBar().setTitle(R.string.offline);
        getTopBar().setActionImageResource(R.drawable.download_icon_offline);
    }

    @Override
    public int getType() {
        return TYPE_NORMAL;
    }

    @Override
    protected String getLabel(String label) {
        return mLabel;
    }

    @Override
    public FavDownloadBaseGridAdapter getAdapter(){
        // The adapter is kept in mAdapter because both the click handler and onLoadFinished use
        // it.
        mAdapter = new OfflineGridAdapter(mSelf,mList);
        return  mAdapter;
    }


    @Override
    public void setListviewItemClickListener(ListView listview){

    }

    @Override
    public boolean onTopBarItemSelected(int button) {
        if(button == 2){
            DownLoadActivity.start(this);
        }
        return true;
    }


    @Override
    public void setGridviewItemClickListener(GridView gridView){
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only CANCEL, the uncached state, reacts to a tap.
                switch (mAdapter.getIconState(position)){
                    case DOWNLOADING:   //已经在缓存队列中，点击不响应
                        break;
                    case DOWNLOAD_COMPLETED:
                        break;
                    case CANCEL:    //未缓存，添加下载

                        mList.get(position).getUrl();

                        // The dialog is dismissed as soon as addTask returns, within the same
                        // click.
                        mProgressDialog = ProgressDialog.show(OfflineGridActivity.this, "下载", "正在添加下载", true);

                        VideoEntity entity = mList.get(position);
                        final UrlM3U8Task task = new UrlM3U8Task(entity);
                        App.mDownloadManager.addTask(task);
                        mProgressDialog.dismiss();
                        Toast.makeText(OfflineGridActivity.this,"添加下载成功",Toast.LENGTH_LONG).show();
                        // Restarting the loader under the same id used in onResume reruns the
                        // folder scan, so the tapped item's icon reflects its new task. The local
                        // video manager is reloaded as well.
                        OfflineGridActivity.this.getSupportLoaderManager().restartLoader(hashCode(), null, OfflineGridActivity.this);
                        App.mLocalVideoManager.reload();


                        break;
                }
            }
        });
    }

    @Override
    public void updateIconsState(){

    }

    @Override
    public Loader<List<GlobalConstants.IconState>> onCreateLoader(int i, Bundle bundle) {
        // Each video yields exactly one state in list order, so states[i] matches mList[i]. A
        // video's folder is the download directory plus the hash code of its URL. Any failure,
        // such as a null URL, leaves that entry as CANCEL.
        Loader<List<GlobalConstants.IconState>> loader = new AsyncTaskLoader<List<GlobalConstants.IconState>>(OfflineGridActivity.this) {
            @Override
            public List<GlobalConstants.IconState> loadInBackground() {
                List<GlobalConstants.IconState> states = new ArrayList<GlobalConstants.IconState>();
                File file = App.instance.getVideoDownloadDir();
                for(VideoEntity en:mList) {
                    GlobalConstants.IconState state = GlobalConstants.IconState.CANCEL;
                    try {
                        String path = file.getPath() + File.separator + en.getUrl().hashCode();
                        File dir = new File(path);
                        state = getIconState(dir);
                    }
                    catch (Exception e){

                    }
                    states.add(state);
                }
                return states;
            }
            @Override
            protected void onStartLoading() {
                // AsyncTaskLoader does no work by itself, so forceLoad is called every time
                // loading starts.
                forceLoad();
            }
        };
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<List<GlobalConstants.IconState>> listLoader, List<GlobalConstants.IconState> iconStates) {
        // The cast holds because loadInBackground always builds an ArrayList.
        mAdapter.updateIconState((ArrayList<GlobalConstants.IconState>) iconStates);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // The activity's hashCode serves as the loader id, so this restart and the one after
        // adding a task replace the same loader.
        getSupportLoaderManager().restartLoader(hashCode(), null, this);

    }

    @Override
    public void onLoaderReset(Loader<List<GlobalConstants.IconState>> listLoader) {
    }
    /**
     * A missing, unreadable or empty info file means CANCEL. With info present, an empty m3u8 file
     * means DOWNLOADING. Otherwise the playlist's EXTINF entries are counted and each .j file in
     * the folder subtracts one, and zero left means DOWNLOAD_COMPLETED. Any failure in the m3u8
     * stage, such as a missing playlist, still ends as DOWNLOADING because the info exists.
     */
    GlobalConstants.IconState getIconState(File dir){
        String info = "";
        GlobalConstants.IconState state;
        try {
            String string = FileUtils.readFile(dir.getPath() +File.separator + "info", "utf-8").toString();
            info = string;

            if(TextUtils.isEmpty(info)) {
                state = GlobalConstants.IconState.CANCEL;
            }
            else {
                VideoEntity infoEntity = new Gson().fromJson(info, VideoEntity.class);

                try {
                    string = FileUtils.readFile(dir.getPath() + File.separator + "m3u8", "utf-8").toString();
                    if(TextUtils.isEmpty(string)){
                        return GlobalConstants.IconState.DOWNLOADING;
                    }
                    M3u8 m3u8 = M3u8.readFrom(string);
                    int sum = m3u8.getExtinfs().size();

                    // each downloaded segment is stored as a ".j" file
                    File[] fs = dir.listFiles();
                    for(File f : fs){
                        if(f.getPath().endsWith(".j")){
                            sum--;
                        }
                    }
                    if(sum == 0){
                        return GlobalConstants.IconState.DOWNLOAD_COMPLETED;
                    }
                    // Example: 10 segments with 4 .j files leaves sum at 6, so progress is
                    // 100*(10-6)/10 = 40 and the state stays DOWNLOADING.
                    infoEntity.setProgress((int)(100 * (m3u8.getExtinfs().size() - sum)/m3u8.getExtinfs().size()));
                }
                catch (Exception e){

                }

                state  = GlobalConstants.IconState.DOWNLOADING;
            }
        }
        catch (Exception e){
            state = GlobalConstants.IconState.CANCEL;
        }
        return  state;
    }
}
