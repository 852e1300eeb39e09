/*
 * Shows a floating card over other apps while the phone rings, filled from the staff record that
 * matches the caller's number, and takes it down when the call is answered or ends.
 * onCallStateChanged records each state and, on ringing, builds the window layout params and
 * inflates the card. The card only reaches the window in showPhoneView, after both the staff
 * lookup and the department or company lookup succeed. If there is no login status yet, initView
 * starts a cached login, and onLoginSuccess runs the lookup once that login finishes while the
 * phone is still ringing. The fields view, wm and params are shared by the call-state, touch,
 * click and login callbacks, and a null view means no card is pending or shown.
 */
package cn.rongcloud.rce.kit.ui.incomingcall;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rongcloud.rce.base.CompanySettingTask;
import cn.rongcloud.rce.kit.R;
import cn.rongcloud.rce.lib.AuthTask;
import cn.rongcloud.rce.lib.CacheTask;
import cn.rongcloud.rce.lib.CompanyTask;
import cn.rongcloud.rce.lib.FriendTask;
import cn.rongcloud.rce.lib.ITask;
import cn.rongcloud.rce.lib.OrganizationTask;
import cn.rongcloud.rce.lib.RceErrorCode;
import cn.rongcloud.rce.lib.SimpleResultCallback;
import cn.rongcloud.rce.lib.UserTask;
import cn.rongcloud.rce.lib.log.RceLog;
import cn.rongcloud.rce.lib.model.CompanyInfo;
import cn.rongcloud.rce.lib.model.DepartmentInfo;
import cn.rongcloud.rce.lib.model.LoginInfo;
import cn.rongcloud.rce.lib.model.StaffInfo;

import com.blankj.utilcode.util.StringUtils;

import io.rong.imkit.widget.AsyncImageView;

public class RcePhoneStateListener extends PhoneStateListener implements View.OnTouchListener, View.OnClickListener, AuthTask.LoginStateObserver {

    private final String TAG = "RcePhoneStateListener";
    private Context context;
    private WindowManager.LayoutParams params;
    //用到的几个变量
    private float lastX;
    private float lastY;
    private WindowManager wm;
    private View view;
    private TextView nameView;
    private AsyncImageView portrait;
    private RelativeLayout companyItem;
    private TextView companyView;
    private RelativeLayout departItem;
    private TextView departmentView;
    private TextView dutyView;
    /**
     * Last state passed to onCallStateChanged. onLoginSuccess reads it to decide whether a lookup
     * is still wanted.
     */
    private int callState;
    /**
     * Kept from the ringing state so that a login finishing later can still run the lookup for
     * this number.
     */
    private String incomingPhoneNumber;

