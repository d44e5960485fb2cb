/*
 * Persists objects with Java serialization into app-private files named by a key, and reads them
 * back; the logged-in user is stored under "USER_INFO". Writing goes saveObjectToNative, then
 * serialize, then the file; reading goes objectFromNative, which loads the whole file and then
 * deserializes it. getUserInfo and isLogin build on the read path and decode the file afresh on
 * each call. Failures on either path are swallowed, so callers see only a null result or a missing
 * file.
 */
package com.privania.seafood.app.manager;

import android.app.Application;
import android.content.Context;

import com.privania.seafood.bean.UserEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ShareDataManager extends BaseManager {


    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
    }

    /**
     * 获取实例
     */
    public static ShareDataManager getInstance() {
        return (ShareDataManager) NLManagers.getManager("SHARE_DATA");
    }




    public UserEntity.UserInfo getUserInfo() {
        // Returns null when the file is missing or unreadable; otherwise the stored object is cast
        // to UserInfo.
        return objectFromNative("USER_INFO") == null ? null : (UserEntity.UserInfo)objectFromNative("USER_INFO");
    }

    public boolean deleteUserInfo() {
        // Returns false if no such file existed, so a second delete reports false.
        return getApplication().deleteFile("USER_INFO");
    }


    /**
     * 序列化对象到本地，使用fileName 作为 对象的标签
     */
    public void saveObjectToNative(String fileName, Serializable serializable) {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any earlier file of that name; if serialize returns null,
            // write throws, the exception is only logged, and the file is left truncated to empty.
            fos = getApplication().openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(serialize(serializable));
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 从本地反序列化对象
     * @param fileName  对象标签
     */
    public Object objectFromNative(String fileName) {
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            Context context = getApplication();
            fis = context.openFileInput(fileName);
            bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1, so the whole file is in memory
            // before decoding.
            while ((len = fis.read(b)) != -1) {
                bos.write(b, 0, len);
            }
            byte[] data = bos.toByteArray();
            return deserialize(data);
        } catch (Exception e) {
        } finally {
            try {
                if (bos != null)
                    bos.close();
                if (fis != null)
                    fis.close();
            } catch (Exception e) {
            }
        }
        // Reached only when opening, reading or decoding threw, for example because the file does
        // not exist yet.
        return null;
    }

    /**
     * Returns null when writing fails, for example when the object graph holds a non-Serializable
     * member, since NotSerializableException is an IOException.
     */
    public static byte[] serialize(Object obj) {
        byte[] obj_bytes = null;
        try {
            ByteArrayOutputStream mem_out = new ByteArrayOutputStream();
            ObjectOutputStream obj_out = new ObjectOutputStream(mem_out);
            obj_out.writeObject(obj);
            // Closing the object stream first flushes its buffered bytes into mem_out, so the
            // array taken afterwards is complete.
            obj_out.close();
            mem_out.close();
            obj_bytes = mem_out.toByteArray();
        } catch (IOException e) {

        }
        return obj_bytes;
    }

    /**
     * Returns null on any failure, including a null or corrupt array or a stored class that cannot
     * be loaded.
     */
    public static Object deserialize(byte[] bytes) {
        Object obj = null;
        try {
            ByteArrayInputStream mem_in = new ByteArrayInputStream(bytes);
            ObjectInputStream obj_in = new ObjectInputStream(mem_in);
            obj = obj_in.readObject();
            obj_in.close();
            mem_in.close();
        } catch (Exception e) {
        }
        return obj;
    }

    /**
     * 判断用户是否登录
     */
    public boolean isLogin(){
        // Logged in means a stored user with a non-null id; an empty id still counts.
        return (getUserInfo() != null  && getUserInfo().getId() != null);
    }
}
