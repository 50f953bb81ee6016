/*
 * Stores and reads back an airport map SDK's local state in a SQLite database named "airportDB".
 * That state is the map version of each three-letter code, the complete list of package download
 * addresses with their hashes, the pending download tasks, a download state per code, the POIs of
 * each floor, and airport, terminal and floor records. Every public method opens the database
 * through the shared helper, runs one query or one transaction, and closes the database before it
 * returns, so no connection is held between calls. Each public insert method deletes the rows for
 * its key before inserting, inside the same transaction.
 */
package com.valdato.android.mapsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.SQLiteInstrumentation;
import com.valdato.android.mapsdk.map.localMap.model.AirportData;
import com.valdato.android.mapsdk.map.localMap.model.FloorData;
import com.valdato.android.mapsdk.map.localMap.model.MapPackageData;
import com.valdato.android.mapsdk.map.localMap.model.MapVersion;
import com.valdato.android.mapsdk.map.localMap.model.POI;
import com.valdato.android.mapsdk.map.localMap.model.POILocation;
import com.valdato.android.mapsdk.map.localMap.model.TerminalData;
import com.valdato.android.mapsdk.map.model.MapDownloadItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Public methods are synchronized on the instance, so calls through one DAO run one at a time;
 * separate DAO instances each own a helper and are not serialized against each other.
 */
public class MapVersionDao {

    /**
     * Opens the "airportDB" database at version 1; it is created once per DAO and reused by every
     * method.
     */
    private DataBaseHelper helper;

    public MapVersionDao(Context context) {
        // Locks on the class object, so concurrent constructions create their helpers one at a
        // time; this lock is separate from the instance lock the methods use.
        synchronized (MapVersionDao.class) {
            helper = new DataBaseHelper(context, "airportDB", 1);
        }
    }