    /**
     * Registers as a login observer with AuthTask, so that a cached login started in initView can
     * resume the lookup in onLoginSuccess.
     */
    RcePhoneStateListener(Context context) {
        super();
        this.context = context;
        AuthTask.getInstance().addLoginStateObserver(this);
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        Log.d(TAG, "onCallStateChanged");
        // Recorded before the permission check, so onLoginSuccess sees the real state even when no
        // card can be drawn.
        callState = state;
        // From Android 6 (API 23), drawing over other apps needs the overlay permission. Without
        // it every state change is ignored, so no card is added or removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean canDrawOverlays = Settings.canDrawOverlays(context);
            if (!canDrawOverlays) {
                return;
            }
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Idle (call ended) and off-hook (answered) both take the card down. removeView
                // throws IllegalArgumentException when the view was inflated but never added, for
                // example while the lookup is still running, so that case is only logged. Nulling
                // view stops showPhoneView from adding the card once the lookup completes.
                if (view != null && wm != null) {
                    RceLog.d(TAG, "remove float window");
                    try {
                        wm.removeView(view);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    view = null;
                }

                break;
            case TelephonyManager.CALL_STATE_RINGING:
                // Each ringing state builds new params and, through initView, a new view that
                // replaces the previous reference.
                incomingPhoneNumber = incomingNumber;
                wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                params = new WindowManager.LayoutParams();
                int windowType;
                // Android 8 (API 26) and later require TYPE_APPLICATION_OVERLAY for app overlays.
                // Older versions use TYPE_SYSTEM_ALERT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }
                params.type = windowType;
                RceLog.d(TAG, "type:" + windowType);
                // NOT_FOCUSABLE keeps key input with the app underneath, and NOT_TOUCH_MODAL lets
                // touches outside the card reach the windows behind it.
                params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                //设置悬浮窗口长宽数据
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // With CENTER gravity, offsets of 0 place the card in the middle of the screen.
                // onTouch moves it by changing these two offsets.
                params.x = 0;
                params.y = 0;
                params.format = PixelFormat.RGBA_8888;
                params.gravity = Gravity.CENTER;
                initView();
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the card and finds its widgets but does not add it to the window. That happens only
     * in showPhoneView, once the lookups succeed.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.rce_float_view_incoming_call, null);
        view.setOnTouchListener(this);
        TextView textView = view.findViewById(R.id.abbr);

        // The header shows the company abbreviation, or the app name when the abbreviation is null
        // or empty.
        String abbr = CompanySettingTask.getInstance().getCompanyAbbr();
        if (TextUtils.isEmpty(abbr)) {
            textView.setText(StringUtils.getString(R.string.rce_app_name));
        } else {
            textView.setText(abbr);
        }
        ImageView close = view.findViewById(R.id.iv_close);
        nameView = view.findViewById(R.id.name);
        portrait = view.findViewById(R.id.portrait);
        companyItem = view.findViewById(R.id.company_item);
        companyView = view.findViewById(R.id.company_detail);
        departItem = view.findViewById(R.id.depart_item);
        departmentView = view.findViewById(R.id.depart_detail);
        dutyView = view.findViewById(R.id.duty);
        // Non-null login statuses are taken as connected, so the lookup runs at once. Otherwise,
        // with a valid cache, a cached login is started and onLoginSuccess continues the work.
        // With neither, the card is never filled or shown.
        if (AuthTask.getInstance().getLoginStatuses() != null) {
            RceLog.d(TAG, "connected state.");
            updateUserInfo();
        } else if (CacheTask.getInstance().isCacheValid()) {
            AuthTask.getInstance().loginWithCache();
        }
        close.setOnClickListener(this);
    }

    /**
     * An empty or null number, or a null staff result, ends the flow here, so no card appears for
     * unknown callers.
     */
    private void updateUserInfo() {
        if (!TextUtils.isEmpty(incomingPhoneNumber)) {
            UserTask.getInstance().getStaffInfoByPhoneNumberIn(incomingPhoneNumber, new SimpleResultCallback<StaffInfo>() {
                @Override
                public void onSuccessOnUiThread(StaffInfo staffInfo) {
                    if (staffInfo != null) {
                        filterSingleDataFromStaffList(staffInfo);
                    }
                }

            });
        }
    }

