/*
 * Main tabbed screen: it starts PushService, then builds a home tab, one tab per entry in
 * Public.listnavigation, and a final More tab. swichType picks each navigation tab's content by
 * writing the shared intent field, which the loop then gives to that tab, so swichType must run
 * before each addTab. Public.listnavigation must already be filled (Welcome does this) because
 * tabButtons is sized from it when the activity is constructed. Selecting a tab plays the
 * bottom_btn animation on that tab's indicator.
 */
package com.fenvatro.e201209201601453855;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TabHost;

import com.fenvatro.LBS.PushService;
import com.fenvatro.function.InternetURL;
import com.fenvatro.function.Public;
import com.fenvatro.widgetInit.TabButton;

public class TabHostActivity extends TabActivity {

    /**
     * This is static so getTab can switch tabs without an instance; it stays null until onCreate
     * runs.
     */
    private static TabHost tabHost;
    Intent intent;
    private String url;
    /**
     * Holds one indicator per navigation tab, sized from the navigation list when the activity
     * object is created.
     */
    TabButton[] tabButtons = new TabButton[Public.listnavigation.size()];
    /**
     * These are the icons for the navigation tabs, by position; two entries cover the most tabs
     * Welcome adds.
     */
    private int[] drawables = { R.drawable.bottom_btn2, R.drawable.bottom_btn3 };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabhost);
        tabHost = getTabHost();

        Intent pushService = new Intent();
        pushService.setClass(TabHostActivity.this, PushService.class);
        startService(pushService);

        Animation alpha = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_btn); // 装载动画

        // The home tab's intent goes into the shared field, which the loop then overwrites for
        // each navigation tab.
        intent = new Intent(this, BaoXian_ExampleActivity.class);
        TabHost.TabSpec tabSpec = tabHost.newTabSpec("main0_tab");
        TabButton img = new TabButton(this, R.drawable.bottom_btn1,
                getResources().getString(R.string.tab_button_txt_1));
        tabSpec.setIndicator(img);
        tabSpec.setContent(intent);
        tabHost.addTab(tabSpec);

        for (int i = 0; i < tabButtons.length; i++) {
            // Welcome parses tab data such as "0|1|25" into types 0, isChild 1 and id 25.
            // swichType turns that into a ListTitle intent for id 25.
            swichType(Public.listnavigation.get(i).getTypes(),
                    Public.listnavigation.get(i).getIsChild(),
                    Public.listnavigation.get(i).getId(), Public.listnavigation
                            .get(i).getTitle());

            // Tags follow list order (main1_tab, main2_tab), and onTabChanged maps tag mainN_tab
            // back to tabButtons[N-1].
            tabSpec = tabHost.newTabSpec("main" + (i + 1) + "_tab");
            tabButtons[i] = new TabButton(this, drawables[i],
                    Public.listnavigation.get(i).getTitle());
            tabSpec.setIndicator(tabButtons[i]);
            tabSpec.setContent(intent);
            tabHost.addTab(tabSpec);
        }

        intent = new Intent(this, More.class);
        // The More tab uses tag main3_tab whatever the number of navigation tabs.
        tabSpec = tabHost.newTabSpec("main3_tab");
        TabButton img2 = new TabButton(this, R.drawable.bottom_btn4,
                getResources().getString(R.string.tab_button_txt_4));
        tabSpec.setIndicator(img2);
        tabSpec.setContent(intent);
        tabHost.addTab(tabSpec);
        tabHost.setCurrentTabByTag("main0_tab");
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(final String tabId) {
                if (tabId.equals("main0_tab")) {
                    img.startAnimation(alpha);
                } else if (tabId.equals("main3_tab")) {
                    img2.startAnimation(alpha);
                } else if (tabButtons.length > 1) {
                    if (tabId.equals("main1_tab")) {
                        tabButtons[0].startAnimation(alpha);
                    } else if (tabId.equals("main2_tab")) {
                        tabButtons[1].startAnimation(alpha);
                    }
                } else if (tabButtons.length == 1) {
                    if (tabId.equals("main1_tab")) {
                        tabButtons[0].startAnimation(alpha);

                    }

                }
            }
        });

    }

    /**
     * Switches to the home tab from other code; it works only after onCreate has set tabHost.
     */
    public static void getTab() {
        tabHost.setCurrentTabByTag("main0_tab");
    }

    /**
     * Chooses the content activity for a navigation entry by isChild, then by types, and stores it
     * in intent along with title and AdBottom extras (url too, except as noted). isChild 1 gives
     * ListTitle, and isChild 2 with types 0 gives a single Content article. isChild 0 gives
     * ListContent when types is 0 and ListImg otherwise. For isChild 2 with a nonzero types, or
     * any other isChild, intent is left as it was.
     */
    public void swichType(final int types, final int isChild, final int id,
            final String title) {
        switch (isChild) {
        case 1:
            intent = new Intent(this, ListTitle.class);
            intent.putExtra(
                    "url",
                    InternetURL.GetListUrl(
                            getResources().getString(R.string.serverurlhead),
                            types, id, false, Public.appId));
            intent.putExtra("AdBottom", true);
            intent.putExtra("title", title);
            intent.putExtra("XML_NUM", R.layout.list_item1);
            break;
        case 2:
            if (types == 0) {
                intent = new Intent(this, Content.class);
                String nodurl = getResources().getString(
                        R.string.serverurlhead)
                        + "/appdata/Article_GetModel?id=";
                // For id 25 the URL ends in "Article_GetModel?id=25".
                nodurl += id;
                intent.putExtra("url", nodurl);
                intent.putExtra("AdBottom", true);
                intent.putExtra("title", title);
            }

            break;
        case 0:
            if (types == 0) {
                intent = new Intent(this, ListContent.class);
                String nodurl = InternetURL.GetArticalListURL(
                        getResources().getString(R.string.serverurlhead), 1,
                        id, Public.appId);
                intent.putExtra("url", nodurl);
                intent.putExtra("id", id);
                // XML_NUM carries a layout resource id: list_item1 for article lists and
                // list_item3 for picture lists.
                intent.putExtra("XML_NUM", R.layout.list_item1);
            } else {
                intent = new Intent(this, ListImg.class);
                String nordurl = InternetURL.GetPictureListURL(
                        getResources().getString(R.string.serverurlhead), 1,
                        id, Public.appId);
                intent.putExtra("url", nordurl);
                intent.putExtra("id", id);
                intent.putExtra("XML_NUM", R.layout.list_item3);
            }
            intent.putExtra("title", title);
            intent.putExtra("AdBottom", true);
            break;
        }
    }
}