    /**
     * 根据三字码获取下载任务列表中的下载地址及对应的hash值
     *
     * @param threeCode
     * @return
     */
    public synchronized HashMap<String, String> getDownLoadListByThreeCode(String threeCode) {
        // Builds a map from download address to hash for the pending task rows of one code; an
        // empty map means the code has no tasks, and if an address repeats, the later row's hash
        // replaces the earlier one.
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = SQLiteInstrumentation.query(
                db,
                "MapDownLoadList",
                new String[]{"downLoadAddress", "hashCode"},
                "threeCode=?",
                new String[]{threeCode},
                null, null, null);

        HashMap<String, String> downLoadList = new HashMap<String, String>();
        while (cursor.moveToNext()) {
            downLoadList.put(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();
        db.close();
        return downLoadList;
    }

    /**
     * Uses the same filter as getDownLoadListByThreeCode but keeps only the addresses, in cursor
     * order, in a list that would keep repeats.
     */
    public synchronized ArrayList<String> getDownLoadListByThreeCodeOnlyAddress(String threeCode) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = SQLiteInstrumentation.query(
                db,
                "MapDownLoadList",
                new String[]{"downLoadAddress"},
                "threeCode=?",
                new String[]{threeCode},
                null, null, null);

        ArrayList<String> downLoadList = new ArrayList<String>();
        while (cursor.moveToNext()) {
            downLoadList.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return downLoadList;
    }


    /**
     * 插入地图版本
     * 插入之前，先删除该三字码原有的版本记录
     *
     * @param mapVersion
     */
    public synchronized void insert(MapVersion mapVersion) {
        // The delete and the insert share one transaction, so this method leaves at most one
        // MapVersion row per code; if the insert throws, endTransaction without
        // setTransactionSuccessful rolls back the delete as well, and the old version stays.
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            //先删除该三字码原有的版本记录
            SQLiteInstrumentation.delete(
                    db,
                    "MapVersion",
                    "threeCode=?",
                    new String[]{mapVersion.getThreeCode()});

            // The sdkVersion column is always written as the literal "1.0", whatever the
            // MapVersion object holds.
            db.execSQL("insert into MapVersion (threeCode,sdkVersion,mapVersion) values(?,?,?)",
                    new String[]{mapVersion.getThreeCode(), "1.0", mapVersion.getMapVersion()});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction commits only when setTransactionSuccessful has run; close then
            // releases the handle so nothing stays open between calls.
            db.endTransaction();
            db.close();
        }
    }


    /**
     * 插入所有下载地址库
     *
     * @param mapVersion
     */
    public synchronized void insertMapVersionAllDownLoadlist(MapVersion mapVersion) {
        // Replaces the complete address list of one code with the entries of getTemporary(), which
        // maps address to hash, and tags every row with the same map version.
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            // Clearing first means addresses missing from the new map disappear; an empty map
            // leaves the code with no rows at all.
            SQLiteInstrumentation.delete(db, "AllMapDownLoadList", "threeCode=?", new String[]{mapVersion.getThreeCode()});
            HashMap<String, String> temporary = mapVersion.getTemporary();
            // If getTemporary() returns null, calling keySet throws a NullPointerException, the
            // catch prints it, and the rollback keeps the previous list.
            for (String key : temporary.keySet()) {
                db.execSQL("insert into AllMapDownLoadList (threeCode,mapVersion,downLoadAddress,hashCode) values(?,?,?,?)",
                        new String[]{mapVersion.getThreeCode(), mapVersion.getMapVersion(), key, temporary.get(key)});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }


    /**
     * 删除所有的下载地址
     *
     * @param threeCode
     */
    public synchronized void deleteAllDownloadList(String threeCode) {
        // Removes every AllMapDownLoadList row for the code, undoing
        // insertMapVersionAllDownLoadlist; the pending task table MapDownLoadList is not touched.
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            SQLiteInstrumentation.delete(db, "AllMapDownLoadList", "threeCode=?", new String[]{threeCode});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 根据三字码获取所有的下载地址集合并传入对应得HashMap<String, String>中
     *
     * @param threeCode
     * @return
     */
    public synchronized HashMap<String, String> getAllDownloadListByThreeCode(String threeCode) {
        // Reads the complete address list from AllMapDownLoadList, whereas
        // getDownLoadListByThreeCode reads only the pending tasks; the result maps address to
        // hash, and a repeated address keeps the last hash read.
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = SQLiteInstrumentation.query(
                db,
                "AllMapDownLoadList",
                new String[]{"downLoadAddress", "hashCode"},
                "threeCode=?",
                new String[]{threeCode},
                null, null, null);

        HashMap<String, String> downLoadList = new HashMap<String, String>();
        while (cursor.moveToNext()) {
            downLoadList.put(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();
        db.close();
        return downLoadList;
    }

    /**
     * 根据三字码和下载地址获取下载任务
     *
     * @param threeCode
     * @param downLoadAddress
     * @return
     */
    public synchronized MapDownloadItem getMapDownloadItem(String threeCode, String downLoadAddress) {
        SQLiteDatabase db = helper.getReadableDatabase();
        MapDownloadItem mapDownloadItem = null;
        // A null projection returns all columns, so the positions read below rely on the table's
        // columns being in the order threeCode, mapVersion, downLoadAddress, hashCode, the order
        // the insert statements use.
        Cursor cursor = SQLiteInstrumentation.query(
                db,
                "AllMapDownLoadList",
                null,
                "threeCode=? and downLoadAddress=?",
                new String[]{threeCode, downLoadAddress},
                null, null, null);

        try {
            // Only the first matching row is used; no match returns null, and any read error also
            // returns null.
            if (cursor.moveToFirst()) {
                mapDownloadItem = new MapDownloadItem();
                // threeCode is taken from the argument rather than read from column 0.
                mapDownloadItem.setThreeCode(threeCode);
                mapDownloadItem.setMapVersion(cursor.getString(1));
                mapDownloadItem.setDownloadAdress(cursor.getString(2));
                mapDownloadItem.setHashCode(cursor.getString(3));
            }
        } catch (Exception e) {
            e.printStackTrace();
            mapDownloadItem = null;
        } finally {
            cursor.close();
            db.close();
        }
        return mapDownloadItem;
    }


    /**
     * 往任务列表插入一条下载任务
     *
     * @param threeCode
     * @param mapVersion
     * @param downLoadAddress
     * @param hashCode
     */
    public synchronized void insertDownloadTask(String threeCode, String mapVersion, String downLoadAddress, String hashCode) {
        // Deleting by code and address first keeps at most one task per address for a code, so
        // calling again with the same address replaces its version and hash instead of adding a
        // second row.
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            SQLiteInstrumentation.delete(
                    db,
                    "MapDownLoadList",
                    "threeCode=? and downLoadAddress=?",
                    new String[]{threeCode, downLoadAddress});

            db.execSQL("insert into MapDownLoadList (threeCode,mapVersion,downLoadAddress,hashCode) values(?,?,?,?)",
                    new String[]{threeCode, mapVersion, downLoadAddress, hashCode});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }


    /**
     * 根据三字码删除任务列表中的下载任务
     *
     * @param threeCode
     */
    public synchronized void deleteDownloadTasks(String threeCode) {
        // Clears every pending task of the code in one transaction; the complete address list and
        // the download state are left as they are.
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            SQLiteInstrumentation.delete(
                    db,
                    "MapDownLoadList",
                    "threeCode=?",
                    new String[]{threeCode});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Here the handle is checked for being open before the transaction is ended and the
            // database closed; the other write methods end and close without that check.
            if (db != null && db.isOpen()) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 根据三字码获取地图包数据
     *
     * @param threeCode
     * @return
     */
    public synchronized MapPackageData getMapPackageDataBySZM(String threeCode) {
        // Assembles a MapPackageData from the pending task rows of one code: the version, the
        // ordered list of addresses, an address-to-hash map, and one MapDownloadItem per distinct
        // address.
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = SQLiteInstrumentation.query(
                db,
                "MapDownLoadList",
                new String[]{"mapVersion", "downLoadAddress", "hashCode"},
                "threeCode=?",
                new String[]{threeCode},
                null, null, null);
        MapPackageData mapPackageData = new MapPackageData();
        mapPackageData.setThreeCode(threeCode);
        ArrayList<String> contents = new ArrayList<String>();
        HashMap<String, String> downLoadMap = new HashMap<String, String>();
        while (cursor.moveToNext()) {
            // Each row overwrites the version, so the last row read decides it; with no rows the
            // setter is never called and the version keeps whatever default MapPackageData has.
            mapPackageData.setMapVersion(cursor.getString(0));
            downLoadMap.put(cursor.getString(1), cursor.getString(2));
            // contents is a list in cursor order, while downLoadMap keeps one entry per address;
            // the two agree when each address appears once, which insertDownloadTask ensures for
            // rows it writes.
            contents.add(cursor.getString(1));
        }
        mapPackageData.setContents(contents);
        mapPackageData.setDownLoadMap(downLoadMap);


        ArrayList<MapDownloadItem> downloadItems = new ArrayList<MapDownloadItem>();
        // The loop variable holds an address, the map key, and its value is the hash; item order
        // follows HashMap iteration, not cursor order. Example: rows (v2, a1, h1) and (v2, a2, h2)
        // yield two items, both with version v2.
        for (String hash : downLoadMap.keySet()) {
            MapDownloadItem downloadItem = new MapDownloadItem();
            downloadItem.setThreeCode(threeCode);
            downloadItem.setMapVersion(mapPackageData.getMapVersion());
            downloadItem.setDownloadAdress(hash);
            downloadItem.setHashCode(downLoadMap.get(hash));
            downloadItems.add(downloadItem);
        }

        mapPackageData.setDownloadItems(downloadItems);

        // The cursor and database are closed only after every object has been built from the rows.
        cursor.close();
        db.close();
        return mapPackageData;
    }


    /**
     * 批量插入POI数据
     *
     * @param pois
     */
    public synchronized boolean insert(ArrayList<POI> pois) {
        // Null or empty input counts as success and leaves the database untouched.
        if (pois == null || pois.size() == 0) {
            return true;
        }

        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // Only the first POI's airportId, terminalId and floorId choose which rows are
            // deleted, so the list is expected to hold the POIs of one floor; POIs of other floors
            // in the same list are added without their old rows being cleared.
            POI poi_temp = pois.get(0);
            db.beginTransaction();   //开始事务
            //先清空该地图下所有POI
            SQLiteInstrumentation.delete(
                    db,
                    "POI",
                    "airportId=? and terminalId=? and floorId=?",
                    new String[]{poi_temp.getLocation().getAirportId(), poi_temp.getLocation().getTerminalId(),poi_temp.getLocation().getFloorId()});

            // Each POI becomes one row whose 19 values follow the column list in order; the delete
            // above filters on the location ids, while getPoisByThreeCodeTerminalFloor filters on
            // the threeCode, terminal and floor columns.
            for (POI poi : pois) {
                    db.execSQL("insert into POI (threeCode,terminal,floor,uid,title,thumb,promotion," +
                            "numstar,icon,areaStr,airportId,terminalId,floorId,latitude,longitude,primaryStr,sub,level,alias) " +
                            "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new String[]{poi.getThreeCode(), poi.getTerminal(), poi.getFloor(),
                                poi.getUid(), poi.getTitle(), poi.getThumb(), poi.getPromotion(),
                                poi.getNumstar(), poi.getIcon(), poi.getAreaStr(),
                                poi.getLocation().getAirportId(), poi.getLocation().getTerminalId(),
                            poi.getLocation().getFloorId(),
                                poi.getLocation().getLatitude(), poi.getLocation().getLongitude(),
                                poi.getPrimary(),poi.getSub(),poi.getLevel(),poi.getAlias()});
            }
            Log.i("info", "插入成功");
            db.setTransactionSuccessful();
            // Returning here still runs the finally block, which commits because
            // setTransactionSuccessful was just called; an exception skips both, rolls back, and
            // reaches return false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
        return false;
    }


    /**
     * 根据三字码，航站楼，楼层获取POI数据
     *
     * @param threeCode
     * @param terminalId
     * @param floorId
     * @return
     */
    public synchronized ArrayList<POI> getPoisByThreeCodeTerminalFloor(String threeCode, String terminalId, String floorId) {
        // Filters on the threeCode, terminal and floor columns, not on the location ids that
        // insert uses when deleting; the trailing space in the selection string has no effect.
        ArrayList<POI> pois = new ArrayList<POI>();
        SQLiteDatabase db = helper.getReadableDatabase();

        // With a null projection, the positions 0 to 18 read below must match the column order of
        // insert's statement for the fields to land in the right setters.
        Cursor cursor = SQLiteInstrumentation.query(
                db,
                "POI",
                null,
                "threeCode=? and terminal=? and floor=? ",
                new String[]{threeCode, terminalId, floorId},
                null, null, null);


        POI poi;
        POILocation location = null;
        try {
            // Each row is copied into a nested POILocation and also into the POI's own flat
            // location fields, so callers can use either form.
            while (cursor.moveToNext()) {
                poi = new POI();
                poi.setThreeCode(cursor.getString(0));
                poi.setTerminal(cursor.getString(1));
                poi.setFloor(cursor.getString(2));
                poi.setUid(cursor.getString(3));
                poi.setTitle(cursor.getString(4));
                poi.setThumb(cursor.getString(5));
                poi.setPromotion(cursor.getString(6));
                poi.setNumstar(cursor.getString(7));
                poi.setIcon(cursor.getString(8));
                poi.setAreaStr(cursor.getString(9));

                location = new POILocation();
                location.setAirportId(cursor.getString(10));
                location.setTerminalId(cursor.getString(11));
                location.setFloorId(cursor.getString(12));
                location.setLatitude(cursor.getString(13));
                location.setLongitude(cursor.getString(14));

                poi.setLocation(location);
                poi.setAirportId(location.getAirportId());
                poi.setTerminalId(location.getTerminalId());
                poi.setFloorId(location.getFloorId());
                poi.setLatitude(location.getLatitude());
                poi.setLongitude(location.getLongitude());

                poi.setPrimary(cursor.getString(15));
                poi.setSub(cursor.getString(16));
                poi.setLevel(cursor.getString(17));
                poi.setAlias(cursor.getString(18));

                pois.add(poi);
            }
        } catch (Exception e) {
            // A read error stops the loop but keeps the POIs already added, so a partial list can
            // be returned instead of an empty one.
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }

        return pois;
    }

    /**
     * 根据POI的uid查询POI数据
     *
     * @param poiId
     * @return
     */
    public synchronized POI getPoiByPoiId(String poiId) {
        // Looks a POI up by uid; if several rows share a uid, only the first the cursor returns is
        // used, and no match or a read error gives null.
        SQLiteDatabase db = helper.getReadableDatabase();

        Cursor cursor = SQLiteInstrumentation.query(
                db,
                "POI",
                null,
                "uid=?",
                new String[]{poiId},
                null, null, null);


        POI poi = null;
        POILocation location;
        try {
            if (cursor.moveToFirst()) {
                poi = new POI();
                // Uses the same 19 column positions and the same double location copy as
                // getPoisByThreeCodeTerminalFloor.
                poi.setThreeCode(cursor.getString(0));
                poi.setTerminal(cursor.getString(1));
                poi.setFloor(cursor.getString(2));
                poi.setUid(cursor.getString(3));
                poi.setTitle(cursor.getString(4));
                poi.setThumb(cursor.getString(5));
                poi.setPromotion(cursor.getString(6));
                poi.setNumstar(cursor.getString(7));
                poi.setIcon(cursor.getString(8));
                poi.setAreaStr(cursor.getString(9));

                location = new POILocation();
                location.setAirportId(cursor.getString(10));
                location.setTerminalId(cursor.getString(11));
                location.setFloorId(cursor.getString(12));
                location.setLatitude(cursor.getString(13));
                location.setLongitude(cursor.getString(14));

                poi.setLocation(location);
                poi.setAirportId(location.getAirportId());
                poi.setTerminalId(location.getTerminalId());
                poi.setFloorId(location.getFloorId());
                poi.setLatitude(location.getLatitude());
                poi.setLongitude(location.getLongitude());

                poi.setPrimary(cursor.getString(15));
                poi.setSub(cursor.getString(16));
                poi.setLevel(cursor.getString(17));
                poi.setAlias(cursor.getString(18));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        return poi;
    }


    /**
     * 插入下载状态
     *
     * @param threeCode
     * @param mapVersion
     * @param hashCode
     */
    public synchronized void insertDownloadState(String threeCode, String mapVersion, String hashCode) {
        // Keeps one state row per code: the delete and the insert share a transaction, so a failed
        // insert rolls back the delete and the earlier state remains.
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            SQLiteInstrumentation.delete(
                    db,
                    "DownloadState",
                    "threeCode=?",
                    new String[]{threeCode});
            ContentValues values = new ContentValues();
            values.put("threeCode", threeCode);
            values.put("mapVersion", mapVersion);
            // The third argument is stored in the downLoadState column, and getDownloadState
            // returns this value.
            values.put("downLoadState", hashCode);
            SQLiteInstrumentation.insert(db, "DownloadState", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }


    /**
     * 删除下载状态
     *
     * @param threeCode
     */
    public synchronized void deleteDownloadState(String threeCode) {
        // Removing the row makes getDownloadState return "-1" for this code.
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            SQLiteInstrumentation.delete(
                    db,
                    "DownloadState",
                    "threeCode=?",
                    new String[]{threeCode});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }


    /**
     * 获取下载状态
     *
     * @param threeCode
     * @return 无记录或出错时返回-1
     */
    public synchronized String getDownloadState(String threeCode) {
        // Only the first state row is read; the early return inside try still runs finally, which
        // closes the cursor and the database.
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = SQLiteInstrumentation.query(
                db,
                "DownloadState",
                new String[]{"downLoadState"},
                "threeCode=?",
                new String[]{threeCode},
                null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        // Reached when no row matches or reading fails; the sentinel "-1" is a string, so callers
        // must compare text rather than a number.
        return "-1";
    }


    /**
     * 插入机场数据
     *
     * @param airportData
     * @return
     */
    private boolean insertAirportData(AirportData airportData) {
        // Null input counts as success, without opening the database.
        if (airportData == null) {
            return true;
        }

        // Writes the airport row, then each terminal tagged with the airport code, then each floor
        // tagged with the airport code and its terminal's name, all in one transaction. Nothing is
        // deleted first, so rows from an earlier call stay next to the new ones. Unlike the public
        // methods, this one is not synchronized.
        SQLiteDatabase db = helper.getWritableDatabase();
        String airportCode = airportData.getCode();
        try {
            db.beginTransaction();
            ContentValues airportValues = new ContentValues();
            airportValues.put("code", airportData.getCode());
            airportValues.put("code4", airportData.getCode4());
            airportValues.put("latitude", airportData.getLatitude());
            airportValues.put("latitudeBottomRight", airportData.getLatitudeBottomRight());
            airportValues.put("latitudeTopleft", airportData.getLatitudeTopleft());
            airportValues.put("longitude", airportData.getLongitude());
            airportValues.put("longitudeBottomRight", airportData.getLongitudeBottomRight());
            airportValues.put("longitudeTopleft", airportData.getLongitudeTopleft());
            airportValues.put("name", airportData.getName());
            airportValues.put("uid", airportData.getUid());
            SQLiteInstrumentation.insert(db, "AirportData", null, airportValues);


            ArrayList<TerminalData> terminals = airportData.getTerminalDatas();

            // A null terminal list stores only the airport row; a null floor list likewise stores
            // the terminal without floors.
            if (terminals != null) {
                int terminalSize = terminals.size();

                for (int i = 0; i < terminalSize; i++) {
                    TerminalData terminalData = terminals.get(i);
                    // The terminal name links floors to their terminal: getAirportData later finds
                    // a terminal's floors by the airport code plus this name.
                    String terminalName = terminalData.getName();

                    ContentValues terminalValues = new ContentValues();
                    terminalValues.put("code", airportCode);
                    terminalValues.put("latitude", terminalData.getLatitude());
                    terminalValues.put("latitudeBottomRight", terminalData.getLatitudeBottomRight());
                    terminalValues.put("latitudeTopleft", terminalData.getLatitudeTopleft());
                    terminalValues.put("longitude", terminalData.getLongitude());
                    terminalValues.put("longitudeTopleft", terminalData.getLongitudeTopleft());
                    // ContentValues keys are column names, so each key here must match the
                    // TerminalData column exactly as spelled, or the insert fails and the whole
                    // transaction rolls back.
                    terminalValues.put("lonitudeBottomRight", terminalData.getLonitudeBottomRight());
                    terminalValues.put("name", terminalData.getName());
                    // The uid column receives the terminal's uid;
                    // getAirportData reads it back into uid from position 8.
                    terminalValues.put("uid", terminalData.getUid());
                    SQLiteInstrumentation.insert(db, "TerminalData", null, terminalValues);

                    ArrayList<FloorData> floors = terminalData.getFloorDatas();


                    if (floors != null) {
                        int floorSize = floors.size();

                        for (int j = 0; j < floorSize; j++) {
                            FloorData floorData = floors.get(j);

                            ContentValues floorValues = new ContentValues();
                            floorValues.put("code", airportCode);
                            floorValues.put("terminal", terminalName);
                            floorValues.put("name", floorData.getName());
                            floorValues.put("no", floorData.getNo());
                            floorValues.put("uid", floorData.getUid());

                            SQLiteInstrumentation.insert(db, "FloorData", null, floorValues);
                        }

                    }

                }

            }
            // Success is marked only after every row of the tree is inserted, so a failure
            // anywhere leaves none of this airport's rows behind.
            db.setTransactionSuccessful();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
        return false;
    }


    /**
     * 获取机场及其航站楼、楼层数据
     *
     * @param airportCode
     * @return
     */
    private AirportData getAirportData(String airportCode) {
        // Rebuilds the tree written by insertAirportData from three tables; with no airport row
        // the result keeps default fields but still receives any terminals stored under the code.
        AirportData airportData = new AirportData();

        SQLiteDatabase db = helper.getReadableDatabase();

        // Column 0 is not read, and the code is taken from the argument instead; positions 1 to 9
        // must follow the AirportData column order for each setter to get its field.
        Cursor cursor = SQLiteInstrumentation.query(
                db,
                "AirportData",
                null,
                "code=?",
                new String[]{airportCode},
                null, null, null);

        if (cursor.moveToFirst()) {
            airportData.setCode(airportCode);
            airportData.setCode4(cursor.getString(1));
            airportData.setLatitude(cursor.getString(2));
            airportData.setLatitudeBottomRight(cursor.getString(3));
            airportData.setLatitudeTopleft(cursor.getString(4));
            airportData.setLongitude(cursor.getString(5));
            airportData.setLongitudeBottomRight(cursor.getString(6));
            airportData.setLongitudeTopleft(cursor.getString(7));
            airportData.setName(cursor.getString(8));
            airportData.setUid(cursor.getString(9));
        }

        cursor.close();

        ArrayList<TerminalData> terminalDatas = new ArrayList<TerminalData>();

        Cursor cursor_terminal = SQLiteInstrumentation.query(
                db,
                "TerminalData",
                null,
                "code=?",
                new String[]{airportCode},
                null, null, null);
        // Column 0 is skipped again, and the remaining fields are read by position, so the
        // TerminalData column order has to match these indices.
        while (cursor_terminal.moveToNext()) {
            TerminalData terminal = new TerminalData();
            terminal.setLatitude(cursor_terminal.getString(1));
            terminal.setLatitudeBottomRight(cursor_terminal.getString(2));
            terminal.setLatitudeTopleft(cursor_terminal.getString(3));
            terminal.setLongitude(cursor_terminal.getString(4));
            terminal.setLongitudeTopleft(cursor_terminal.getString(5));
            terminal.setLonitudeBottomRight(cursor_terminal.getString(6));
            terminal.setName(cursor_terminal.getString(7));
            terminal.setUid(cursor_terminal.getString(8));
            terminalDatas.add(terminal);
        }
        cursor_terminal.close();

        int terminalSize = terminalDatas.size();

        for (int i = 0; i < terminalSize; i++) {
            TerminalData terminalData = terminalDatas.get(i);

            ArrayList<FloorData> floorDatas = new ArrayList<FloorData>();

            String tName = terminalData.getName();

            // Runs one floor query per terminal, matched on the airport code and the terminal's
            // name, so terminals that share a name share floors. Example: two terminals both named
            // T1 under one code each receive every floor stored with terminal T1.
            Cursor cursor_floor = SQLiteInstrumentation.query(
                    db,
                    "FloorData",
                    new String[]{"name", "no", "uid"},
                    "code=? and terminal=?",
                    new String[]{airportCode, tName},
                    null, null, null);

            while (cursor_floor.moveToNext()) {
                FloorData floordData = new FloorData();
                floordData.setName(cursor_floor.getString(0));
                floordData.setNo(cursor_floor.getString(1));
                floordData.setUid(cursor_floor.getString(2));
                floorDatas.add(floordData);
            }

            terminalData.setFloorDatas(floorDatas);
            cursor_floor.close();
        }

        airportData.setTerminalDatas(terminalDatas);

        // Each cursor is closed as soon as its rows are read, and the database is closed only
        // after all three tables have been read.
        db.close();
        return airportData;
    }


}
