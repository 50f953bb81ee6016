package com.zalnolia.luafuction;

import android.os.Looper;

import com.zalnolia.tools.ui.Component;

import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

//用于处理将内部制作的表以及函数和 lua 代码相连接

public class LuaLib {

	public LuaAudio la_;
	LuaAnimation laa_;
	LuaDocument ld_;
	LuaDatabase ldb_;
	public LuaFile lf_;
	LuaGesture lg_;
	LuaHistory lh_;
	LuaHTTP lhttp_;
	LuaJson lj_;
	LuaLocation ll_;
	LuaPrint lp_;
	LuaScreen ls_;
	LuaSystem lsystem_;
	LuaTimer lt_;
	LuaTransition ltt_;
	LuaUtility lu_;
	public LuaVideo lv_;
	LuaWindow lw_;
	public LuaAccelerometer accelerometer_;

	public LuaLib() {
		// A thread without a Looper gets one (Looper.prepare throws on a thread that has one).
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		//生成 LUA 虚拟机，用户可与 LUA 交互，C 语言与 LUA 交互，Java 与 LUA 交互
		Component.LUASTATE = LuaStateFactory.newLuaState();
		//打开标准库到虚拟机,这样便可以支持 io、string、table 这样的标准库了
		Component.LUASTATE.openLibs();
		//重新启动 Lua 的内存回收器
		Component.LUASTATE.gc(LuaState.LUA_GCRESTART, 0);
		new LuaDocument();
		new LuaWindow();
		new LuaScreen();
		new LuaDatabase();
		new LuaUtility();
		new LuaLocation();
		new LuaHistory();
		new LuaHTTP();
		new LuaAudio();
		new LuaTimer();
		new LuaSystem();
		new LuaFile();
		new LuaJson();
		accelerometer_ = new LuaAccelerometer();
		new LuaVideo();
		new LuaAnimation();
		new LuaTransition();
		new LuaPrint();
		new LuaGesture();
		new LuaGPS();
		new LuaMap();
	}
}