    /**
     * Fills the card, then adds it to the window. The alias is preferred over the name when it is
     * non-empty.
     */
    private void showPhoneView(StaffInfo staffInfo) {
        String displayName = TextUtils.isEmpty(staffInfo.getAlias()) ? staffInfo.getName() : staffInfo.getAlias();
        nameView.setText(displayName);
        portrait.setAvatar(staffInfo.getUserId(), staffInfo.getName(), R.drawable.rc_default_portrait);

        // Friends never see the company row. For anyone else, the row shows only when the locally
        // stored company record exists and has a non-empty name.
        if (FriendTask.getInstance().isFriend(staffInfo.getUserId())) {
            companyItem.setVisibility(View.GONE);
        } else {
            CompanyInfo companyInfo = CompanyTask.getInstance().getCompanyInfoFromDb(staffInfo.getCompanyId());
            if (companyInfo != null && !TextUtils.isEmpty(companyInfo.getName())) {
                companyView.setText(companyInfo.getName());
                companyItem.setVisibility(View.VISIBLE);
            } else {
                companyItem.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(staffInfo.getDepartmentName())) {
            departmentView.setText(staffInfo.getDepartmentName());
            departItem.setVisibility(View.VISIBLE);
        } else {
            departItem.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(staffInfo.getDuty())) {
            dutyView.setText(staffInfo.getDuty());
            dutyView.setVisibility(View.VISIBLE);
        } else {
            dutyView.setVisibility(View.GONE);
        }
        // addView throws IllegalStateException when the card is already in the window. That
        // happens when the lookup completes twice, for example once at initView and again after
        // onLoginSuccess. Other failures, such as a rejected window token, are only logged.
        if (wm != null && view != null) {
            try {
                wm.addView(view, params);
            } catch (IllegalStateException e) {
                RceLog.d(TAG, "FloatView already exist");
            } catch (Exception e) {
                RceLog.d(TAG, "updateUserInfo " + e.getMessage());
            }
            RceLog.d(TAG, "add view to window.");
        }
    }

    /**
     * departPath holds entries split by ";;;", each as "type;;id", and only the last entry is
     * used. Type "1" is looked up as a department and "2" as a company. That full name replaces
     * departmentName before the card is shown. Example: "1;;a;;;2;;b" resolves company b. Any
     * other type, or an entry without an id, shows nothing.
     */
    private void filterSingleDataFromStaffList(final StaffInfo staffInfo) {
        // A null or empty departPath ends the flow here, so the staff member is found but no card
        // is shown.
        if (!TextUtils.isEmpty(staffInfo.getDepartPath())) {
            String[] departPaths = staffInfo.getDepartPath().split(";;;");
            if (departPaths.length > 0) {
                String depart = departPaths[departPaths.length - 1];
                if (!TextUtils.isEmpty(depart)) {
                    String[] info = depart.split(";;");
                    if (info.length > 1) {
                        String type = info[0];
                        String departId = info[1];
                        if (type.equals("1")) {
                            OrganizationTask.getInstance().getDepartmentInfo(departId, new SimpleResultCallback<DepartmentInfo>() {
                                @Override
                                public void onSuccessOnUiThread(DepartmentInfo departmentInfo) {
                                    // The card is shown only from these success callbacks, so a
                                    // failed department or company lookup leaves it hidden.
                                    staffInfo.setDepartmentName(departmentInfo.getFullName());
                                    showPhoneView(staffInfo);
                                }
                            });
                        } else if (type.equals("2")) {
                            CompanyTask.getInstance().getCompanyInfo(departId, new SimpleResultCallback<CompanyInfo>() {
                                @Override
                                public void onSuccessOnUiThread(CompanyInfo companyInfo) {
                                    staffInfo.setDepartmentName(companyInfo.getFullName());
                                    showPhoneView(staffInfo);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Drags the card by moving its window offsets. Only down and move events are handled.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //将按下时的坐标存储
                lastX = x;
                lastY = y;
                break;
            // lastX and lastY are reset only on down, so each move adds a third of the distance
            // from the press point. Example: down at x=100 and a move event at x=130 adds
            // (int)30/3 = 10 to params.x. The int cast comes before the division, which truncates
            // toward zero, so a gap of -5 gives -1.
            case MotionEvent.ACTION_MOVE:
                //获得x轴方向的位移
                int gapX = (int) (x - lastX) / 3;
                //获得y轴方向的位移
                int gapY = (int) (y - lastY) / 3;
                //更新悬浮窗位置
                params.x += gapX;
                params.y += gapY;
                if (view != null) {
                    // wm is set on ringing, before any view that could receive touches exists.
                    wm.updateViewLayout(view, params);
                }
                break;
        }

        // Returns false so the event is not consumed and the view's own handling continues.
        return false;
    }

    @Override
    public void onClick(View v) {
        // The close button removes the card before the call ends. Nulling view makes the later
        // idle or off-hook state skip its removal.
        if (v.getId() == R.id.iv_close && view != null) {
            RceLog.d(TAG, "remove float window");
            wm.removeView(view);
            view = null;
        }
    }

    @Override
    public void onConnectSuccess() {

    }

    /**
     * Finishes the work of a cached login started from initView. The lookup runs only while a card
     * exists and the phone is still ringing. Otherwise the reference is dropped so no late card
     * appears.
     */
    @Override
    public void onLoginSuccess() {
        RceLog.d(TAG, "onLoginSuccess");
        //处于来电状态
        if (view != null && callState == TelephonyManager.CALL_STATE_RINGING) {
            updateUserInfo();
        } else {
            view = null;
        }
    }

    /**
     * An inflated card that never reached the window is dropped, since no lookup will fill it.
     */
    @Override
    public void onLoginFailure(RceErrorCode code, LoginInfo loginInfo) {
        // A card already shown stays reachable, so hanging up or closing still removes it.
        if (view != null && !view.isAttachedToWindow()) {
            view = null;
        }
    }

    @Override
    public void onReLogin(ITask.ReLoginType reLoginType) {

    }

    @Override
    public void onInactive() {

    }
}
