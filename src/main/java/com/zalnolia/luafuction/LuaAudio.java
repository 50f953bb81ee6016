/*
 * Gives Lua scripts an audio table whose methods forward to this object. load creates a one-stream
 * SoundPool for a single sound, from a server download or a local file, and records the sound id
 * in ids. play plays that sound and records the stream id, which stop, pause and resume then act
 * on, so load must come before play and play before them. The volume methods translate the music
 * stream between device steps and a 0 to 100 scale.
 */
package com.zalnolia.luafuction;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;

import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

import java.util.WeakHashMap;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaState;

import unnamed.AppGlobals;

/**
 * 向Lua脚本提供音频播放功能
 *
 */
public class LuaAudio {

    /**
     * Each pool's ids: its sound, from load, which play plays, and the stream its last play
     * started, which stop, pause and resume control. An entry goes with its pool once the script
     * drops it.
     */
    final WeakHashMap<SoundPool, int[]> ids = new WeakHashMap<SoundPool, int[]>();

    /**
     * Publishes this object as the Lua global luaaudio and defines the forwarding functions;
     * errors are only logged.
     */
    public LuaAudio() {

        try {
            Component.LUASTATE.pushObjectValue(this);
            Component.LUASTATE.setGlobal("luaaudio");

            Component.LUASTATE.gc(LuaState.LUA_GCCOLLECT, 0);

            Component.LUASTATE.LdoString("audio = {}; ".
                    concat("function audio:load(soundname) local a1 = luaaudio:load(soundname); return a1; end;").
                    concat("function audio:dispose(soundPool) luaaudio:dispose(soundPool); end;").
                    concat("function audio:play(soundPool, numberOfLoops) luaaudio:play(soundPool, numberOfLoops); end;").
                    concat("function audio:stop(soundPool) local a1 = luaaudio:stop(soundPool);  return a1; end;").
                    concat("function audio:pause(soundPool) local a1 = luaaudio:pause(soundPool);  return a1; end;").
                    concat("function audio:resume(soundPool) local a1 = luaaudio:resume(soundPool);  return a1; end;").
                    concat("function audio:getMaxVolume(soundPool) local a1 = luaaudio:getMaxVolume(soundPool);  return a1; end;").
                    concat("function audio:getMinVolume(soundPool) local a1 = luaaudio:getMinVolume(soundPool);  return a1; end;").
                    concat("function audio:getVolume(soundPool) local a1 = luaaudio:getVolume(soundPool);  return a1; end;").
                    concat("function audio:setVolume(soundPool, volume) local a1 = luaaudio:setVolume(soundPool, volume); return a1; end;"));
        } catch (LuaException l) {
            Utils.printException(l);
        }
    }

    /**
     * Returns the pool, or null for an empty name, a failed download, a local name that resolves
     * to nothing, or an exception.
     */
    public Object load(String soundname) {

        Object object;
        int soundID = 0;
        SoundPool mSoundPool = null;
        if (!TextUtils.isEmpty(soundname)) {
            // Each pool plays at most one stream at a time, on the music stream.
            mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

            try {
                // A leading "/" marks a server file, fetched from the server address plus that
                // path and saved under its last segment, e.g. "b.mp3" from "/a/b.mp3".
                if (soundname.startsWith("/")) {// 下载服务器上的
                    String path = soundname.substring(soundname.lastIndexOf("/") + 1, soundname.length());
                    String fileName = AppGlobals.serverUri.concat(soundname);
                    String filePath = Utils.downloadAndSaveFile(fileName, path);
                    if (!TextUtils.isEmpty(filePath)) {
                        soundID = mSoundPool.load(filePath, 1);
                    } else {
                        mSoundPool.release();
                        mSoundPool = null;
                    }

                } else {// 读取Android本地的
                    // May yield a path String or an AssetFileDescriptor. Any other type leaves
                    // the pool without a sound but still returns it.
                    object = Utils.getLocalFilePath(soundname);
                    if (object != null) {
                        if (object instanceof String)
                            soundID = mSoundPool.load((String) object, 1);
                        else if (object instanceof AssetFileDescriptor)
                            soundID = mSoundPool.load((AssetFileDescriptor) object, 1);
                    } else {
                        mSoundPool.release();
                        mSoundPool = null;
                    }
                }
            } catch (Exception e) {
                Utils.printException(e);
                mSoundPool.release();
                mSoundPool = null;
            }
        }
        if (mSoundPool != null) {
            // The stream id starts at 0 until play records one, and the sound id is 0 when the
            // local lookup gave an unexpected type.
            ids.put(mSoundPool, new int[] { soundID, 0 });
        }
        return mSoundPool;
    }

