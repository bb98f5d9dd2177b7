/*
 * A pan/tilt/zoom control pad that sends text commands to the device held in
 * InspectorFragment.chooseDevice, through EncodeControl.sendP2PMsg. Each press-and-hold control
 * sends its movement or focus command on ACTION_DOWN and "set ptz stop" on ACTION_UP or
 * ACTION_CANCEL. It also swaps images, colours or backgrounds so the pressed control shows as
 * chosen. Speed lives in ptzSpeedInt and is changed three ways: dragging the seek bar, tapping the
 * step buttons, or other code calling setSpeed. onCreateView must run initView first, because
 * initView binds every listener and then asks the device for its current speed with "get ptz
 * speed".
 */
package com.rentelin.fragment;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.domain.SipInfo;
import com.rentelin.util.EncodeControl;
import com.rentelin.util.MyLogger;

/**
 * Implements OnClickListener for the two speed step buttons, which initView registers with this;
 * the movement and focus controls use touchListener instead.
 */
public class DirectionControlFragment extends Fragment implements View.OnClickListener {
    /**
     * Container whose background is swapped to a per-direction drawable while one of the four main
     * arrows is held, then reset to bg_no_choosed on release.
     */
    private ConstraintLayout mControlConCir;
    private ImageView mHomeIv;
    private ImageView mDirIv1;
    private ImageView mDirIv2;
    private ImageView mDirIv3;
    private ImageView mDirIv4;
    private ImageView mDirIv5;
    private ImageView mDirIv6;
    private ImageView mDirIv7;
    private ImageView mDirIv8;
    private SeekBar mSpeedSeekBar;
    private TextView mFocusSubTv;
    private TextView mFocusAddTv;

    private ImageView mSpeedSubIv;
    private ImageView mSpeedAddIv;

    /**
     * Current speed. It starts at 28 until the seek bar, the step buttons or setSpeed change it.
     * The step buttons keep it within 1..63 and setSpeed caps it at 63, while the seek bar stores
     * its own progress as it is.
     */
    private int ptzSpeedInt = 28;

    private InspectorFragment inspectorFragment;

