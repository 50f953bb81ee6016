/*
 * Gives Lua scripts file access. The constructor publishes this object as the Lua global luafile
 * and defines a file table whose colon methods forward here. Writes and deletions are kept to the
 * write-resources folder under OffStoreDownload.FILEROOT, and isInsideFolder checks each name
 * before disk is touched. Reads and existence checks go to Utils by the given name. write and
 * remove do nothing for names that resolve outside that folder.
 */
package com.zalnolia.luafuction;

import com.zalnolia.tools.offstore.OffStoreDownload;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaState;

public class LuaFile {

    public LuaFile() {
        
        try {
            Component.LUASTATE.pushObjectValue(this);
            Component.LUASTATE.setGlobal("luafile");
            Component.LUASTATE.gc(LuaState.LUA_GCCOLLECT, 0);
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("file = {}; ");
            sBuilder.append("function file:write(name,data) luafile:write(name,data); end;");
            sBuilder.append("function file:read(name,type) local a1 = luafile:read(name,type); return a1; end;");
            sBuilder.append("function file:remove(name) luafile:remove(name); end;");
            sBuilder.append("function file:isExist(name) local a1 = luafile:isExist(name); return a1; end");
            Component.LUASTATE.LdoString(sBuilder.toString());
        } catch (LuaException e) {
            Utils.printException(e);
        }
    }
    
    public void write(Object name, Object data){
        String fileName = null;
        if (name instanceof String) {
            fileName = (String) name;
        }
        try {
            Utils.saveFile("write-resources/", null);
            // Rejects names such as ../x that resolve outside write-resources. It also rejects the
            // folder itself, since the target must start with the folder path plus a separator.
            if (!isInsideFolder(OffStoreDownload.FILEROOT.concat("write-resources/"), fileName)) {
                return;
            }
            byte[] info = null;
            // Strings are encoded with the platform default charset. Any other data must be a byte
            // array, or the cast throws and the error is only printed.
            if (data instanceof String){
                info = ((String)data).getBytes();
            }
            else {
                info = (byte[]) data;
            }
            
            Utils.saveFile("write-resources/".concat(fileName), info);

        } catch (Exception e) {
            Utils.printException(e);
        }
    }
    
    public boolean isExist(Object obj){
        byte[] b = null;
        boolean is = false;
        if (obj != null) {
            // The file counts as existing when Utils.readLocalFile returns non-null, so the whole
            // file is read just to answer.
            b = Utils.readLocalFile(obj.toString());
        }
        if (b != null){
            is = true;
        }
        
        return is;
    }
    
    public Object read(Object name, Object type){
        String fileName = null;
        String dataType = null;
        Object object = null;
        if (name != null) {
            if (name instanceof String) {
                fileName = (String)name;
            }
            if (type instanceof String) {
                dataType = (String)type;
            }
            // "text" decodes as UTF-8. Any other type, including "image", returns the raw bytes.
            // Returns null if the name is null or the file cannot be read.
            // A file written by write() comes first, else a page resource.
            byte data[] = isExist(fileName) ? Utils.readLocalFile(fileName) : Utils.readResFile(fileName);//读相对路径文件
            if (data != null) {
                if (dataType != null && dataType.equals("text")){
                    try {
                        object = new String(data,"UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // If decoding fails, Lua gets an empty string, not nil.
                        object = "";
                        Utils.printException(e);
                    }
                }
                else {
                    if (dataType != null && dataType.equals("image")){
                        object = data;
                    }
                    else {
                         object = data;
                    }
                }
            }
        }
        return object;
    }
    
    public void remove(Object object){
        String fileName = "";
        if (object != null) {
            if (object instanceof String) {
                fileName = (String) object;
            }
            // Non-string and empty names leave fileName empty, so nothing is deleted.
            if (!fileName.equals("")){
                if (!isInsideFolder(OffStoreDownload.FILEROOT.concat("write-resources/"), fileName)) {
                    return;
                }
                // Deletes at the same path the check just validated; a file that does not exist is
                // ignored.
                String fileAbsolutePath = OffStoreDownload.FILEROOT.concat("write-resources/").concat(fileName);
                File file = new File(fileAbsolutePath);
                if (file.exists()){
                    file.delete();
                }
            }
            
        }
    }
    
    /**
     * Both paths are resolved canonically, following .. segments, and the name passes only if it
     * lies strictly inside base. For example, base /r/write-resources and name a/../../x resolve
     * to /r/x, which fails. An IOException during resolution counts as outside.
     */
    private static boolean isInsideFolder(String base, String name) {
        try {
            File baseDir = new File(base).getCanonicalFile();
            File target = new File(baseDir, name).getCanonicalFile();
            return target.getPath().startsWith(baseDir.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
    
}
