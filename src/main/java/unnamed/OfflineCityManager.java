/*
 * Loads the list of downloadable cities from a bundled asset into a DownloadManager. It then
 * starts, pauses and resumes offline map downloads by city name. Lookups scan downloader.cityInfos
 * either by exact spelling or by containment of the full name. A match is appended to cities and
 * to downloader.items and then started at its index. ProgressHandler receives the downloader's
 * progress messages and forwards status and percent to the ProgressListener given to the
 * constructor.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.networkbench.agent.impl.instrumentation.JSONObjectInstrumentation;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 离线城市管理器
 *
 */
public final class OfflineCityManager {
    //城市已加入任务。
    ArrayList<CityEntry> cities = new ArrayList<CityEntry>();
    //离线下载管理。
    DownloadManager downloader;
    //进度回调处理
    Handler handler = new ProgressHandler(this);

    /**
     * 用户自己实现。
     */
    public interface ProgressListener {
        void onProgress(int status, int percent);
    }

    ProgressListener listener;

    /**
     * 构造函数。
     *
     * @param context  上下文
     * @param listener 进度回调
     */
    public OfflineCityManager(Context context, ProgressListener listener) {
        // The handler field is initialised before the constructor body runs, so it exists when it
        // is passed to the downloader here.
        this.downloader = new DownloadManager(context, handler);
        this.listener = listener;
        // Loading errors are printed and swallowed, so construction completes even if the list
        // fails to load.
        loadCityList(context);
    }

    /**
     * 加载内置的json文件，即离线下载城市列表。
     *
     * @param context 上下文。
     */
    private void loadCityList(Context context) {
        try {
            // The asset is read as text in chunks of MAX_SIZE chars and then parsed as one JSON
            // object.
            InputStream is = context.getAssets().open("1010.png");
            InputStreamReader isr = new InputStreamReader(is);
            StringBuffer sb = new StringBuffer();
            char[] ch = new char[MAX_SIZE];
            while (isr.read(ch) > 0) {
                sb.append(ch);
            }
            isr.close();

            JSONObject dlObj = JSONObjectInstrumentation.init(sb.toString());
            downloader.load(dlObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 开始下载地图。
     *
     * @param name 目的地城市名。
     * @return 下载状态，true表示开始，否则表示下载无效。
     */
    public boolean startByName(String name) {
        // Returns false, with no side effects, when no city matches.
        CityInfo info = findExact(name);
        if (info != null) {
            startTask(info);
            return true;
        }
        return false;
    }

    /**
     * @param name 模糊城市名称
     * @return boolean
     */
    public boolean startByFuzzyName(String name) {
        CityInfo info = findFuzzy(name);
        if (info != null) {
            startTask(info);
            return true;
        }
        return false;
    }

    /**
     * 启动下载
     *
     * @param info 城市信息
     */
    private void startTask(CityInfo info) {
        // The task's index equals its position in downloader.items; with three tasks already
        // queued it gets index 3, and startAt(size - 1) then starts that same entry.
        cities.add(info);
        DownloadItem task = new DownloadItem(info);
        task.setIndex(downloader.items.size());
        task.status = 2;
        downloader.items.add(task);
        downloader.startAt(downloader.items.size() - 1);
    }

    /**
     * 精确查找
     *
     * @param name 城市名称
     * @return 城市信息
     */
    public CityInfo findExact(String name) {
        for (CityInfo i : downloader.cityInfos) {
            // Matching compares the spelling field, not the name, and is case-sensitive. The first
            // match in list order wins.
            if (i.getSpell().equals(name)) {
                return i;
            }
        }
        return null;
    }

    /**
     * 模糊查找
     *
     * @param name 城市名称
     * @return 城市信息
     */
    public CityInfo findFuzzy(String name) {
        String n;
        for (CityInfo i : downloader.cityInfos) {
            n = i.getFullName();
            // A city matches when its full name contains the query or the query contains its full
            // name, so "X" and "XY" match each other either way round. The first such city in list
            // order is returned, and a null name makes contains throw.
            if (n.contains(name)) {
                return i;
            } else if (name.contains(n)) {
                return i;
            }
        }
        return null;
    }

    /**
     * 暂停第一个任务。
     */
    public void pause() {
        // Only the task at index 0 is paused, whichever task was started last.
        downloader.pauseAt(0);
    }

    /**
     * 根据模糊城市名称下载
     *
     * @param name 城市名称
     */
    public void resumeByName(String name) {
        // Unlike startByFuzzyName, this builds a fresh DownloadItem and passes it to startItem
        // without adding it to cities or items.
        CityInfo citi = findFuzzy(name);
        if (citi != null) {
            DownloadItem task = new DownloadItem(citi);
            downloader.startItem(task);
        }
    }

    public void removeByName(String name) {
    }

    public ArrayList<CityEntry> getDownloadList() {
        // Returns the downloader's list itself, so changes made by the caller are seen by the
        // downloader.
        return downloader.completedCities;
    }

    public ArrayList<CityEntry> getCities() {
        return this.cities;
    }

    /**
     * 开始任务。
     */
    public void resumeAll() {
        downloader.resumeAll();
    }

    /**
     * 启动最后一个任务。
     */
    public void restartLast() {
        // With no tasks queued, this passes -1 to startAt.
        downloader.startAt(downloader.items.size() - 1);
    }

    private static final int MAX_SIZE = 1024;
}
