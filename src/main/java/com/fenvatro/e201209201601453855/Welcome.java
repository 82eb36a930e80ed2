/*
 * Splash screen that loads the app's configuration before the tabbed main screen opens. onCreate
 * starts a worker thread that runs getData. A non-null result opens TabHostActivity and closes the
 * splash; null or an exception posts alert to the main thread, offering to quit or retry. getData
 * fills shared Public fields that later screens read: app id, ad banners and their bitmaps, update
 * URL, menus and navigation tabs. priseData turns the server's tab strings into Navigation
 * entries.
 */
package com.fenvatro.e201209201601453855;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import com.fenvatro.bean.FenvatroCommonVariable;
import com.fenvatro.bean.Navigation;
import com.fenvatro.function.HttpURLConnectionGetUnit;
import com.fenvatro.function.JsonPrise;
import com.fenvatro.function.Public;
import com.fenvatro.function.Tool;

import java.util.ArrayList;

// 欢迎界面类
public class Welcome extends Activity {
    /**
     * Holds the parsed configuration; getData replaces it and returns it, or returns null on
     * failure.
     */
    public FenvatroCommonVariable ea = new FenvatroCommonVariable();
    private ProgressBar welcome_progress;
    private Handler handler = new Handler();
    /**
     * Both failure paths post this same runnable, so the dialog is always built on the main
     * thread.
     */
    private Runnable showAlert = new Runnable() {

        @Override
        public void run() {
            alert();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        welcome_progress = (ProgressBar) findViewById(R.id.welcome_progress);

        // getData does network I/O, so it runs off the main thread; alert() touches views, so it
        // is posted back to the main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (getData() != null) {

                        // 如果全部都有数据
                        Intent intent = new Intent(Welcome.this,
                                TabHostActivity.class);
                        startActivity(intent);
                        Welcome.this.finish();
                    } else {
                        // 获取数据失败，弹出网络提示
                        handler.post(showAlert);
                    }
                } catch (Exception e) {
                    handler.post(showAlert);
                }

            }
        }).start();

    }

    /**
     * Makes two GET requests in order: the configuration for the app id, then the ad with Id 0.
     * Any exception from either request or from parsing makes it return null. Public fields set
     * before the failure keep their new values.
     */
    public FenvatroCommonVariable getData() {
        // 获取内容
        // 首先获取应用的唯一码
        String fullAPName = getPackageName();
        // The app id is the last segment of the package name, e.g. "com.fenvatro.e201209201601453855"
        // gives "e201209201601453855". It is stored before any URL is built, since getAdPictureUrl
        // reads Public.appId.
        String appId = fullAPName.substring(fullAPName.lastIndexOf(".") + 1);
        Public.appId = appId;
        try {
            // 从服务器获取应用的配置信息
            String result = HttpURLConnectionGetUnit.httpget(getResources()
                    .getString(R.string.serverurlhead)
                    + "/Appdata/Extension_GetList?appid="
                    + appId);
            // 得到广告的数据

            Public.adPictures = JsonPrise
                    .AdPicturesPrise(HttpURLConnectionGetUnit.httpget(getAdPictureUrl(0,
                        Public.appId)));
            /**
             * 拿到图片地址的list列表数据
             */
            Public.adbanners_list = Public.adPictures.getAdbanners();
            ea = JsonPrise.ECVprise(result);
            // A null parse result skips all remaining Public updates and makes getData return
            // null.
            if (ea != null && !ea.equals("")) {
                // 这里我们要获取更新的url
                Public.updataurl = ea.getUpdateUrl()
                        + "/Appdata/Check_Updates?appid=" + appId
                        + "&types=0";
                Public.menus = ea.getMenus();
                Public.ShortcutUrl = ea.getShortcutUrl();
                Public.Lbs_swich = ea.getLBSView();
                // A new start (Push_Dialog's 查看) fills new lists; a gallery on screen keeps its own.
                Public.bitmap_list = new ArrayList<Bitmap>();
                Public.listnavigation = new ArrayList<Navigation>();

                // 获取广告图像
                if (Public.adbanners_list != null
                        && Public.adbanners_list.size() > 0) {
                    // One bitmap is downloaded per banner on this worker thread, and one is added
                    // per banner, so bitmap_list index m matches adbanners_list index m.
                    for (int m = 0; m < Public.adbanners_list.size(); m++) {
                        Public.bitmap_list.add(Tool.GetInternetImg(
                                Public.adbanners_list.get(m).getAdUrl(),
                                Welcome.this));
                    }
                }
                Navigation navigation;
                // An empty tab string skips that tab, so listnavigation ends with zero, one or two
                // entries, and TabHostActivity builds that many navigation tabs.
                if (!ea.getTab_data1().equals("")) {
                    // Tab1
                    navigation = priseData(ea.getTab_data1());
                    navigation.setTitle(ea.getTab_text1());
                    Public.listnavigation.add(navigation);
                }
                if (!ea.getTab_data2().equals("")) {
                    // Tab2
                    navigation = priseData(ea.getTab_data2());
                    navigation.setTitle(ea.getTab_text2());
                    Public.listnavigation.add(navigation);
                }
            } else {
                ea = null;
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            ea = null;
        } catch (Exception e) {
            e.printStackTrace();
            ea = null;
        }

        return ea;

    }

    /**
     * Runs on the main thread. Yes finishes the splash, and Try again relaunches Welcome with
     * FLAG_ACTIVITY_CLEAR_TOP so the configuration load is attempted again.
     */
    public void alert() {
        welcome_progress.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.fenvatro_dialog_title);
        builder.setMessage(R.string.fenvatro_net_warn);
        builder.setPositiveButton(R.string.fenvatro_yes,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Welcome.this.finish();
                    }
                });

        builder.setNegativeButton(R.string.fenvatro_try_again,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setClass(Welcome.this, Welcome.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
        builder.show();
    }

    /**
     * 获取广告图片信息url
     * 
     * @param Id
     *            广告Id
     * @param AppId
     *            应用Id
     */
    public String getAdPictureUrl(int Id, String AppId) {
        // For Id 0 the URL is the server head, then "/appdata/Advertising_GetModel?Id=0", then
        // "&AppId=" and the app id.
        String url = getResources().getString(R.string.serverurlhead)
                + "/appdata/Advertising_GetModel?Id=" + Id;
        url += "&AppId=" + AppId;
        return url;
    }

    /**
     * Returns the text before the first '|', so "0|1|25" gives "0", and null gives "". A string
     * without '|' makes substring throw StringIndexOutOfBoundsException.
     */
    public String getType(String value) {
        String type = "";

        if (value != null) {
            type = value.substring(0, value.indexOf("|"));
        }
        return type;
    }

    /**
     * Returns everything after the first '|', so "0|1|25" gives "1|25". Without '|' it returns the
     * whole string, and null gives "".
     */
    public String getId(String value) {
        String type = "";

        if (value != null) {
            type = value.substring(value.indexOf("|") + 1);
        }
        return type;
    }

    /**
     * Reads fixed positions: types from the first character, isChild from the third, and id from
     * the fifth onward, so "0|1|25" gives types 0, isChild 1, id 25. Types and isChild must
     * therefore be single digits. Non-numeric text throws NumberFormatException, which getData
     * catches and turns into a null result. A null value returns the Navigation without setting
     * any field.
     */
    public Navigation priseData(String value) {
        Navigation navigation = new Navigation();
        if (value != null) {
            navigation.setTypes(Integer.parseInt(value.substring(0, 1)));
            navigation.setIsChild(Integer.parseInt(value.substring(2, 3)));
            navigation.setId(Integer.parseInt(value.substring(4)));
        }
        return navigation;
    }
}