    /**
     * Local copy of the static InspectorFragment.chooseDevice, refreshed on every ACTION_DOWN and
     * on seek bar release. Because the release branches reuse this copy rather than reading the
     * static again, a "stop" goes to the same device that received the matching start, even if the
     * selection changes mid-press.
     */
    private SipInfo chooseDevice;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLogger.hLog().i("onCreateView");
        View view = inflater.inflate(R.layout.fragment_direction_control, null);
        // The views must be bound and their listeners attached before the view is handed back to
        // the framework.
        initView(view);
        return view;
    }

    // Pressing a control starts the PTZ command, releasing or cancelling sends stop
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // One listener serves all eleven press-and-hold controls, so the view id selects which
            // command and which visual state apply.
            int id = v.getId();
            switch (id) {
                // Home sends "set ptz home" on press and swaps to the home_choosed image; release
                // or cancel restores the image and sends stop.
                case R.id.iv_home:
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            // Re-read the selected device at the start of each gesture so the
                            // command targets whatever is selected now.
                            chooseDevice = InspectorFragment.chooseDevice;
                            MyLogger.hLog().i("ACTION_DOWN");
                            mHomeIv.setImageResource(R.drawable.home_choosed);
                            EncodeControl.sendP2PMsg(chooseDevice,"set ptz home");
                            break;
                        case MotionEvent.ACTION_UP:
                            MyLogger.hLog().i("ACTION_UP");
                            mHomeIv.setImageResource(R.drawable.home);
                            EncodeControl.sendP2PMsg(chooseDevice,"set ptz stop");
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            MyLogger.hLog().i("ACTION_CANCEL");
                            mHomeIv.setImageResource(R.drawable.home);
                            EncodeControl.sendP2PMsg(chooseDevice,"set ptz stop");
                            break;
                    }
                    break;
                // The four arrows 1, 3, 5 and 7 (commands n, e, s, w) also highlight the circle
                // background and the arrow image. The diagonals 2, 4, 6 and 8 (ne, se, sw, nw)
                // only send commands, with no visual change.
                case R.id.iv_dir_1:
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            chooseDevice = InspectorFragment.chooseDevice;
                            MyLogger.hLog().i("ACTION_DOWN");
                            mControlConCir.setBackground(getResources().getDrawable(R.drawable.bg_t));
                            mDirIv1.setImageResource(R.drawable.iv_t_choosed);
                            EncodeControl.sendP2PMsg(chooseDevice,"set ptz n");
                            break;
                        case MotionEvent.ACTION_UP:
                        // UP and CANCEL share one reset path. Both must send stop and clear the
                        // highlight: a cancelled gesture, for example when a parent takes over the
                        // touch, would otherwise leave the device moving and the arrow lit.
                        case MotionEvent.ACTION_CANCEL:
                            if(MotionEvent.ACTION_UP == event.getAction()){
                                MyLogger.hLog().i("ACTION_UP");
                            }else{
                                MyLogger.hLog().i("ACTION_CANCEL");
                            }
                            mControlConCir.setBackground(getResources().getDrawable(R.drawable.bg_no_choosed));
                            mDirIv1.setImageResource(R.drawable.iv_t);
                            EncodeControl.sendP2PMsg(chooseDevice,"set ptz stop");
                            break;
                    }
                    break;
                // Diagonal control: there is no highlight to set or clear, so each branch only
                // logs and sends a command.
                case R.id.iv_dir_2:
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            chooseDevice = InspectorFragment.chooseDevice;
                            MyLogger.hLog().i("ACTION_DOWN");
                            EncodeControl.sendP2PMsg(chooseDevice,"set ptz ne");
                            break;
                        case MotionEvent.ACTION_UP:
                            MyLogger.hLog().i("ACTION_UP");
                            EncodeControl.sendP2PMsg(chooseDevice,"set ptz stop");
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            MyLogger.hLog().i("ACTION_CANCEL");
                            EncodeControl.sendP2PMsg(chooseDevice,"set ptz stop");
                            break;
                    }
                    break;
                case R.id.iv_dir_3:
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            chooseDevice = InspectorFragment.chooseDevice;
                            MyLogger.hLog().i("ACTION_DOWN");
                            mControlConCir.setBackground(getResources().getDrawable(R.drawable.bg_r));
                            mDirIv3.setImageResource(R.drawable.iv_r_choosed);
                            EncodeControl.sendP2PMsg(chooseDevice,"set ptz e");
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            if(MotionEvent.ACTION_UP == event.getAction()){
                                MyLogger.hLog().i("ACTION_UP");
                            }else{
                                MyLogger.hLog().i("ACTION_CANCEL");
                            }
                            mControlConCir.setBackground(getResources().getDrawable(R.drawable.bg_no_choosed));
                            mDirIv3.setImageResource(R.drawable.iv_r);
                            EncodeControl.sendP2PMsg(chooseDevice,"set ptz stop");
                            break;
                    }
                    break;
                case R.id.iv_dir_4:
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            chooseDevice = InspectorFragment.chooseDevice;
                            MyLogger.hLog().i("ACTION_DOWN");
                            EncodeControl.sendP2PMsg(chooseDevice,"set ptz se");
                            break;
                        case MotionEvent.ACTION_UP:
                            MyLogger.hLog().i("ACTION_UP");
                            EncodeControl.sendP2PMsg(chooseDevice,"set ptz stop");
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            MyLogger.hLog().i("ACTION_CANCEL");
                            EncodeControl.sendP2PMsg(chooseDevice,"set ptz stop");
                            break;
                    }
                    break;
                case R.id.iv_dir_5:
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            chooseDevice = InspectorFragment.chooseDevice;
                            MyLogger.hLog().i("ACTION_DOWN");
                            mControlConCir.setBackground(getResources().getDrawable(R.drawable.bg_b));
                            mDirIv5.setImageResource(R.drawable.iv_b_choosed);
                            EncodeControl.sendP2PMsg(chooseDevice,"set ptz s");
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            if(MotionEvent.ACTION_UP == event.getAction()){
                                MyLogger.hLog().i("ACTION_UP");
                            }else{
                                MyLogger.hLog().i("ACTION_CANCEL");
                            }
                            mControlConCir.setBackground(getResources().getDrawable(R.drawable.bg_no_choosed));
                            mDirIv5.setImageResource(R.drawable.iv_b);
                            EncodeControl.sendP2PMsg(chooseDevice,"set ptz stop");
                            break;
                    }
                    break;
                case R.id.iv_dir_6:
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            chooseDevice = InspectorFragment.chooseDevice;
                            MyLogger.hLog().i("ACTION_DOWN");
                            EncodeControl.sendP2PMsg(chooseDevice,"set ptz sw");
                            break;
                        case MotionEvent.ACTION_UP:
                            MyLogger.hLog().i("ACTION_UP");
                            EncodeControl.sendP2PMsg(chooseDevice,"set ptz stop");
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            MyLogger.hLog().i("ACTION_CANCEL");
                            EncodeControl.sendP2PMsg(chooseDevice,"set ptz stop");
                            break;
                    }
                    break;
                case R.id.iv_dir_7:
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            chooseDevice = InspectorFragment.chooseDevice;
                            MyLogger.hLog().i("ACTION_DOWN");
                            mControlConCir.setBackground(getResources().getDrawable(R.drawable.bg_l));
                            mDirIv7.setImageResource(R.drawable.iv_l_choosed);
                            EncodeControl.sendP2PMsg(chooseDevice,"set ptz w");
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            if(MotionEvent.ACTION_UP == event.getAction()){
                                MyLogger.hLog().i("ACTION_UP");
                            }else{
                                MyLogger.hLog().i("ACTION_CANCEL");
                            }
                            mControlConCir.setBackground(getResources().getDrawable(R.drawable.bg_no_choosed));
                            mDirIv7.setImageResource(R.drawable.iv_l);
                            EncodeControl.sendP2PMsg(chooseDevice,"set ptz stop");
                           break;
                    }
                    break;
                case R.id.iv_dir_8:
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            chooseDevice = InspectorFragment.chooseDevice;
                            MyLogger.hLog().i("ACTION_DOWN");
                            EncodeControl.sendP2PMsg(chooseDevice,"set ptz nw");
                            break;
                        case MotionEvent.ACTION_UP:
                            MyLogger.hLog().i("ACTION_UP");
                            EncodeControl.sendP2PMsg(chooseDevice,"set ptz stop");
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            MyLogger.hLog().i("ACTION_CANCEL");
                            EncodeControl.sendP2PMsg(chooseDevice,"set ptz stop");
                            break;
                    }
                    break;
                // The two focus controls behave like the arrows. "set ptz i" (focus_sub) or "set
                // ptz o" (focus_add) is sent on press, the text turns white on the chosen
                // background, and release or cancel restores topbar_background text on bg_focus
                // and sends stop.
                case R.id.tv_focus_sub:
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            chooseDevice = InspectorFragment.chooseDevice;
                            MyLogger.hLog().i("ACTION_DOWN");
                            mFocusSubTv.setTextColor(getResources().getColor(R.color.white));
                            mFocusSubTv.setBackground(getResources().getDrawable(R.drawable.bg_focus_choosed));
                            EncodeControl.sendP2PMsg(chooseDevice,"set ptz i");
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            if(MotionEvent.ACTION_UP == event.getAction()){
                                MyLogger.hLog().i("ACTION_UP");
                            }else{
                                MyLogger.hLog().i("ACTION_CANCEL");
                            }
                            mFocusSubTv.setTextColor(getResources().getColor(R.color.topbar_background));
                            mFocusSubTv.setBackground(getResources().getDrawable(R.drawable.bg_focus));
                            EncodeControl.sendP2PMsg(chooseDevice,"set ptz stop");
                            break;
                    }
                    break;
                case R.id.tv_focus_add:
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            chooseDevice = InspectorFragment.chooseDevice;
                            MyLogger.hLog().i("ACTION_DOWN");
                            mFocusAddTv.setTextColor(getResources().getColor(R.color.white));
                            mFocusAddTv.setBackground(getResources().getDrawable(R.drawable.bg_focus_choosed));
                            EncodeControl.sendP2PMsg(chooseDevice,"set ptz o");
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            if(MotionEvent.ACTION_UP == event.getAction()){
                                MyLogger.hLog().i("ACTION_UP");
                            }else{
                                MyLogger.hLog().i("ACTION_CANCEL");
                            }
                            mFocusAddTv.setTextColor(getResources().getColor(R.color.topbar_background));
                            mFocusAddTv.setBackground(getResources().getDrawable(R.drawable.bg_focus));
                            EncodeControl.sendP2PMsg(chooseDevice,"set ptz stop");
                            break;
                    }
                    break;

            }
            // Returning true consumes ACTION_DOWN. That is what makes Android deliver the rest of
            // the gesture, including the UP or CANCEL that sends stop, to this listener. Returning
            // false would leave the device without a stop command.
            return true;
        }
    };




    /**
     * Binds every view by id, attaches the listeners, then reads the selected device and requests
     * its current speed. That request is the last step, so the controls are ready before any
     * answer arrives.
     */
    private void initView(View view){
        MyLogger.hLog().i("initView");
        mControlConCir = (ConstraintLayout)view.findViewById(R.id.con_cir_control);
        mHomeIv = (ImageView)view.findViewById(R.id.iv_home);
        mDirIv1 = (ImageView)view.findViewById(R.id.iv_dir_1);
        mDirIv2 = (ImageView)view.findViewById(R.id.iv_dir_2);
        mDirIv3 = (ImageView)view.findViewById(R.id.iv_dir_3);
        mDirIv4 = (ImageView)view.findViewById(R.id.iv_dir_4);
        mDirIv5 = (ImageView)view.findViewById(R.id.iv_dir_5);
        mDirIv6 = (ImageView)view.findViewById(R.id.iv_dir_6);
        mDirIv7 = (ImageView)view.findViewById(R.id.iv_dir_7);
        mDirIv8 = (ImageView)view.findViewById(R.id.iv_dir_8);
        mSpeedSeekBar = (SeekBar)view.findViewById(R.id.seekBar);
        mFocusSubTv = (TextView)view.findViewById(R.id.tv_focus_sub);
        mFocusAddTv = (TextView)view.findViewById(R.id.tv_focus_add);

        mSpeedSubIv = (ImageView)view.findViewById(R.id.iv_speed_sub);
        mSpeedAddIv = (ImageView)view.findViewById(R.id.iv_speed_add);

        // The speed buttons use click rather than touch because each tap is a single step change
        // with nothing to stop afterwards.
        mSpeedSubIv.setOnClickListener(this);
        mSpeedAddIv.setOnClickListener(this);

        // Each press-and-hold control gets the same shared touchListener instance.
        mHomeIv.setOnTouchListener(touchListener);
        mDirIv1.setOnTouchListener(touchListener);
        mDirIv2.setOnTouchListener(touchListener);
        mDirIv3.setOnTouchListener(touchListener);
        mDirIv4.setOnTouchListener(touchListener);
        mDirIv5.setOnTouchListener(touchListener);
        mDirIv6.setOnTouchListener(touchListener);
        mDirIv7.setOnTouchListener(touchListener);
        mDirIv8.setOnTouchListener(touchListener);
        mFocusSubTv.setOnTouchListener(touchListener);
        mFocusAddTv.setOnTouchListener(touchListener);

        // Only onStopTrackingTouch talks to the device, so a drag sends a single speed command
        // when the finger lifts instead of one per progress step. The other two callbacks only
        // log. Programmatic setProgress calls from setSpeed or onClick trigger onProgressChanged
        // but not onStopTrackingTouch, so they never echo a command back.
        mSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MyLogger.hLog().i("progress:"+progress);
                MyLogger.hLog().i("onProgressChanged");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                MyLogger.hLog().i("onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MyLogger.hLog().i("onStopTrackingTouch:"+seekBar.getProgress());
                chooseDevice = InspectorFragment.chooseDevice;
                MyLogger.hLog().i("chooseDevice:"+chooseDevice);
                // The progress becomes the new speed and is sent as decimal text. For example, a
                // bar left at 40 sends "set ptz speed" with "40".
                ptzSpeedInt = seekBar.getProgress();
                EncodeControl.sendP2PMsg(chooseDevice,"set ptz speed",String.valueOf(ptzSpeedInt));

            }
        });
        // The device is captured at view creation, and the "get ptz speed" that follows goes to
        // whichever device is selected at that moment.
        chooseDevice = InspectorFragment.chooseDevice;

        EncodeControl.sendP2PMsg(chooseDevice,"get ptz speed");
    }

    /**
     * Takes a speed as text, parses it, caps it at 63 and moves the seek bar to match. For
     * example, "70" becomes 63. Only the upper bound is applied here. A non-numeric string such as
     * "abc" makes parseInt throw; the exception is caught and printed, and both ptzSpeedInt and
     * the bar stay as they were.
     */
    public void setSpeed(String msg){
        try{
            ptzSpeedInt = Integer.parseInt(msg);
            if(ptzSpeedInt >63){
                ptzSpeedInt = 63;
            }
            // Moving the bar here only updates the display and the stored speed; no command is
            // sent from this path.
            mSpeedSeekBar.setProgress(ptzSpeedInt);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the device straight from InspectorFragment rather than from the cached field. When
     * nothing is selected the method returns before changing ptzSpeedInt or the bar, so a tap has
     * no effect at all.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        SipInfo loEncode = InspectorFragment.chooseDevice;
        MyLogger.hLog().i("chooseDevice:"+loEncode);
        if(null == loEncode){
            return;
        }
        switch (id){
            case R.id.iv_speed_sub:
                // Steps down by 9 and floors at 1. Starting from the default 28, taps give 19, 10,
                // 1, then stay at 1.
                ptzSpeedInt -= 9;
                if(ptzSpeedInt < 1){
                    ptzSpeedInt = 1;
                }
                // The bar is moved first so the display matches the value sent in the next call.
                mSpeedSeekBar.setProgress(ptzSpeedInt);
                EncodeControl.sendP2PMsg(loEncode,"set ptz speed",String.valueOf(ptzSpeedInt));
                break;
            case R.id.iv_speed_add:
                // Steps up by 9 and caps at 63. Starting from 28, taps give 37, 46, 55, then 63
                // instead of 64, and then stay at 63.
                ptzSpeedInt += 9;
                if(ptzSpeedInt >63){
                    ptzSpeedInt = 63;
                }
                mSpeedSeekBar.setProgress(ptzSpeedInt);
                // Sends the stepped value as text, for example "set ptz speed" with "37" after one
                // tap up from 28.
                EncodeControl.sendP2PMsg(loEncode,"set ptz speed",String.valueOf(ptzSpeedInt));
                break;
            case R.id.tv_focus_sub:
                EncodeControl.sendP2PMsg(loEncode,"set ptz i");
                break;
            case R.id.tv_focus_add:
                EncodeControl.sendP2PMsg(loEncode,"set ptz o");
                break;
        }

    }
}
