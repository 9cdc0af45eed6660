/*
 * Lists the stored notifications page by page from the local DBMyNotification store and opens the
 * screen each one refers to. loadPage reads one page, replacing the list on page 0 and appending
 * otherwise, and sets lastPage when the page is short; the scroll listener calls it for the next
 * page once the last row is visible. A tap first marks the row read in the database and in memory,
 * then openTarget picks the screen from the message type. The database helper is opened in
 * onCreate and closed in onDestroy.
 */
package com.selsarex.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsarex.R;
import com.selsarex.model.MyNotification;
import com.selsarex.sql.DBMyNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息: the stored push messages, newest first, 20 a page. A tap marks the message read and opens
 * what it is about in its mall ("Mall_id"): a work-order task by its kind (type 1001 execute,
 * 1002 assign, 1003 check), a work order ("workorder") or a task's log ("task"). 清空 deletes all.
 */
public class MyNotificationActivity extends BaseActivity {

    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.txt_right_tv)
    TextView txtRightTv;
    @BindView(R.id.listview_notification)
    ListView listviewNotification;

    private DBMyNotification dbMyNotification;
    private List<MyNotification.ParamsBean> notificationList = new ArrayList<>();
    private NotificationAdapter notificationAdapter;
    /**
     * Zero-based number of the last page read.
     */
    private int page = 0;
    /**
     * Set when the last read returned fewer than 20 rows; it stops scroll loading until 清空 reloads
     * page 0.
     */
    private boolean lastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_notification);
        ButterKnife.bind(this);
        titleName.setText("消息");
        txtRightTv.setText("清空");
        txtRightTv.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            windowsColor("1001");
        }
        dbMyNotification = new DBMyNotification(this);
        notificationAdapter = new NotificationAdapter(this, notificationList);
        listviewNotification.setAdapter(notificationAdapter);
        listviewNotification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header, so position indexes notificationList directly.
                MyNotification.ParamsBean obj = notificationList.get(position);
                // The database row is marked by its sql id and the in-memory copy updated too, so
                // the dot disappears without reading the page again.
                dbMyNotification.setRead(obj.getSqlId());
                obj.setIsRead(1);
                notificationAdapter.notifyDataSetChanged();
                openTarget(obj);
            }
        });
        listviewNotification.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: 20 rows, first visible 15 and 5 visible gives 20 >= 20, so page 1 is
                // read.
                if (!lastPage && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadPage(page + 1);
                }
            }
        });
        loadPage(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper opened in onCreate.
        dbMyNotification.close();
    }

    /**
     * Pages are zero-based; a page shorter than 20 is the last.
     */
    private void loadPage(int page) {
        List<MyNotification.ParamsBean> rows = dbMyNotification.query(page);
        // Page 0 replaces the list, so a reload after 清空 shows only what the store still holds.
        if (page == 0) {
            notificationList.clear();
        }
        notificationList.addAll(rows);
        this.page = page;
        // Example: a page of 20 rows leaves lastPage false and the next scroll to the end reads
        // the next page; a page of 7 sets it true.
        lastPage = rows.size() < 20;
        notificationAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the intent from the message type; an unknown or null type opens nothing, since each
     * equals is called on the constant.
     */
    private void openTarget(MyNotification.ParamsBean obj) {
        Intent intent;
        String type = obj.getType();
        if ("1001".equals(type) || "1002".equals(type) || "1003".equals(type)) {
            // Here 1001 opens the execute screen and 1002 the assign screen, unlike the work-order
            // statuses on the home list.
            if (type.equals("1001")) {
                intent = new Intent(this, WorkZxCountActivity.class);
            } else if (type.equals("1002")) {
                intent = new Intent(this, WorkFpCountActivity.class);
            } else {
                intent = new Intent(this, WorkJhCountActivity.class);
            }
            intent.putExtra("task_id", obj.getTask_id());
            intent.putExtra("task_status", obj.getTask_status());
        } else if ("workorder".equals(type)) {
            intent = new Intent(this, WorkorderInfoActivity.class);
            intent.putExtra("workorder_id", obj.getWorkorder_id());
        } else if ("task".equals(type)) {
            intent = new Intent(this, MyLogDetailActivity.class);
            intent.putExtra("taskId", obj.getTask_id());
            intent.putExtra("Item_id", obj.getItem_id());
            intent.putExtra("object_id", obj.getObject_id());
        } else {
            return;
        }
        // Every screen opened from here gets the message's mall id.
        intent.putExtra("Mall_id", obj.getMall_id());
        startActivity(intent);
    }

    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_bt:
                finish();
                break;
            case R.id.title_right_bt:
                // Deletes all stored messages, then reloads page 0, which empties the list and
                // resets lastPage.
                dbMyNotification.clearUp();
                loadPage(0);
                break;
        }
    }

    /**
     * Shares notificationList with the activity, so any change there shows after
     * notifyDataSetChanged.
     */
    private static class NotificationAdapter extends ArrayAdapter<MyNotification.ParamsBean> {
        private Context context;

        NotificationAdapter(Context context, List<MyNotification.ParamsBean> objects) {
            super(context, R.layout.item_my_notification, objects);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when none is passed in, and every field
            // is set each time so a reused row shows no stale text or dot.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_my_notification, null);
            }
            MyNotification.ParamsBean obj = getItem(position);
            ((TextView) convertView.findViewById(R.id.txt_notification_title)).setText(obj.getTitle());
            ((TextView) convertView.findViewById(R.id.txt_notification_content)).setText(obj.getContent());
            // The dot marks an unread message.
            convertView.findViewById(R.id.iv_notification_unread).setVisibility(obj.getIsRead() == 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
