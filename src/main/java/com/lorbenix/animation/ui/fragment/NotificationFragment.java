/*
 * Shows a top-anchored dialog that cannot be cancelled, in one of two modes chosen by whether a
 * History entry came in the arguments. With an entry, it shows that entry's title and description,
 * and tapping the description opens its target through JumpDispatcher and closes the dialog.
 * Without one, it lists NotificationsManager's notifications through NotificationListAdapter.
 * Tapping a row opens that row's target, stores its state in NotificationsManager, refreshes the
 * alert on HomeActivity and logs a TCAgent event. The entry has to be read in onCreateView before
 * init(), since both the view setup and the adapter's row count branch on mEntry.
 */
package com.lorbenix.animation.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldarex.android.common.http.internal.PageInfo;
import com.lorbenix.animation.R;
import com.lorbenix.animation.app.GlobalConstants;
import com.lorbenix.animation.app.JumpDispatcher;
import com.lorbenix.animation.datamanager.NotificationsManager;
import com.lorbenix.animation.model.History;
import com.lorbenix.animation.model.NotificationEntity;
import com.lorbenix.animation.model.NotificationPage;
import com.lorbenix.animation.ui.activity.HomeActivity;
import com.lorbenix.animation.util.Utility;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationFragment extends DialogFragment implements GlobalConstants, View.OnClickListener {

    /**
     * Set to this in init(); the click listeners and the adapter reach the activity and dismiss()
     * through it.
     */
    protected NotificationFragment mSelf;

    private View mRootView;

    private ImageView mIvCancel;
    private ListView mListview;
    private TextView mTitle, mContent;

    private NotificationListAdapter mAdapter;

    private int mCurrentPage;
    private String mTimeStamp;
    private PageInfo mPageInfo;

    private List<NotificationEntity> mNotificationList;
    private NotificationPage mNotificationPage;

    /**
     * Non-null only when create() got an entry; it keeps the fragment in single-entry mode for its
     * whole life.
     */
    private History mEntry = null;

    /**
     * A null entry leaves the fragment with no arguments at all, which onCreateView reads as list
     * mode.
     */
    public static NotificationFragment create(History entry) {

        NotificationFragment f = new NotificationFragment();
        if (null != entry) {
            Bundle args = new Bundle();
            args.putParcelable("entry", entry);
            f.setArguments(args);
        }

        return f;
    }

    public static void showNotificationFragment(FragmentManager fm) {
        NotificationFragment.create(null).show(fm, "notification");
    }

    public static void showNotificationFragment(FragmentManager fm, History entry) {
        NotificationFragment.create(entry).show(fm, "notification");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.notification_fragment_layout, container, false);

        // The entry must be read before init(), because initViews() picks the mode from mEntry.
        Bundle bundle = getArguments();

        if (null != bundle) {
            mEntry = bundle.getParcelable("entry");
        }

        init();

        return mRootView;
    }

    private void init() {

        mSelf = this;

        initViews();
        setListeners();

    }


    private void initViews() {

        // Window features must be requested before the dialog's content is set, and DialogFragment
        // sets it after onCreateView returns, so this call cannot move to onResume.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent);

        mIvCancel = (ImageView) mRootView.findViewById(R.id.notification_iv_cancel);
        mListview = (ListView) mRootView.findViewById(R.id.notification_listview);
        mTitle = (TextView) mRootView.findViewById(R.id.title);
        mContent = (TextView) mRootView.findViewById(R.id.content);

        // The click handler looks up items in NotificationsManager.getNotifications() by position,
        // so its order must match this list.
        mNotificationList = NotificationsManager.getNotifications();
        mAdapter = new NotificationListAdapter();

        mListview.setAdapter(mAdapter);

        // With cancelling turned off, back presses and outside touches leave the dialog open, so
        // the cancel icon and the entry click are the only ways this code dismisses it.
        setCancelable(false);

        // Exactly one of the content text and the list is shown; in entry mode the list also
        // reports zero rows from getCount.
        if (mEntry != null) {
            mTitle.setText(mEntry.getTitle());
            mContent.setText(mEntry.getDesc());
            mContent.setVisibility(View.VISIBLE);
            mListview.setVisibility(View.GONE);
            mContent.setOnClickListener(this);
        } else {
            mContent.setVisibility(View.GONE);
            mListview.setVisibility(View.VISIBLE);
        }
    }

    private void setListeners() {

        mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelf.dismiss();
            }
        });

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Order of steps: open the target, store state false for this row and redraw, then
                // pass hasNewNotification() to HomeActivity so the alert reflects the updated
                // state.
                NotificationEntity entity = NotificationsManager.getNotifications().get(position);
                JumpDispatcher.startActivity(mSelf.getActivity(), entity.getJt(), entity.getJi());
                //更新本地通知状态
                mAdapter.updateIconState(position, false);
                ((HomeActivity) getActivity()).switchNotificationAlert(NotificationsManager.hasNewNotification());

                Map<String, String> map = new HashMap<>();
                // Location is the zero-based row position as a string, e.g. the third row logs
                // "2".
                map.put("Location", position + "");
                TCAgent.onEvent(mSelf.getActivity(), "通知栏详情", null, map);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Size and gravity are applied on each resume, once the dialog window exists, so the
        // dialog always returns at the fixed notification width and height, pinned to the top.
        Window window = getDialog().getWindow();
        window.setLayout(getResources().getDimensionPixelSize(R.dimen.notification_width), getResources().getDimensionPixelSize(R.dimen.notification_height));
        window.setGravity(Gravity.TOP);
    }

    public void updateRedDotState() {
    }

    @Override
    public void onClick(View view) {

        // Only the content view gets this listener, and only in entry mode; the check makes any
        // other call do nothing.
        if (null != mEntry) {
            JumpDispatcher.startActivity(mSelf.getActivity(), mEntry.getJt(), mEntry.getJi());
            mSelf.dismiss();
            TCAgent.onEvent(mSelf.getActivity(), "开屏通知栏点击");
        }
    }

    /**
     * Rows come from the mNotificationList snapshot taken in initViews, while updateIconState and
     * the item click index NotificationsManager.getNotifications() directly, so both must keep the
     * same order for a position to name the same notification.
     */
    class NotificationListAdapter extends BaseAdapter {

        public NotificationListAdapter() {

        }

        /**
         * 更新每项的新消息按钮状态
         */
        public void updateIconState(int position, boolean state) {
            // The state is stored by message id rather than by position, then every visible row is
            // redrawn so getView re-reads it through findStateByMsgID.
            NotificationEntity entity = NotificationsManager.getNotifications().get(position);
            NotificationsManager.setIconState(entity.getMsgid(), state);
            notifyDataSetChanged();

        }

        @Override
        public int getCount() {

            // Zero rows in entry mode keeps the hidden list from inflating any item views.
            return mEntry != null ? 0 : mNotificationList.size();
        }

        @Override
        public Object getItem(int i) {
            return mNotificationList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id; the adapter has no stable ids of its own.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            ViewHolder holder;

            // 优化ListView,重用已存在的View
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(mSelf.getActivity()).inflate(R.layout.notification_listitem, null);
                holder = new ViewHolder();
                holder.ivMail = (ImageView) convertView.findViewById(R.id.notification_listitem_iv_mail);
                holder.tvContent = (TextView) convertView.findViewById(R.id.notification_listitem_tv_content);
                holder.tvDate = (TextView) convertView.findViewById(R.id.notification_listitem_tv_date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            NotificationEntity entity = mNotificationList.get(position);

            //更新未读状态
            holder.tvContent.setText(entity.getTitle());
            holder.tvContent.setText(entity.getTitle());
            // Only year, month and day are shown, so notifications from the same day show the same
            // date.
            holder.tvDate.setText(Utility.timeStamp2Date(entity.getTime(), "yyyy-MM-dd"));
            // A true state gives the news_mailer_01 icon and the plain title colours; false, which
            // a row click stores, gives news_mailer_02 and the _pressed colours.
            if (NotificationsManager.findStateByMsgID(entity.getMsgid())) {
                holder.ivMail.setImageResource(R.drawable.news_mailer_01_2x);
                holder.tvContent.setTextColor(getResources().getColor(R.color.notification_title));
                holder.tvDate.setTextColor(getResources().getColor(R.color.notification_subtitle));
            } else {
                holder.ivMail.setImageResource(R.drawable.news_mailer_02_2x);
                holder.tvContent.setTextColor(getResources().getColor(R.color.notification_title_pressed));
                holder.tvDate.setTextColor(getResources().getColor(R.color.notification_subtitle_pressed));
            }

            return convertView;
        }

    }

    private class ViewHolder {
        ImageView ivMail;
        TextView tvContent;
        TextView tvDate;
    }

}
