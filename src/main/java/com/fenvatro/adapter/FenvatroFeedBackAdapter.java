/*
 * Shows a list of FeedBack messages in the message_bloc layout, with title, user name, time, body
 * and an optional reply with its own time. getView looks a row's views up once, keeps them in a
 * ViewHolder stored as the row's tag, and reads them back from the tag when the row is recycled.
 * Times pass through Messages.ChuliData before display. addFeedBack appends to the list that
 * getCount and getView read.
 */
package com.fenvatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.bean.FeedBack;
import com.fenvatro.e201209201601453855.Messages;
import com.fenvatro.e201209201601453855.R;

import java.util.ArrayList;

/**
 * 
 * 留言列表Adapter
 * 
 *
 */
public class FenvatroFeedBackAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this default list with the caller's list, so the adapter and the
	 * caller share one list.
	 */
	ArrayList<FeedBack> aFBList =new ArrayList<FeedBack>();
	private LayoutInflater mInflater;
	
	public FenvatroFeedBackAdapter(Context context, ArrayList<FeedBack> aFBList) {
		mInflater = LayoutInflater.from(context);
		this.aFBList=aFBList;
	}

	@Override
	public int getCount() {
		return aFBList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the FeedBack at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position,    View convertview,    ViewGroup parent) {
		ViewHolder holder;
		if (convertview==null) {
			holder = new ViewHolder();
			convertview = mInflater.inflate(R.layout.message_bloc,null);
			holder.Title = (TextView) convertview.findViewById(R.id.title);
			holder.Time = (TextView) convertview.findViewById(R.id.time);
			holder.User = (TextView) convertview.findViewById(R.id.usrname);
			holder.Content = (TextView) convertview.findViewById(R.id.content);
			holder.ReTime = (TextView) convertview.findViewById(R.id.retime);
			holder.ReContent = (TextView) convertview.findViewById(R.id.recontent);
			holder.fengexian = (ImageView) convertview.findViewById(R.id.fengexian);
			// Storing the holder as the tag is what lets the else branch skip findViewById for a
			// recycled row.
			convertview.setTag(holder);
		}else{
			holder = (ViewHolder) convertview.getTag();
		}
		holder.Title.setText(aFBList.get(position).getTitle());
		holder.User.setText(aFBList.get(position).getUserName());
		holder.Time.setText(Messages.ChuliData(aFBList.get(position).getAddTime()));
		holder.Content.setText(aFBList.get(position).getContent());
		// A null or empty reply hides the reply time, reply text and separator image. Both
		// branches set visibility because a recycled row may still be in the other state.
		if(aFBList.get(position).getReContent() !=null && !aFBList.get(position).getReContent().equals("")){
			holder.ReTime.setVisibility(View.VISIBLE);
			holder.ReContent.setVisibility(View.VISIBLE);
			holder.fengexian.setVisibility(View.VISIBLE);
			// The leading newline puts a blank line above the reply text.
			holder.ReContent.setText("\n"+aFBList.get(position).getReContent());
			holder.ReTime.setText(Messages.ChuliData(aFBList.get(position).getReTime()));
		}else{
			holder.ReTime.setVisibility(View.GONE);
			holder.ReContent.setVisibility(View.GONE);
			holder.fengexian.setVisibility(View.GONE);
		}

		return convertview;
	}
	
	private class ViewHolder{
		TextView Title;
		TextView Time;
		TextView User;
		TextView Content;
		TextView ReTime;
		TextView ReContent;
		ImageView fengexian;
	}
	
	/**
	 * Only appends; the list shows the new message after notifyDataSetChanged is called.
	 */
	public void addFeedBack(FeedBack Feedbacks) {
		aFBList.add(Feedbacks);
	}
}
