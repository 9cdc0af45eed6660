/*
 * Shows a list of work-order log entries, one row per WorkorderInfoListModel, with creator,
 * remark, time, a status icon, five thumbnail slots and an optional video preview. setObjectList
 * must run before any row is drawn. It stores the list and flattens every entry's
 * semicolon-separated images into one shared images list, tagging each image with its row index.
 * getView reads that shared list to pick a row's thumbnails and hands the whole list to the image
 * viewer on tap. It also compares each row's date with the previous row's, so the date appears
 * only on the first row of each day.
 */
package com.selsarex.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsarex.R;
import com.selsarex.model.WorkorderInfoListModel;
import com.selsarex.ui.VideoPlaybackActivity;
import com.selsarex.ui.ViwePageActivity;
import com.selsarex.utils.ImageItem;
import com.selsarex.utils.ImageLoader;
import com.selsarex.utils.Utils;
import com.selsarex.view.fullScreen;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkorderLogListAdapter extends BaseAdapter {
    public WorkorderLogListAdapter(Context context){
        this.context=context;
    }
    /**
     * Used both to inflate rows and to start the viewer and playback activities from click
     * listeners.
     */
    private Context context;
    /**
     * Starts empty, so getCount returns 0 until setObjectList supplies data.
     */
    private List<WorkorderInfoListModel> objectList =new ArrayList<>();
    @Override
    public int getCount() {
        return objectList.size();
    }

    @Override
    public Object getItem(int position) {
        return objectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // convertView is inflated only when no recycled row is offered; a recycled row keeps the
        // visibility and listeners set for its earlier item unless they are reset below.
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.item_get_workorder_loglist,null);
        }
        viewHolder= new ViewHolder(convertView);
        final  WorkorderInfoListModel objectListBean=objectList.get(position);
        // Stays null for row 0; it is read only under position > 0 in the date check below.
        WorkorderInfoListModel  previous = null;
        if (position > 0)
        {
            previous = objectList.get(position - 1);
        }
        // Row 0 never shows a status icon.
        if(position==0){
            viewHolder.iv_workorderStatusImg.setVisibility(View.GONE);
        }else {
            viewHolder.iv_workorderStatusImg.setVisibility(View.VISIBLE);
            // The icon is chosen only when option_flag is non-blank. For task types 1001 to 1003,
            // flag "1" picks the first drawable and any other value the second. Other task types
            // leave the icon as it was.
            if(Utils.notBlank(objectListBean.getOption_flag())) {
                if (objectListBean.getTask_type().equals("1001")) {
                    if (objectListBean.getOption_flag().equals("1"))
                        viewHolder.iv_workorderStatusImg.setImageResource(R.drawable.icon_workorder_status_zx);
                    else
                        viewHolder.iv_workorderStatusImg.setImageResource(R.drawable.icon_workorder_status_wfzx);
                } else if (objectListBean.getTask_type().equals("1002")) {
                    if (objectListBean.getOption_flag().equals("1"))
                        viewHolder.iv_workorderStatusImg.setImageResource(R.drawable.icon_workorder_status_fp);
                    else
                        viewHolder.iv_workorderStatusImg.setImageResource(R.drawable.icon_workorder_status_th);
                }  else if (objectListBean.getTask_type().equals("1003")) {
                    if (objectListBean.getOption_flag().equals("1"))
                        viewHolder.iv_workorderStatusImg.setImageResource(R.drawable.icon_workorder_status_yjh);
                    else
                        viewHolder.iv_workorderStatusImg.setImageResource(R.drawable.icon_workorder_status_th);
                }
            }
        }
        // Department name followed by the creator in full-width parentheses.
        viewHolder.txtObjectName.setText(objectListBean.getDept_name() + "（" + objectListBean.getCreator() + "）");

        String remark;
        // A blank remark is replaced with a fixed default text.
        if (!Utils.notBlank(objectListBean.getRemark()))
        {
            remark = "无异常";
        }
        else
        {
            remark = objectListBean.getRemark();
        }
        viewHolder.txtRemark.setText("备注：" + remark);
        String ti=Utils.timeMinute(objectListBean.getTime());
        viewHolder.tvTiem2.setText(ti);

        viewHolder.Title.setText(objectListBean.getTitle());
        // The row position is stored on the title view as its tag.
        viewHolder.Title.setTag(position);
        viewHolder.txtTime.setText(Utils.timeStamp2DateWithoutTime(objectListBean.getTime()));

        // The date is shown on the first row of each day. Example: rows 0 and 1 on the same day
        // give row 1 GONE; a row 2 on the next day shows again. Setting VISIBLE explicitly undoes
        // a GONE left on a recycled row.
        if (position > 0)
        {
            if (Utils.timeStamp2DateWithoutTime(objectListBean.getTime()).equals(Utils.timeStamp2DateWithoutTime(previous.getTime())))
            {
                viewHolder.txtTime.setVisibility(View.GONE);
            }
            else
            {
                viewHolder.txtTime.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            viewHolder.txtTime.setVisibility(View.VISIBLE);
        }

        if (!Utils.notBlank(objectListBean.getImages()))
        {
            viewHolder.layoutImages.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.layoutImages.setVisibility(View.VISIBLE);
            // All five slots are reset first, since a recycled row may still show another item's
            // thumbnails.
            viewHolder.ivImage1.setVisibility(View.GONE);
            viewHolder.ivImage2.setVisibility(View.GONE);
            viewHolder.ivImage3.setVisibility(View.GONE);
            viewHolder.ivImage4.setVisibility(View.GONE);
            viewHolder.ivImage5.setVisibility(View.GONE);
            final List<ImageView> ivList = new ArrayList<>();
            ivList.add(viewHolder.ivImage1);
            ivList.add(viewHolder.ivImage2);
            ivList.add(viewHolder.ivImage3);
            ivList.add(viewHolder.ivImage4);
            ivList.add(viewHolder.ivImage5);

            // images is ordered by item index; show only the ones belonging to this row
            int m = 0;
            // Example: ids 0,1,1,2 at position 1 skip i=0, fill ivImage1 and ivImage2 from i=1 and
            // i=2, then break at i=3; m counts slots used.
            for (int i = 0; i < images.size(); i++)
            {
                // Ids are stored as strings in setObjectList and parsed back to row indexes here.
                if (Integer.valueOf(images.get(i).getImageId()) >= position)
                {
                    if (Integer.valueOf(images.get(i).getImageId()) > position)
                    {
                        break;
                    }
                    else
                    {
                        if(Integer.valueOf(images.get(i).getImageId())==position) {
                            ImageLoader.show(ivList.get(m), images.get(i).getImagePath());
                            ivList.get(m).setVisibility(View.VISIBLE);
                            // previewPosition indexes the whole flattened list, not this row.
                            // The viewer gets every image from every row and opens at this one.
                            // Example: row 0 "a;b" and row 2 "c" give ids 0,0,2, so "c" opens at
                            // index 2.
                            final int previewPosition = i;
                            // The click opens on whatever list images held when this row was
                            // bound.
                            final List<ImageItem> finalImages = images;
                            ivList.get(m).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent=new Intent(context,ViwePageActivity.class);
                                    intent.putExtra("deleteFlag", "0");
                                    intent.putExtra("position",  previewPosition);
                                    intent.putExtra("images", (Serializable) finalImages);
                                    context.startActivity(intent);
                                }
                            });
                            m++;
                        }
                    }
                }
            }
        }

        if (!Utils.notBlank(objectListBean.getVideo()))
        {
            viewHolder.layoutVideo.setVisibility(View.GONE);
        }
        else {
            viewHolder.layoutVideo.setVisibility(View.VISIBLE);
            // The video field is parsed as a URI as it stands and given to the view.
            Uri uri = Uri.parse(objectListBean.getVideo());
            viewHolder.videoObject.setVideoURI(uri);
            viewHolder.videoObject.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    viewHolder.videoObject.start();
                    // Once prepared, playback starts, seeks to 1 ms and pauses, leaving the
                    // preview stopped instead of playing.
                    viewHolder.videoObject.seekTo(1);
                    viewHolder.videoObject.pause();
                }
            });
            // A tap anywhere on the video area opens playback with the raw video string.
            viewHolder.layoutVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context,VideoPlaybackActivity.class);
                    intent.putExtra("deleteFlag", "0");
                    intent.putExtra("video", objectListBean.getVideo());
                    context.startActivity(intent);
                }
            });
        }


        return convertView;
    }
    /**
     * Returns the stored list itself; editing it does not rebuild images.
     */
    public List<WorkorderInfoListModel> getObjectList(){
        return  objectList;
    }
    /**
     * A null argument is ignored, keeping the old list and images. Nothing here calls
     * notifyDataSetChanged.
     */
    public void setObjectList(List<WorkorderInfoListModel> objectList){
        if(objectList!=null) {
            this.objectList = objectList;

           images = new ArrayList<>();
            for (int i = 0; i < objectList.size(); i++)
            {
                WorkorderInfoListModel objectListBean = objectList.get(i);

                if (Utils.notBlank(objectListBean.getImages()))
                {
                    // Example: "a.jpg;b.jpg" at row 3 gives two items, both with id "3";
                    // String.split drops trailing empty parts, so "a.jpg;" yields one.
                    String[] imgArray = objectListBean.getImages().split(";");

                    for (int j = 0; j < imgArray.length; j++)
                    {
                        ImageItem imageItem = new ImageItem();
                        imageItem.setImagePath(imgArray[j]);
                        imageItem.setImageId(""+ i);
                        images.add(imageItem);
                    }
                }
            }
        }
    }
    /**
     * Field types must match the views behind each id; the binding class casts and fails
     * otherwise.
     */
    static class ViewHolder{

        @BindView(R.id.creator) TextView txtObjectName;
        @BindView(R.id.layout_images) LinearLayout layoutImages;
        @BindView(R.id.iv_image1) ImageView ivImage1;
        @BindView(R.id.iv_image2) ImageView ivImage2;
        @BindView(R.id.iv_image3) ImageView ivImage3;
        @BindView(R.id.iv_image4) ImageView ivImage4;
        @BindView(R.id.iv_image5) ImageView ivImage5;

        @BindView(R.id.img_video_prepare) ImageView imgVideoPrepare;
        @BindView(R.id.txt_remark) TextView txtRemark;
        @BindView(R.id.layout_video) FrameLayout layoutVideo;
        @BindView(R.id.video_object) fullScreen videoObject;
        @BindView(R.id.txt_time) TextView txtTime;
        @BindView(R.id.title_11) TextView Title;
        @BindView(R.id.tv_tiem2) TextView tvTiem2;
        @BindView(R.id.iv_workorder_status_img) ImageView iv_workorderStatusImg;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
     /**
      * Flat list of every row's images in row order. It stays null until setObjectList receives a
      * non-null list, and getView's image loop reads it.
      */
     private List<ImageItem> images;
}