    /**
     * 释放吧
     */
    public void dispose(Object soundPool) {

        // The ids entry is not removed here; it goes once the pool itself is collected.
        if (soundPool instanceof SoundPool) {
            ((SoundPool) soundPool).release();
        }
    }

    /**
     * numberOfLoops 循环次数 可无限次循环，如果是播放一次就是numberOfLoops = 1
     */
    public void play(Object soundPool, Object numberOfLoops) {
        if (soundPool instanceof SoundPool) {
            final SoundPool pool = (SoundPool) soundPool;
            final int[] id = ids.get(pool);
            // numberOfLoops must be a number. A count of total plays becomes SoundPool's extra
            // loops: 1 becomes 0 and 3 becomes 2. 0 and -1 pass unchanged, and -1 loops forever.
            int loopCount = ((Number) numberOfLoops).intValue();
            if (loopCount > 0) {
                loopCount -= 1;
            }
            final int finalLoopCount = loopCount;
            // The returned stream id is stored before it is checked, so a failed play leaves 0
            // there.
            int flag = id[1] = pool.play(id[0],// value为调用load返回的值
                    1, // 左声道音量
                    1, // 右声道音量
                    1, // 优先级，0为最低
                    loopCount, // 循环次数，0无不循环，-1无永远循环
                    1); // 回放速度，该值在0.5-2.0之间
            // SoundPool loads in the background, so the sound may not be ready yet. The listener
            // retries with the same loop count once loading reports status 0, meaning success, and
            // records that stream id.
            if (flag == 0) {// 如果没有播放成功。我们让它去异步加载音频完成之后调用
                pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        if (status == 0) {
                            id[1] = pool.play(id[0],// value为调用load返回的值
                                    1, // 左声道音量
                                    1, // 右声道音量
                                    1, // 优先级，0为最低
                                    finalLoopCount, // 循环次数，0无不循环，-1无永远循环
                                    1); // 回放速度，该值在0.5-2.0之间
                        }
                    }
                });
            }
        }
    }

    /**
     * Acts on the stream from the latest play; it returns null, so the Lua wrapper yields nil.
     */
    public Object stop(Object soundPool) {
        if (soundPool instanceof SoundPool) {
            ((SoundPool) soundPool).stop(ids.get(soundPool)[1]);
        }
        return null;
    }

    public Object pause(Object soundPool) {
        if (soundPool instanceof SoundPool) {
            ((SoundPool) soundPool).pause(ids.get(soundPool)[1]);
        }
        return null;
    }

    public Object resume(Object soundPool) {
        if (soundPool instanceof SoundPool) {
            ((SoundPool) soundPool).resume(ids.get(soundPool)[1]);
        }
        return null;
    }

    /**
     * 获取最大音量
     */
    public int getMaxVolume(Object audio) {

        // Reports 100 whenever the device has any volume steps, else 0, to match the 0 to 100
        // scale of getVolume and setVolume.
        int maxVolume = 0;
        AudioManager mgr = (AudioManager) AppGlobals.currentActivity.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        if (maxVolume > 0) {
            maxVolume = 100;
        } else {
            maxVolume = 0;
        }

        return maxVolume;
    }

    /**
     * 最小音量
     */
    public int getMinVolume(Object audio) {

        // The scale's lower end is always 0.
        return 0;
    }

    /**
     * 当前音量
     */
    public int getVolume(Object audio) {

        int currentVolume = 0;

        AudioManager audioManager = (AudioManager) AppGlobals.currentActivity.getSystemService(Context.AUDIO_SERVICE);
        int nowVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Device steps become a truncated percentage: 7 of 15 gives 46.
        currentVolume = (int) (((float) nowVolume / (float) maxVolume) * 100f);

        return currentVolume;
    }

    /**
     * 设置音量
     */
    public Object setVolume(Object audio, float value) {

        AudioManager mgr = (AudioManager) AppGlobals.currentActivity.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Percent per device step: with 15 steps this is 6.67, so a request of 50 gives 7.5, which
        // truncates to step 7.
        float _v = 100 / (float) maxVolume;
        int v = (int) ((value / _v));
        if (v > maxVolume)
            v = maxVolume;
        // A positive request below one step is raised to 1 rather than muting: 3 gives 0.45, which
        // truncates to 0 and then becomes 1. Values over 100 are clamped to the top step and then
        // dropped one below it.
        if (v == 0 && value != 0)
            v = v + 1;
        else if (v == maxVolume && value != 100)
            v = v - 1;

        // Flags of 0 change the level without showing the system volume panel or playing a sound.
        mgr.setStreamVolume(AudioManager.STREAM_MUSIC, v, 0);

        return null;
    }

}
