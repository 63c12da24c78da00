/*
 * Describes one downloadable dictionary package: metadata filled through string setters, and a
 * temporary and a finished file derived from its URL. setUrl must run before exists, getFilePath
 * or getSize, since it creates the finished file. Start checks storage, URL, network and type
 * before adding the bean to the KSysEng download queue; Pause and Delete take it back out.
 * NotifyDataSetChanged turns incoming codes into toasts and saves a status per ID in preferences,
 * which setID reads back, then relays each code to an optional listener. The bean also acts as a
 * CharSequence over its title.
 */
package com.velberia.wordback.net;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.velberia.wordback.Main;
import com.velberia.wordback.R;
import com.velberia.wordback.interfaces.INotifyDataSetChanged;
import com.velberia.wordback.syseng.KSysEng;
import com.velberia.wordback.util.Const;
import com.velberia.wordback.util.KCommand;
import com.velberia.wordback.util.SDFile;
import com.velberia.wordback.util.SaveData;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;

/** 词库实体类 */
public class DictBean extends Downloader implements CharSequence,
        INotifyDataSetChanged {
    /**
     * Two decimals and at least one integer digit, e.g. 0.5 becomes "0.50"; the one instance is
     * shared by all beans.
     */
    private static DecimalFormat myformat = new DecimalFormat("#####0.00");
    /**
     * Cached result of getSize; it stays null until a non-empty file has been measured.
     */
    private String szLength = null; // 字符串数值
    /**
     * Finished file, created by setUrl; exists, getFilePath and getSize need setUrl to have run
     * first.
     */
    private File mFile; // 文件
    private String FileName = ""; // 文件名
    private String localPath; // 文件夹
    // ListView详细信息
    private String Info = ""; // 说明
    private int ID = 0; // 编号
    private String title = ""; // 标题
    private String desc = ""; // 描述
    private String pubDate = ""; // 日期
    private String size = ""; // 大小
    private int langFlag = 1; // 语言类型
    /**
     * Download eligibility: Start queues only when this is 1; 0 and values above 1 each give their
     * own refusal toast.
     */
    private int type = 1; // 状态
    private int verCode;
    private String verName;
    private String logoName;

    /**
     * Optional listener that gets every notification after this bean has handled it.
     */
    private INotifyDataSetChanged mHandler;

    /** 构造函数 */
    public DictBean(Activity main) {
        super();
        this.main = main;
        // Both the temporary and the finished path are built by plain concatenation onto this
        // directory.
        localPath = Const.DICT_DIRECTORY;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setType(String type) {
        try {
            // Non-numeric text such as "abc" makes type 0, so Start later refuses with the
            // download-error toast.
            this.type = Integer.valueOf(type);
        } catch (Exception e) {
            e.printStackTrace();
            this.type = 0;
        }
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String info) {
        Info = info;
    }

    /** 判定当前文件是否存在 */
    public boolean exists() {
        return mFile.exists();
    }

    /** 设置地址 */
    @Override
    public void setUrl(String url) {
        // The temporary target is the finished name plus ".tm", so a partial download never
        // carries the name that exists checks.
        super.setUrl(url);
        FileName = SDFile.URL2FileName(url);
        setLocalfile(localPath + FileName + ".tm"); // 设置临时文件名
        mFile = new File(localPath + FileName); // 设置完成文件名
    }

    /** 取得地址 */
    public String getFilePath() {
        return mFile.getPath();
    }

    /** 取得文件名 */
    public String getFileName() {
        return FileName;
    }

    public void setHandler(INotifyDataSetChanged handler) {
        mHandler = handler;
    }

    /** 开始下载,return 1-已加入下载,2-下载正在进行,3-词库类型不可下载,-1-地址为空,-2-无网络,-4-SD卡不可用 */
    public int Start() {
        // Stays 3 for both type refusals, which only show a toast.
        int ret = 3;
        if (!SDFile.checkSDCard()) {
            // The checks run in order: SD card, URL, network, type. The first failure decides, so
            // with no SD card the result is -4 even when the URL is null.
            Main.handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(
                            main,
                            main.getString(R.string.toast_msg_unknown_SD_error),
                            Toast.LENGTH_SHORT).show();
                }
            });

            ret = -4;
        } else if (getUrl() == null) {
            Main.handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(main,
                            main.getString(R.string.toast_msg_unknown_error),
                            Toast.LENGTH_SHORT).show();
                }
            });

            ret = -1;
        } else if (!KCommand.isNetConnectNoMsg(main)) {
            Main.handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(main,
                            main.getString(R.string.toast_msg_no_network),
                            Toast.LENGTH_SHORT).show();
                }
            });

            ret = -2;
        } else if (type > 1) {
            Main.handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(
                            main,
                            main.getString(R.string.toast_msg_dic_version_fail),
                            Toast.LENGTH_SHORT).show();
                }
            });
        } else if (type == 0) {
            Main.handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(
                            main,
                            main.getString(R.string.toast_msg_dic_download_error),
                            Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Log.v("wmh", "Downloader:RUN start");
            // A bean already in the queue is not added again; the caller gets 2 instead.
            if (!KSysEng.getInstance().IsDLEvent(this)) {
                // 32 is the queued state. If it comes back through NotifyDataSetChanged with what
                // 4, it is stored as 2 and the queue toast is shown.
                setState(32);
                KSysEng.getInstance().cancel();
                KSysEng.getInstance().addDLEvent(this);
                ret = 1;
            } else {
                Toast.makeText(main,
                        main.getString(R.string.toast_msg_dic_download_start),
                        Toast.LENGTH_SHORT).show();
                ret = 2;
            }
        }

        return ret;
    }

    /** 暂停下载 */
    public void Pause() {
        // 2 is the paused state, the same value stored when a what-4 notification carries 11 to
        // 100.
        setState(2);
        KSysEng.getInstance().DelDLEvent(this);
    }

    /** 移除时暂停下载 */
    @Override
    public void remove() {
        // Removal only pauses and dequeues; files stay on disk, unlike with Delete.
        Pause();
    }

    /** 删除临时文件和完成文件 */
    private void DeleteDic() {
        // 删除文件
        delete();
        // delete() is the inherited call and runs first; the finished file is removed only when it
        // is present.
        if (mFile.exists()) {
            mFile.delete();
        }
    }

    /** 移除下载任务并删除相关文件, return 1 */
    public int Delete() {
        // The bean leaves the queue before its files are removed.
        KSysEng.getInstance().DelDLEvent(this);
        DeleteDic();
        return 1;
    }

    /** 取得ID */
    public int getID() {
        return ID;
    }

    /** 设置ID */
    public void setID(String iD) {
        // Throws NumberFormatException for non-numeric text. state is then reloaded from the
        // preference "Status" plus the ID, defaulting to 1, which needs main, set by the
        // constructor.
        ID = Integer.valueOf(iD);
        this.state = SaveData.readPreferencesInt(main, "Status" + getID(),
                1);
    }

    /** 取得标题 */
    public String getTitle() {
        return title;
    }

    /** 设置标题 */
    public void setTitle(String title) {
        this.title = title;
    }

    /** 取得说明 */
    public String getDesc() {
        return desc;
    }

    /** 设置说明 */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /** 取得日期 */
    public String getPubDate() {
        return pubDate;
    }

    /** 设置日期 */
    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    /** 返回String格式文件大小(XML更新中取得) */
    public String getFileSize() {
        return size;
    }

    /** 返回String格式文件大小(本地文件中取得) */
    public String getSize() {
        // Computed once and cached, so a file that grows after the first call keeps its old size
        // text.
        if (szLength == null) {
            double totalsize = mFile.length();
            // 1536 bytes gives 1.5 and "1.50K"; 2621440 gives 2560 KB, then "2.50M"; exactly 1024
            // is not over the limit and gives "1024.00B".
            if (totalsize > 1024) { // KB
                totalsize /= 1024;
                if (totalsize > 1024) {
                    totalsize /= 1024; // MB
                    szLength = myformat.format(totalsize) + "M";
                } else {
                    szLength = myformat.format(totalsize) + "K";
                }
            } else {
                // An empty result is not cached, so a file that appears later is measured on the
                // next call.
                if (totalsize == 0)
                    return "0.00B";
                szLength = myformat.format(totalsize) + "B";
            }
        }
        return szLength;
    }

    /** 设置长度 */
    public void setSize(String size) {
        this.size = size;
    }

    /** 下载完成度 */
    public int getCompeletePercentage() {
        DownloadInfo temp = getDownloadInfo();
        // Before any download info exists the percentage is 0.
        if (temp == null)
            return 0;
        return temp.getCompeletePercentage();
    }

    /**
     * 取得状态
     * 
     * @return 状态为1或3时, 文件存在返回3, 否则返回1; 其余原样返回
     * */
    public int getStatus() {
        int ret = super.getState();
        // Example: a saved state of 3 with the finished file since deleted reports 1, so the
        // result follows the disk rather than the saved value.
        if (ret == 3 || ret == 1) {
            if (exists()) {
                ret = 3; // 已下载
            } else {
                ret = 1; // 未下载
            }
        }
        return ret;
    }

    /** 取得语言类型 */
    public int getLangFlag() {
        return langFlag;
    }

    /** 设置语言类型 */
    public void setLangFlag(String langFlag) {
        // Throws NumberFormatException for non-numeric text, leaving the old value.
        this.langFlag = Integer.valueOf(langFlag);
    }

    /** 设置语言类型 */
    public void setLangFlag(int langFlag) {
        this.langFlag = langFlag;
    }

    // 取得版本信息
    public String getVerName() {
        return verName;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    public int getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = Integer.valueOf(verCode);
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }

    // 取得Logo名字
    public String getLogoName() {
        // Never returns null, so callers can build names from it directly.
        return logoName == null ? "" : logoName;
    }

    public void setLogoName(String logoName) {
        this.logoName = logoName;
    }

    /** CharSequence接口函数 */
    @Override
    public String toString() {
        // This and the three CharSequence methods below delegate to title; a null title set
        // through setTitle makes them throw NullPointerException.
        return title;
    }

    @Override
    public char charAt(int index) {
        return title.charAt(index);
    }

    @Override
    public int length() {
        return title.length();
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return title.subSequence(start, end);
    }

    /**
     * Maps codes 118, 117 and 111 to toast messages; any other code leaves msg empty and shows
     * nothing.
     */
    private void ErrorMsg(int what, Object value, int arg1, int arg2) {
        String msg = "";
        switch (what) {
        case 118:
            msg = main.getString(R.string.toast_msg_create_file_fail);
            break;
        case 117:
            msg = main.getString(R.string.toast_msg_net_connect_fail);
            break;
        case 111:
            msg = main.getString(R.string.toast_msg_file_size_fail);
            break;
        default:
        }

        if (msg.length() > 0) {
            makeText(main, msg, Toast.LENGTH_SHORT);
        }
    }

    public void makeText(Context context, final CharSequence text,
            final int duration) {

        // The toast is posted to Main.handler, so the caller need not be on that handler's thread;
        // the context argument is not used, main is.
        Main.handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(main, text, duration).show();
            }
        });
    }

    @Override
    public void NotifyDataSetChanged(int what, Object value, int arg1, int arg2) {
        // Codes of 112 and above go to ErrorMsg, so 117 and 118 toast there, while 111 is handled
        // by the last branch here.
        if (what >= 112) {
            ErrorMsg(what, value, arg1, arg2);
        } else if (what == 2) {
            // Records an analytics event before the success toast.
            MobclickAgent.onEvent(main, "FinishDownloadVoicepakage");
            makeText(main,
                    main.getString(R.string.toast_msg_dic_download_success),
                    Toast.LENGTH_SHORT);
        } else if (what == 3) {
            makeText(main, main.getString(R.string.toast_msg_dic_download_fail),
                    Toast.LENGTH_SHORT);
        } else if (what == 4) {
            // 保存下载状态
            if (arg1 > 100) {
                SaveData.writePreferencesInt(main, "Status" + getID(),
                        1);
            } else if (arg1 > 10) {
                SaveData.writePreferencesInt(main, "Status" + getID(),
                        2);
            } else {
                SaveData.writePreferencesInt(main, "Status" + getID(), arg1);
            }

            // Tests the raw arg1, not the stored value, so 32 gives the queue toast even though 2
            // was saved.
            if (arg1 == 32) {
                makeText(main,
                        main.getString(R.string.toast_msg_add_download_queue),
                        Toast.LENGTH_SHORT);
            }
        } else if (what == 111) {
            makeText(main, main.getString(R.string.error_net_dic_file_size),
                    Toast.LENGTH_SHORT);
        }

        // Relayed for every code, including those already handled above.
        if (mHandler != null) {
            mHandler.NotifyDataSetChanged(what, value, arg1, arg2);
        }
    }
}
