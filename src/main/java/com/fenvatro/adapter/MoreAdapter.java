/*
 * Backs a list with one row per entry of texts, each row showing that string beside the drawable
 * at the same index of icons.
 */
package com.fenvatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.e201209201601453855.R;

public class MoreAdapter extends BaseAdapter {  
	  private TextView textViews; 
	  private int textViewID;
	  private String[] texts;
	  private int[] icons; 
	  private LayoutInflater mInflater;  
	  public MoreAdapter(Context context,String[] texts,int[] icons) {  
	   super();
	   this.texts=texts;
	   this.icons=icons;
	   mInflater = LayoutInflater.from(context);  
	  }  
	  @Override  
	  public int getCount() {  
	   // The row count comes from texts alone, so icons must hold at least as many entries as
	   // texts.
	   return texts.length;  
	  }  
	  @Override  
	  public Object getItem(int position) {  
	   return texts[position];  
	  }  
	  @Override  
	  public long getItemId(int position) {  
	   return position;  
	  } 
	  
	  @Override  
	  public View getView(int position, View convertView, ViewGroup parent) {  
		  // Each call inflates a fresh row and fills it by position; if icons is shorter than
		  // texts, a position past its end throws.
		  View view= mInflater.inflate(R.layout.more_list_layout, null);
		  ImageView listIcon=(ImageView)view.findViewById(R.id.list_icon);
		  TextView newText = (TextView)view.findViewById(R.id.more_list_text);
		  listIcon.setBackgroundResource(icons[position]);
		  newText.setText(texts[position]);
	   return view;  
	  }  
	}
