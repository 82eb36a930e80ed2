/*
 * Builds the search list's rows straight from LBSSearchActivity's static mPoiInfo and
 * search_Class. The row count is the list's size, and each row shows the place's name, the
 * category in brackets and the address.
 */
package com.fenvatro.LBSSearch;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvatro.LBS.SClass;
import com.fenvatro.e201209201601453855.R;

public class Search_ListAda extends BaseAdapter{
	Context context;
	LayoutInflater lisIn;
	
	public Search_ListAda(Context context){
		this.context = context;
		lisIn = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return LBSSearchActivity.mPoiInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int which, View view, ViewGroup parent) {
        // Inflates a new row from main1_list_item on each call.
        View convertView= lisIn.inflate(R.layout.main1_list_item,null);
        TextView main1_List_Item_Name = (TextView)convertView.findViewById(R.id.main1_list_item_name);
        TextView main1_List_Item_Class = (TextView)convertView.findViewById(R.id.main1_list_item_class);
        TextView main1_List_Item_Address = (TextView)convertView.findViewById(R.id.main1_list_item_address);
        // which indexes mPoiInfo directly and stays below getCount(), which is mPoiInfo.size().
        main1_List_Item_Name.setText(LBSSearchActivity.mPoiInfo.get(which).name);
        // The category is wrapped in brackets, e.g. "Bank" is shown as "【Bank】".
        main1_List_Item_Class.setText("【"+LBSSearchActivity.search_Class+"】");
        main1_List_Item_Address.setText(LBSSearchActivity.mPoiInfo.get(which).address);
        if (SClass.Debug_State)Log.e("LBSSearch!", "list_arrive_here!");             
		return convertView;
        
	}

}
