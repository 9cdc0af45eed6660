/*
 * Renders each task record as a row showing a result icon, extension-name chips, a remark, up to
 * five thumbnails, a video preview, its comments, a hidden nested work-order list and an optional
 * form list. Each getView call rebuilds two shared fields. The first is images, which holds every
 * record's image URLs tagged with the record index. The second is likeList, which holds the
 * current record's likers. updateLikeListTxt then reads likeList and sets attentionType, which
 * getView uses to label the like button. setSelectedIndex picks the row whose remark action panel
 * is shown and redraws. setObjectList swaps the backing list and rebuilds images.
 */
package com.selsarex.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsarex.SelsaRexApp;
import com.selsarex.R;
import com.selsarex.model.GetTaskDetails;
import com.selsarex.ui.VideoPlaybackActivity;
import com.selsarex.ui.ViwePageActivity;
import com.selsarex.ui.WorkorderInfoActivity;
import com.selsarex.utils.ImageItem;
import com.selsarex.utils.ImageLoader;
import com.selsarex.utils.Utils;
import com.selsarex.view.FlowLayout;
import com.selsarex.view.MyListView;
import com.selsarex.view.NoSlideListView;
import com.selsarex.view.fullScreen;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyLogDetailObjectListAdapter extends ArrayAdapter<GetTaskDetails.RecordsModel> {
    private Context context;
    /**
     * Starts as the same list given to the superclass; getCount and getItem read this one, so
     * setObjectList replaces the rows too. The image ids built below are indices into this list,
     * and getView compares them with adapter positions.
     */
    private List<GetTaskDetails.RecordsModel> objectList = new ArrayList<>();

    /**
     * Both are replaced by new instances on every getView call, so they only ever refer to the
     * adapters of the row bound most recently.
     */
    private MyLogDetailCommentListAdapter myLogDetailCommentListAdapter;
    private MyLogWorkordersAdapter myLogWorkordersAdapter;

    /**
     * Flat list of all records' image URLs in record order, each tagged with its record index as a
     * string. Example: records with "a;b", "" and "c" give ids 0, 0, 2. It is rebuilt by getView
     * and setObjectList.
     */
    private List<ImageItem> images;
    /**
     * Maps staff id to staff name for the current row's likes (comment type 1002). Two likes
     * carrying the same id collapse into one entry.
     */
    private Map<String, String> likeList;
    /**
     * "0" makes the like button offer cancelling. updateLikeListTxt sets it for each record: "0" when
     * the current user appears among its likers, else "1".
     */
    private String attentionType = "0";
    private SelsaRexApp app;
    /**
     * Only read for row 0. The value "1" switches that row's heading to the agent-completed
     * wording.
     */
    private String is_agent;

    /**
     * The same list is kept as objectList and handed to the superclass, so both start out sharing
     * it.
     */
    public MyLogDetailObjectListAdapter(Context context, int resource, List<GetTaskDetails.RecordsModel> objects, String is_agent, SelsaRexApp app) {
        super(context, resource, objects);
        this.context = context;
        this.app = app;
        this.objectList = objects;
        this.is_agent = is_agent;
    }


    private int position;
    private Boolean isbtn = false;

    /**
     * Redraws every row. The attentionType passed here is overwritten by updateLikeListTxt in each
     * getView call before the like label reads it.
     */
    public void setSelectedIndex(int position, String attentionType, Boolean btn) {
        this.position = position;
        this.attentionType = attentionType;
        this.isbtn = btn;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        // A view is inflated only when there is no recycled one. Everything below must therefore
        // reset each widget it touches, or the previous record's state stays visible.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_log_detail_object_list, null);
        }
        final GetTaskDetails.RecordsModel objectListBean = getItem(position);

        TextView txtObjectName = (TextView) view.findViewById(R.id.txt_object_name);
        LinearLayout layoutImages = (LinearLayout) view.findViewById(R.id.layout_images);
        ImageView ivImage1 = (ImageView) view.findViewById(R.id.iv_image1);
        ImageView ivImage2 = (ImageView) view.findViewById(R.id.iv_image2);
        ImageView ivImage3 = (ImageView) view.findViewById(R.id.iv_image3);
        ImageView ivImage4 = (ImageView) view.findViewById(R.id.iv_image4);
        ImageView ivImage5 = (ImageView) view.findViewById(R.id.iv_image5);
        ImageView imgVideoPrepare = (ImageView) view.findViewById(R.id.img_video_prepare);
        TextView txtRemark = (TextView) view.findViewById(R.id.txt_remark);
        FrameLayout layoutVideo = (FrameLayout) view.findViewById(R.id.layout_video);
        final fullScreen videoObject = (fullScreen) view.findViewById(R.id.video_object);
        ImageView iv_remark_action = (ImageView) view.findViewById(R.id.iv_remark_action);
        final LinearLayout layout_remark_action = (LinearLayout) view.findViewById(R.id.layout_remark_action);
        final NoSlideListView listviewComment = (NoSlideListView) view.findViewById(R.id.listview_comment);
        TextView txtLikeList = (TextView) view.findViewById(R.id.txt_like_list);

        final NoSlideListView listview_workorders = (NoSlideListView) view.findViewById(R.id.listview_workorders);

        TextView newWorkorder = (TextView) view.findViewById(R.id.new_workorder);


        ImageView ivResult = (ImageView) view.findViewById(R.id.iv_result);

        FlowLayout detail_flExts = (FlowLayout) view.findViewById(R.id.detail_fl_exts);

        // Result "1001" and "1002" each pick their own icon and hide the work-order label. Any
        // other code shows the work-order icon and makes the label visible.
        newWorkorder.setText("工单");
        if (objectListBean.getResult().equals("1001")) {
            ivResult.setImageResource(R.drawable.icon_mylog_result1);
            newWorkorder.setVisibility(View.GONE);
        } else if (objectListBean.getResult().equals("1002")) {
            ivResult.setImageResource(R.drawable.icon_my_log_result2);
            newWorkorder.setVisibility(View.GONE);
        } else {
            ivResult.setImageResource(R.drawable.icon_work_order1);
            newWorkorder.setVisibility(View.VISIBLE);
        }

        // Item_ext_names is split on commas. Each non-blank piece becomes a checked, non-clickable
        // chip with its spaces removed. Example: "A, B,,C" gives chips "A", "B" and "C". The chips
        // are removed first so a recycled row keeps none of the old ones.
        if (Utils.notBlank(objectListBean.getItem_ext_names())) {
            detail_flExts.setVisibility(View.VISIBLE);
            detail_flExts.removeAllViews();
            String[] labels = objectListBean.getItem_ext_names().split(",");
            for (int j = 0; j < labels.length; j++) {
                if (Utils.notBlank(labels[j])) {
                    CheckBox radioButton = new CheckBox(context);
                    radioButton.setBackgroundResource(R.drawable.bg_exception_item_button);
                    radioButton.setTextAppearance(context, R.style.exceptionButtonTextStyle);
                    radioButton.setButtonDrawable(android.R.color.transparent);
                    radioButton.setPadding(25, 10, 25, 10);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = Utils.dip2px(context, 10);
                    radioButton.setLayoutParams(params);
                    radioButton.setTextSize(14);
                    String s1 = labels[j].replaceAll(" ", "");
                    radioButton.setText(s1);
                    radioButton.setClickable(false);
                    radioButton.setChecked(true);
                    radioButton.setTag(R.id.tag_id, labels[j]);

                    detail_flExts.addView(radioButton);
                }
            }
        } else {
            detail_flExts.setVisibility(View.GONE);
        }

        // Built from every record, not just this one, because a thumbnail click hands the whole
        // list to the viewer.
        images = new ArrayList<>();
        for (int i = 0; i < objectList.size(); i++) {
            GetTaskDetails.RecordsModel record = objectList.get(i);
            // A record whose image_urls is exactly "" adds nothing. Otherwise every ";"-separated
            // piece becomes one item tagged with index i.
            if (!record.getImage_urls().equals("")) {
                String[] imgArray = record.getImage_urls().split(";");
                for (int j = 0; j < imgArray.length; j++) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.setImagePath(imgArray[j]);
                    imageItem.setImageId(i + "");
                    images.add(imageItem);
                }
            }
        }

        // Comments of type 1001 are stamped with this record's id and listed. Comments of type
        // 1002 become likes. Any other type is dropped.
        List<GetTaskDetails.RecordsModel.CommentListBean> commentList = new ArrayList<>();
        likeList = new HashMap<>();
        for (int i = 0; i < objectListBean.getCommentList().size(); i++) {
            GetTaskDetails.RecordsModel.CommentListBean commentListBean = objectListBean.getCommentList().get(i);
            if (commentListBean.getComment_type().equals("1001")) {
                commentListBean.setRecord_id(objectListBean.getRecord_id());
                commentList.add(commentListBean);
            } else if (commentListBean.getComment_type().equals("1002")) {
                likeList.put("" + commentListBean.getUpdate_by(), commentListBean.getStaff_name());
            }
        }
        // Must run before the like label is chosen below, since it sets attentionType.
        txtLikeList.setText(updateLikeListTxt());

        myLogDetailCommentListAdapter = new MyLogDetailCommentListAdapter(context);
        myLogDetailCommentListAdapter.setCommentList(commentList);
        listviewComment.setAdapter(myLogDetailCommentListAdapter);
        listviewComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        List<GetTaskDetails.RecordsModel.ObjectListBean> workorderList = new ArrayList<>();

        for (int i = 0; i < objectListBean.getObjectList().size(); i++) {
            GetTaskDetails.RecordsModel.ObjectListBean workorder = objectListBean.getObjectList().get(i);
            workorderList.add(workorder);
        }

        myLogWorkordersAdapter = new MyLogWorkordersAdapter(context);
        myLogWorkordersAdapter.setWorkorderList(workorderList);
        // The nested work-order list is hidden on every bind. A click on one of its items opens
        // WorkorderInfoActivity with that item's workorder_id.
        listview_workorders.setVisibility(View.GONE);
        listview_workorders.setAdapter(myLogWorkordersAdapter);
        listview_workorders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetTaskDetails.RecordsModel.ObjectListBean obj = (GetTaskDetails.RecordsModel.ObjectListBean) parent.getItemAtPosition(position);

                Intent intent = new Intent(context, WorkorderInfoActivity.class);
                intent.putExtra("workorder_id", obj.getWorkorder_id());
                context.startActivity(intent);
            }
        });


        MyListView detail_listview_form = (MyListView) view.findViewById(R.id.detail_listview_form);

        // The form adapter is set only when there are submissions; a recycled row drops another
        // record's.
        if (objectListBean.getForm_ext_submission() != null && objectListBean.getForm_ext_submission().size() > 0) {
            TaskDetailFormAdapter taskDetailFormAdapter = new TaskDetailFormAdapter(context, R.layout.activity_about, objectListBean.getForm_ext_submission());
            detail_listview_form.setAdapter(taskDetailFormAdapter);
        } else {
            detail_listview_form.setAdapter(null);
        }

        // Only one row at a time can show the remark panel: the one matching the stored index, and
        // only while isbtn is true.
        if (isbtn && this.position == position) {
            layout_remark_action.setVisibility(View.VISIBLE);
        } else {
            layout_remark_action.setVisibility(View.GONE);
        }

        TextView txtLike = (TextView) view.findViewById(R.id.txt_like);

        // "0", set by updateLikeListTxt when the current user already liked this record, offers
        // cancelling. Otherwise the button offers liking.
        if (null != attentionType && attentionType.equals("0")) {
            txtLike.setText("取消赞");
        } else {
            txtLike.setText("赞");
        }
        // The row index and the record are stored on these views so that code reading their tags
        // can recover which row was touched.
        iv_remark_action.setTag(position);
        newWorkorder.setTag(objectListBean);
        // Row 0 is worded as the task's completion, with the agent wording when is_agent is "1".
        // Every later row is worded as a redo.
        if (position == 0) {
            if (Utils.notBlank(is_agent) && is_agent.equals("1")) {
                txtObjectName.setText(objectListBean.getStaff_name() + "代理完成了任务");
            } else {
                txtObjectName.setText(objectListBean.getStaff_name() + "完成了任务");
            }
        } else {
            txtObjectName.setText(objectListBean.getStaff_name() + "重做了任务");
        }
        TextView txtTime = (TextView) view.findViewById(R.id.txt_time);
        TextView tvTiem2 = (TextView) view.findViewById(R.id.tv_tiem2);
        String ti = Utils.timeMinute(objectListBean.getCreate_time());
        tvTiem2.setText(ti);
        txtTime.setText(Utils.timeStamp2DateWithoutTime(objectListBean.getCreate_time()));
        String remark;
        // A blank remark still shows the "备注：" prefix, with nothing after it.
        if (!Utils.notBlank(objectListBean.getRemark())) {
            remark = "";
        } else {
            remark = objectListBean.getRemark();
        }
        txtRemark.setText("备注：" + remark);

        if (!Utils.notBlank(objectListBean.getImage_urls())) {
            layoutImages.setVisibility(View.GONE);
        } else {
            layoutImages.setVisibility(View.VISIBLE);
            // All five slots are hidden first, so a record with two images shows exactly two even
            // in a recycled row.
            ivImage1.setVisibility(View.GONE);
            ivImage2.setVisibility(View.GONE);
            ivImage3.setVisibility(View.GONE);
            ivImage4.setVisibility(View.GONE);
            ivImage5.setVisibility(View.GONE);
            ArrayList<ImageView> ivList = new ArrayList<>();
            ivList.add(ivImage1);
            ivList.add(ivImage2);
            ivList.add(ivImage3);
            ivList.add(ivImage4);
            ivList.add(ivImage5);

            // images are ordered by record index, so only this record's block is shown
            int imgIndex = 0;
            // At most five images are shown. Example: images ids [0,0,1,1,1,1,1,1,2] at position 1
            // show j=2..6, skip j=7, and stop at j=8.
            for (int j = 0; j < images.size(); j++) {
                if (Integer.valueOf(images.get(j).getImageId()) < position) {
                    continue;
                }
                if (Integer.valueOf(images.get(j).getImageId()) > position) {
                    break;
                }
                if (Integer.valueOf(images.get(j).getImageId()) != position) {
                    continue;
                }
                if (imgIndex >= ivList.size()) {
                    break;
                }

                ImageLoader.show(ivList.get(imgIndex), images.get(j).getImagePath());
                ivList.get(imgIndex).setVisibility(View.VISIBLE);

                // J indexes the full images list across all records, so the viewer opens on this
                // image within every record's images. Example: j=2 for record 1's first image
                // above.
                final int previewPosition = j;
                // Captures this call's list. Later rebuilds assign a new list to the field and
                // leave this one unchanged.
                final List<ImageItem> finalImages = images;
                ivList.get(imgIndex).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ViwePageActivity.class);
                        intent.putExtra("deleteFlag", "0");
                        intent.putExtra("position", previewPosition);
                        intent.putExtra("images", (Serializable) finalImages);
                        context.startActivity(intent);
                    }
                });
                imgIndex++;
            }
        }
        if (!Utils.notBlank(objectListBean.getVideo_url())) {
            layoutVideo.setVisibility(View.GONE);
        } else {
            layoutVideo.setVisibility(View.VISIBLE);
            // The preview is prepared from the record's URL, and tapping the frame opens
            // VideoPlaybackActivity with that same URL.
            Uri uri = Uri.parse(objectListBean.getVideo_url());
            videoObject.setVideoURI(uri);
            videoObject.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // show the first frame as a preview
                    videoObject.start();
                    videoObject.seekTo(1);
                    videoObject.pause();
                }
            });


            layoutVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, VideoPlaybackActivity.class);
                    intent.putExtra("deleteFlag", "0");
                    intent.putExtra("video", objectListBean.getVideo_url());
                    context.startActivity(intent);
                }
            });
        }
        return view;
    }

    /**
     * Joins liker names with commas, e.g. "A,B". As a side effect it sets attentionType to "0"
     * when the current user's staff_id is a key, else to "1".
     */
    private String updateLikeListTxt() {
        StringBuilder likeName = new StringBuilder();
        // Starts as "1", not liked, and flips to "0" only when a key equals the user's staff_id.
        // With no likes the result is "" and "1".
        this.attentionType = "1";
        Iterator<Map.Entry<String, String>> iter = likeList.entrySet().iterator();
        // HashMap iteration order is unspecified, so the order of names in the text is not fixed.
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey();
            String staffName = entry.getValue();
            // A comma is added only once a name is already present, so there is no leading or
            // trailing separator.
            if (!likeName.toString().equals("")) {
                likeName.append(",");
            }
            likeName.append(staffName);
            // Keys were built as "" + update_by, so this string comparison matches when that
            // value's text equals staff_id.
            if (app.getUserModel().staff_id.equals(key)) {
                this.attentionType = "0";
            }
        }
        return likeName.toString();
    }

    @Override
    public int getCount() {
        return objectList.size();
    }

    @Override
    public GetTaskDetails.RecordsModel getItem(int position) {
        return objectList.get(position);
    }

    public List<GetTaskDetails.RecordsModel> getObjectList() {
        // Returns the live list, not a copy, so changes to it change the rows.
        return this.objectList;
    }

    /**
     * A null argument is ignored. Images gets the same record-index tagging as in getView. The
     * method does not itself notify the view of the change.
     */
    public void setObjectList(List<GetTaskDetails.RecordsModel> data) {
        if (data != null) {
            this.objectList = data;
            images = new ArrayList<>();
            for (int i = 0; i < objectList.size(); i++) {
                GetTaskDetails.RecordsModel objectListBean = objectList.get(i);
                if (!objectListBean.getImage_urls().equals("")) {
                    String[] imgArray = objectListBean.getImage_urls().split(";");
                    for (int j = 0; j < imgArray.length; j++) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.setImagePath(imgArray[j]);
                        imageItem.setImageId(i + "");
                        images.add(imageItem);
                    }
                }
            }
        }
    }
}
