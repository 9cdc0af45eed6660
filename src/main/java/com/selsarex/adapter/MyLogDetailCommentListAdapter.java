/*
 * Shows the comment list of a task detail record. Callers supply the comments through
 * setCommentList, which swaps in their list. getCount, getItem and getView read that list by
 * position. getView binds the avatar, text, time and a staff line that names a quoted person when
 * one is set.
 */
package com.selsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsarex.R;
import com.selsarex.model.GetTaskDetails;
import com.selsarex.utils.ImageLoader;
import com.selsarex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyLogDetailCommentListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty, so the list shows no rows before setCommentList is called.
	 */
	private List<GetTaskDetails.RecordsModel.CommentListBean> commentList = new ArrayList<>();

	public MyLogDetailCommentListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int i) {
		return commentList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_log_detail_comment_list, null);
		}
		GetTaskDetails.RecordsModel.CommentListBean rowComment = commentList.get(i);
		// A new holder is bound on every call rather than kept in the view's tag, so the view
		// lookups repeat for each row drawn.
		ViewHolder holder = new ViewHolder(convertView);
		ImageLoader.showCircle(holder.ivAvatar, rowComment.getAvatar_url());

		// The comment is attached to its action layout so code handling that layout can read it
		// via getTag.
		holder.action_comment_ly.setTag(rowComment);
		holder.txtCommentContent.setText(rowComment.getContent());

		// Prefixing an empty string turns the update time into text for timeStamp3.
		holder.txtCommentTime.setText(Utils.timeStamp3("" + rowComment.getUpdate_time()));

		// With a quote name the line reads as a reply: staff A and quote B give "A 回复 B".
		if (Utils.notBlank(rowComment.getQuote_name())) {
			holder.txtStaffName.setText(rowComment.getStaff_name() + " 回复 " + rowComment.getQuote_name());
		} else {
			holder.txtStaffName.setText(rowComment.getStaff_name());
		}
		return convertView;
	}

	public List<GetTaskDetails.RecordsModel.CommentListBean> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<GetTaskDetails.RecordsModel.CommentListBean> commentList) {
		this.commentList = commentList;
	}


	static class ViewHolder {
		@BindView(R.id.iv_avatar)
		ImageView ivAvatar;
		@BindView(R.id.txt_staff_name)
		TextView txtStaffName;
		@BindView(R.id.txt_comment_content)
		TextView txtCommentContent;
		@BindView(R.id.txt_comment_time)
		TextView txtCommentTime;
		@BindView(R.id.action_comment_ly)
		LinearLayout action_comment_ly;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}


}
