/*
 * Keeps key-value settings in a properties file named config, inside a private app directory that
 * is also named config. Every read loads the whole file. Every write loads it, changes the loaded
 * copy and rewrites the entire file, so each set or remove is a full read-modify-write.
 */
package com.ralnorix.common;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * 配置文件读取
 */
@SuppressLint("NewApi")
public class AppConfig {
    /**
     * Single instance; only the Context passed on the first call is kept, and later Contexts are
     * ignored.
     */
    private static AppConfig appConfig;
    private Context mContext;
    private final static String APP_CONFIG = "config";

    public static AppConfig getAppConfig(Context context) {
        if (appConfig == null) {
            appConfig = new AppConfig();
            appConfig.mContext = context;
        }
        return appConfig;
    }

    /**
     * 获取配置项
     */
    public String get(String key) {
        // get() never returns null, so a missing file or a missing key both yield null from
        // getProperty.
        Properties props = get();
        return (props != null) ? props.getProperty(key) : null;
    }

    public Properties get() {
        FileInputStream fis = null;
        Properties props = new Properties();
        try {
            // 读取app_config目录下的config
            File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
            fis = new FileInputStream(dirConf.getPath() + File.separator + APP_CONFIG);

            // Any failure, a missing file included, is swallowed and leaves props empty; the close
            // in finally ignores its errors as well.
            props.load(fis);
        } catch (Exception e) {
        } finally {
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return props;
    }

    private void setProps(Properties p) {
        FileOutputStream fos = null;
        try {
            // 把config建在(自定义)app_config的目录下
            File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
            File conf = new File(dirConf, APP_CONFIG);
            fos = new FileOutputStream(conf);

            // Writes the whole set with no header comment; a failure is only printed, and the
            // caller is not told.
            p.store(fos, null);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    public void set(Properties ps) {
        Properties props = get();
        // Entries in ps replace existing keys with the same name; all other keys are kept.
        props.putAll(ps);
        setProps(props);
    }

    public void set(String key, String value) {
        Properties props = get();
        props.setProperty(key, value);
        setProps(props);
    }

    /**
     * With no keys given, the file is still rewritten, unchanged.
     */
    public void remove(String... key) {
        Properties props = get();
        for (String k : key)
            props.remove(k);
        setProps(props);
    }
}
