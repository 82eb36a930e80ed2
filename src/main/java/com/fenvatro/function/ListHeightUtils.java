/*
 * Sets a ListView's layout height to the measured height of all its rows plus the dividers between
 * them.
 */
package com.fenvatro.function;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListHeightUtils {
	//动态设置ListView的高度
		 public static void setListViewHeightBasedOnChildren(ListView listView) {
		 ListAdapter listAdapter = listView.getAdapter();
		 if (listAdapter == null) {return;}
		 int totalHeight = 0;
		 for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
		       View itemView = listAdapter.getView(i, null, listView);
		       // Measure spec 0 means UNSPECIFIED, so each row reports its natural height. Every
		       // row is built fresh from the adapter, with no recycled view.
		       itemView.measure(0,0);
		       totalHeight += itemView.getMeasuredHeight();
		  }
		 //这里一定要注意 TotalListHeight = totalHeight + (ListViewDivider*(ListViewItemCount-1));
		 ViewGroup.LayoutParams params = listView.getLayoutParams();
		 // For example, three rows of 50px with a 2px divider give 150 + 2*2 = 154px.
		 params.height = totalHeight+(listView.getDividerHeight() * (listAdapter.getCount()-1));
		 listView.setLayoutParams(params);
		}
}
