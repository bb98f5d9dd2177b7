/*
 * Runs a viewer that connects to one remote capture device through a pgLibLiveMultiRender, shows
 * its video in a view added at runtime, and sends it JSON command messages. onCreate wires the
 * buttons, checks for OpenGL ES 2.0 and the native plugin, then calls LiveLogin, which initializes
 * the render and creates the video view. A "Login" event with data "0" then calls Connect, and
 * incoming "Message" events can start or stop playback video on the layout's SurfaceView. With the
 * external-view flags set, frames arrive through m_oVideoOutCB and are drawn into the selected
 * custom view. LiveLogout undoes LiveLogin and runs on destroy, on a confirmed exit, and when the
 * server address changes.
 */
package com.rentelin.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ConfigurationInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peergine.android.livemulti.pgLibLiveMultiRender;
import com.peergine.android.livemulti.pgLibLiveMultiView;
import com.peergine.plugin.android.pgDevVideoOut;
import com.peergine.plugin.lib.pgLibJNINode;
import com.quality.supervise.R;
import com.rentelin.util.MyLogger;
import com.rentelin.view.VideoPlayView;
import com.rentelin.view.VideoPlayViewGL;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class P2PMainActivity extends Activity {

    /**
     * Every connect, video, audio, message and file call in this class targets this one static id.
     */
    public static String    m_sDevID=  "xttj_00002";
    private EditText	    m_editDevID;
    private EditText 	    m_editServer;
    /**
     * These static views are assigned in onCreate, so the static outString works only after an
     * instance has been created.
     */
    public  static TextView m_sTransferInfo;
    public  static TextView m_sStatusInfo;
    public  static TextView m_sDebug;
    private Button 		    m_btnServerSet;
    private SurfaceView     mSurfaceView;
    private Button 		    m_btnStart;
    private Button 		    m_btnStop;
    private Button 		    m_btnCamera;
    private Button          m_btnScan;
    private Button          m_btnWhole;
    private Button          m_btnCut;
    private Button          m_btnPut;
    private Button          m_btnGet;
    private Button          m_btnCancel;

    /**
     * The single render object for the session: LiveLogin initializes it and LiveLogout calls its
     * Clean.
     */
    private pgLibLiveMultiRender p2pRender = new pgLibLiveMultiRender();
    private LinearLayout m_LayoutView = null;
    private SurfaceView m_WndInternal = null; // 内部窗体视频预览
    /**
     * Read in LiveLogin, LiveLogout and m_oVideoOutCB to choose VideoPlayViewGL over
     * VideoPlayView; with both flags true as set here, the GL view is used.
     */
    private boolean      m_bPlayViewGL = true;    // 是否OpenGL方式渲染，如果外部窗体时才能使用
    private VideoPlayView     m_WndExtGUI = null;   // 外部通用GUI窗体视频预览
    private VideoPlayViewGL   m_WndExtGL = null;    // 外部OpenGL窗体视频预览
    /**
     * Selects between views drawn from the m_oVideoOutCB callback (true) and a SurfaceView taken
     * from pgLibLiveMultiView (false).
     */
    private boolean		m_bExtPlayView = true;	// 是否外部窗体

    /**
     * Passed to Initialize in LiveLogin; LiveServerSet compares the edited text with it to decide
     * whether to log in again.
     */
    String              m_sServerAddr = "203.0.113.10:7781";
    /**
     * Changed only through setTransfering, so the button states always match it.
     */
    private boolean     m_bTransfering = false; //是否在传输

    /**
     * Dispatches each render event by its action name; whichever branch runs, the event is logged
     * at the end.
     */
    private pgLibLiveMultiRender.OnEventListener m_OnEvent = new pgLibLiveMultiRender.OnEventListener()
    {
        @Override
        public void event(String sAct, String sData, String sCapID) {
            if (sAct.equals("VideoStatus")) {
                // Video status is only logged below
            }
            else if (sAct.equals("Notify")) {
                String sInfo = "Receive notify: data="+sData;
                Toast.makeText(P2PMainActivity.this, sInfo, Toast.LENGTH_SHORT).show();
            }
            else if (sAct.equals("Message")) {
                String sInfo = "Receive msg: data="+sData+", sCapID="+sCapID;
                Toast.makeText(P2PMainActivity.this, sInfo, Toast.LENGTH_SHORT).show();
                // jsonToMap flattens nested objects into one map, so cmdType is found even when it
                // sits inside a nested object.
                Map<String, Object> map = jsonToMap(sData);
                Set<String> keys = map.keySet();
                for (String key : keys) {
                    MyLogger.hLog().i(key + "："+map.get(key));
                }
                String cmdType = (String) map.get("cmdType");
                // The literal is compared against cmdType, so a message without cmdType (null)
                // matches neither branch and changes nothing.
                if("playback start".equals(cmdType)){
                    MyLogger.hLog().i("cmdType:" + cmdType);
                    int playStatus = p2pRender.VideoStart(m_sDevID, 2, "",mSurfaceView);
                    MyLogger.hLog().i("playStatus:" + playStatus);
                }
                else if ("playback stop".equals(cmdType)){
                    MyLogger.hLog().i("cmdType:" + cmdType);
                    p2pRender.VideoStop(m_sDevID, 2);
                }
            }
            else if (sAct.equals("Login")) {
                // "0" means success; a successful login connects to the device at once, so no
                // button press is needed to reach it.
                if (sData.equals("0")) {
                    String sInfo = "Login success";
                    Toast.makeText(P2PMainActivity.this, sInfo, Toast.LENGTH_SHORT).show();
                    p2pRender.Connect(m_sDevID);
                }
                else {
                    String sInfo = "Login failed, error="+sData;
                    Toast.makeText(P2PMainActivity.this, sInfo, Toast.LENGTH_SHORT).show();
                }
            }
            else if (sAct.equals("Logout")) {
                String sInfo = "Logout";
                Toast.makeText(P2PMainActivity.this, sInfo, Toast.LENGTH_SHORT).show();
            }
            else if (sAct.equals("Connect")) {
                String sInfo = "Connect to capture";
                Toast.makeText(P2PMainActivity.this, sInfo, Toast.LENGTH_SHORT).show();
            }
            else if (sAct.equals("Disconnect")) {
                String sInfo = "Disconnect from capture";
                Toast.makeText(P2PMainActivity.this, sInfo, Toast.LENGTH_SHORT).show();
            }
            else if (sAct.equals("Reject")) {
                String sInfo = "Reject by capture";
                Toast.makeText(P2PMainActivity.this, sInfo, Toast.LENGTH_SHORT).show();
            }
            else if (sAct.equals("Offline")) {
                String sInfo = "Capture offline";
                Toast.makeText(P2PMainActivity.this, sInfo, Toast.LENGTH_SHORT).show();
            }
            else if (sAct.equals("LanScanResult")) {
                String sInfo = "Lan scan result: " + sData;
                Toast.makeText(P2PMainActivity.this, sInfo, Toast.LENGTH_SHORT).show();
                // The raw scan result also stays visible in the transfer info text.
                m_sTransferInfo.setText(sData);
            }
            else if (sAct.equals("ForwardAllocReply")) {
                String sInfo = "Forward alloc relpy: error=" + sData;
                Toast.makeText(P2PMainActivity.this, sInfo, Toast.LENGTH_SHORT).show();
            }
            else if (sAct.equals("ForwardFreeReply")) {
                String sInfo = "Forward free relpy: error=" + sData;
                Toast.makeText(P2PMainActivity.this, sInfo, Toast.LENGTH_SHORT).show();
            }
            else if (sAct.equals("VideoCamera")) {
                String sInfo = "The picture is save to: " + sData;
                Toast.makeText(P2PMainActivity.this, sInfo, Toast.LENGTH_SHORT).show();
            }
            else if(sAct.equals("FileAccept")) {
                String sInfo = "File accept: " + sData;
                Toast.makeText(P2PMainActivity.this, sInfo, Toast.LENGTH_SHORT).show();
            }
            else if(sAct.equals("FileReject")) {
                // The three file outcomes below go through helpers that clear the transfer state
                // and re-enable the transfer buttons.
                FileReject();
            }
            else if(sAct.equals("FileAbort")) {
                FileAbort();
            }
            else if(sAct.equals("FileFinish")) {
                FileFinish();
            }
            else if(sAct.equals("FileProgress")) {
                FileProgress(sData);
            }else if (sAct.equals("SvrNotify")) {
                String sInfo = "Receive server notify: " + sData;
                Toast.makeText(P2PMainActivity.this, sInfo, Toast.LENGTH_SHORT).show();
            }

            // Output information
            String sInfo = "OnEvent: Act="+sAct+", Data="+sData+", sCapID="+sCapID;
            // Runs for every action, including VideoStatus and names that match no branch.
            MyLogger.hLog().i(sInfo);
        }
    };

    private DialogInterface.OnClickListener m_DlgClick = new DialogInterface.OnClickListener()
    {
        public void onClick(DialogInterface dialog, int whichButton)
        {
            // -1 is DialogInterface.BUTTON_POSITIVE, so only YES logs out and ends the process; NO
            // just closes the dialog.
            if (whichButton == -1) {
                LiveLogout();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    };

    /**
     * Routes clicks by view id; each command button builds a small map, wraps it in a JSONObject
     * and sends its text to m_sDevID, and the return code is only logged.
     */
    private View.OnClickListener m_OnClink = new View.OnClickListener()
    {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnCamera: {
                    // Search recorded files in a time range
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("cmdType", "search");
                    params.put("startTime", "2019-10-31_09-00-00");
                    params.put("endTime", "2019-10-31_18-00-00");
                    JSONObject json = new JSONObject(params);
                    MyLogger.hLog().i("requestParams:" + json.toString());
                    int iRet = p2pRender.MessageSend(m_sDevID, json.toString());
                    MyLogger.hLog().i("i:" + iRet);
                    break;
                }
                case R.id.btnCancel:
                    btnCancel();
                    break;
                // This button sends "playback continue" rather than calling btnGet.
                case R.id.btnGet: {
                    // Resume playback
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("cmdType", "playback continue");
                    JSONObject json = new JSONObject(params);
                    MyLogger.hLog().i("requestParams:" + json.toString());
                    int iRet = p2pRender.MessageSend(m_sDevID, json.toString());
                    MyLogger.hLog().i("i:" + iRet);
                    break;
                }
                // This button sends "playback pause" rather than calling btnPut.
                case R.id.btnPut: {
                    // Pause playback
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("cmdType", "playback pause");
                    JSONObject json = new JSONObject(params);
                    MyLogger.hLog().i("requestParams:" + json.toString());
                    int iRet = p2pRender.MessageSend(m_sDevID, json.toString());
                    MyLogger.hLog().i("i:" + iRet);
                    break;
                }
                case R.id.btnScan: {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("cmdType", "get bitrate");
                    JSONObject json = new JSONObject(params);
                    MyLogger.hLog().i("requestParams:" + json.toString());
                    int iRet = p2pRender.MessageSend(m_sDevID, json.toString());
                    MyLogger.hLog().i("i:" + iRet);
                    break;
                }
                case R.id.btnServerSet:
                    LiveServerSet();
                    break;
                case R.id.btnStart:
                    LiveConnect();
                    break;
                case R.id.btnStop:
                    LiveDisconnect();
                    break;
                // Sets show mode 0 on the local render before asking the device to stop playback.
                case R.id.btnViewCut: {
                    p2pRender.VideoShowMode(0);
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("cmdType", "playback stop");
                    JSONObject json = new JSONObject(params);
                    MyLogger.hLog().i("requestParams:" + json.toString());
                    int iRet = p2pRender.MessageSend(m_sDevID, json.toString());
                    MyLogger.hLog().i("i:" + iRet);
                    break;
                }
                case R.id.btnViewWhole: {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("cmdType", "playback start");
                    params.put("fileName", "2019-10-31_10-26-31.avi");
                    JSONObject json = new JSONObject(params);
                    MyLogger.hLog().i("requestParams:" + json.toString());
                    int iRet = p2pRender.MessageSend(m_sDevID, json.toString());
                    MyLogger.hLog().i("i:" + iRet);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Clears the text once it passes 600 characters, then appends with two leading spaces, so it
     * can exceed 600 by one entry: at 590 characters a 20-character entry gives 612, and the next
     * call clears it first.
     */
    public static void outString(String str1) {
        if (m_sDebug.getText().length() > 600) {
            m_sDebug.setText("");
        }
        m_sDebug.setText(m_sDebug.getText() + "  " + str1);
    }

    /**
     * Keeps put and get enabled only while idle and cancel only while transferring, so a new
     * request and a cancel are never enabled together.
     */
    public void setTransfering(boolean bState) {
        m_btnPut.setEnabled(!bState);
        m_btnGet.setEnabled(!bState);
        m_btnCancel.setEnabled(bState);
        m_bTransfering = bState;
    }

    public boolean getTransfering() {
        return m_bTransfering;
    }

    /**
     * Reads fields from an "&"-separated key=value string; for "path=/a&total=100&position=40" it
     * shows path /a and 40 of 100 transferred, and any missing key shows as an empty string.
     */
    private void FileProgress(String sData){
        String str1 = getcontent(sData,"path");
        String str2 = getcontent(sData,"total");
        String str3 = getcontent(sData,"position");

        String finish = "本地文件路径:"+str1+" 已传输大小:"+str3+"/文件总大小:"+str2;
        m_sStatusInfo.setText(finish);
    }

    private void FileReject(){
        this.setTransfering(false);
        m_sTransferInfo.setText("对方拒绝了文件传输...");
    }
    private void FileAbort(){
        this.setTransfering(false);
        m_sTransferInfo.setText("文件传输中断了...");
    }private void FileFinish(){
        this.setTransfering(false);
        m_sTransferInfo.setText("文件传输完毕...");
    }

    /**
     * Initializes and immediately cleans the native node only to probe that the plugin loads; the
     * working initialization happens later in p2pRender.Initialize.
     */
    private boolean CheckPlugin()
    {
        // Check peergine plugin
        if (pgLibJNINode.Initialize(this) == true) {
            pgLibJNINode.Clean();
            return true;
        }
        Alert("Error", "Please import 'pgPluginLib' peergine middle ware!");
        return false;
    }

    /**
     * Binds views and listeners first, so buttons and status views exist even when a later check
     * fails and returns early.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_p2p_main);

        // Keep screen on
        Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // init components
        m_editServer = (EditText) findViewById(R.id.editServer);
        m_editDevID = (EditText) findViewById(R.id.editDevID);
        m_sTransferInfo = (TextView) findViewById(R.id.TransferInfo);
        m_sStatusInfo = (TextView) findViewById(R.id.StatusInfo);
        m_btnServerSet = (Button) findViewById(R.id.btnServerSet);
        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        m_btnServerSet.setOnClickListener(m_OnClink);
        m_btnStart = (Button) findViewById(R.id.btnStart);
        m_btnStart.setOnClickListener(m_OnClink);
        m_btnStop = (Button) findViewById(R.id.btnStop);
        m_btnStop.setOnClickListener(m_OnClink);
        m_btnCamera = (Button) findViewById(R.id.btnCamera);
        m_btnCamera.setOnClickListener(m_OnClink);
        m_btnScan = (Button) findViewById(R.id.btnScan);
        m_btnScan.setOnClickListener(m_OnClink);
        m_btnWhole = (Button) findViewById(R.id.btnViewWhole);
        m_btnWhole.setOnClickListener(m_OnClink);
        m_btnCut = (Button) findViewById(R.id.btnViewCut);
        m_btnCut.setOnClickListener(m_OnClink);
        m_sDebug = (TextView)	findViewById(R.id.debug);

        LinearLayout layoutTransferBtn = (LinearLayout) findViewById(R.id.layoutTransferBtn);
        // btnPut is looked up inside layoutTransferBtn, while the other buttons are looked up from
        // the whole content view.
        m_btnPut = (Button) layoutTransferBtn.findViewById(R.id.btnPut);
        m_btnPut.setOnClickListener(m_OnClink);
        m_btnGet = (Button) findViewById(R.id.btnGet);
        m_btnGet.setOnClickListener(m_OnClink);
        m_btnCancel = (Button) findViewById(R.id.btnCancel);
        m_btnCancel.setOnClickListener(m_OnClink);
        // Starts disabled to match m_bTransfering being false.
        m_btnCancel.setEnabled(false);

        // Check OpenGLES 2.0 support
        if (detectOpenGLES20(this) == false) {
            Alert("Error", "This device not support OpenGLES 2.0 !");
            return;
        }

        // Check peergine core plugin
        if (!CheckPlugin()) {
            return;
        }

        m_editServer.setText(m_sServerAddr);
        m_editDevID.requestFocus();
        // The listener is set here and again in LiveLogin after Initialize, which also covers the
        // re-login done by LiveServerSet.
        p2pRender.SetEventListener(m_OnEvent);

        // Login result comes back asynchronously as a "Login" event, which then triggers Connect.
        LiveLogin();
    }

    /**
     * Builds sample JSON objects and logs them; the map argument is not used.
     * @param map
     */
    public  void mapToJson(HashMap<String, Object> map){
        HashMap<String, String> data2 = new HashMap<>();
        data2.put("User-Agent", "Android");
        data2.put("Content-Type", "application/json");

        Map<String, Object> data = new HashMap<>();
        data.put("success", true);
        data.put("photoList", 1);
        data.put("currentUser", "demo_user");

        JSONObject json=new JSONObject(data);
        JSONObject json2=new JSONObject(data2);

        MyLogger.hLog().i("json:" + json);
        MyLogger.hLog().i("json2:" + json2);
    }

    /**
     * json格式的字符串 to map
     * @param str
     * @return
     */
    public  Map<String, Object> jsonToMap(String str){
        JSONObject jo = null;
        try {
            jo = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Stack<JSONObject> stack = new Stack<>();
        stack.push(jo);
        Map<String, Object> map = new HashMap<>();
        JsonToMap(stack, map);
        return map;
    }

    /**
     * Each call pops one object and copies its non-object values into the shared map, recursing
     * into nested objects; values such as arrays are stored as they are.
     */
    private  void JsonToMap(Stack<JSONObject> stack,Map<String, Object> map){
        if (stack==null || stack.isEmpty() || stack.peek()==null){
            return;
        }
        try {
            // Popping here is what empties the entry pushed by the caller, so the stack holds at
            // most the object currently being expanded.
            JSONObject json = stack.pop();
            Iterator<String> keysInRequest = json.keys();
            while (keysInRequest.hasNext()) {
                String jsonKey = keysInRequest.next();
                Object jsonObj = json.get(jsonKey);
                if (jsonObj instanceof JSONObject) {
                    stack.push((JSONObject) jsonObj);
                    // The nested object is handled before this loop's remaining keys, so the
                    // recursion depth follows the JSON nesting depth.
                    JsonToMap(stack, map);
                } else {
                    // Keys from different levels share one map, so for {"id":1,"x":{"id":2}} only
                    // one id survives: whichever is visited last.
                    map.put(jsonKey,jsonObj);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onDestroy()
    {
        // Logging out before super.onDestroy releases the video view and native session while the
        // activity is still intact.
        LiveLogout();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    public void ExitDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Confirm");
        builder.setMessage("Are you sure to exit?");
        // Both buttons share m_DlgClick, which acts only on the positive button.
        builder.setPositiveButton("YES", m_DlgClick);
        builder.setNegativeButton("NO", m_DlgClick);
        builder.show();
    }

    public void Alert(String sTitle, String sMessage)
    {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);

        dlg.setTitle(sTitle);
        dlg.setMessage(sMessage);
        // A null listener just dismisses the dialog.
        dlg.setPositiveButton("OK", null);
        dlg.show();
    }

    private boolean detectOpenGLES20(Context context) {
        ActivityManager am =(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // reqGlEsVersion holds the major version in the upper 16 bits and the minor in the lower,
        // so 0x20000 is 2.0; a 3.0 device reports 0x30000 and passes.
        return (info.reqGlEsVersion >= 0x20000);
    }


    /**
     * Connects, starts video index 0 on the view kind chosen by m_bExtPlayView, starts audio, and
     * sets audio sync delay 0; LiveDisconnect stops these in reverse order.
     */
    private void LiveConnect()
    {
        String sCapID = m_sDevID;

        p2pRender.Connect(sCapID);

        if (m_bExtPlayView) {
            // In external mode a number is passed instead of a view, matching the VideoOutExternal
            // option set in LiveLogin.
            p2pRender.VideoStart(sCapID, 0, "", 1);
        }
        else {
            p2pRender.VideoStart(sCapID, 0, "", m_WndInternal);
        }
        p2pRender.AudioStart(sCapID, 0, "");
        p2pRender.AudioSyncDelay(sCapID, 0, 0);
    }

    private void LiveDisconnect()
    {
        // An active file transfer is cancelled first, and the state is cleared even if FileCancel
        // reported an error.
        if (getTransfering()) {
            btnCancel();
            setTransfering(false);
        }
        String sCapID = m_sDevID;

        p2pRender.AudioStop(sCapID, 0);
        p2pRender.VideoStop(sCapID, 0);
        p2pRender.Disconnect(sCapID);
    }

    /**
     * Builds an option string of "(Name){value}" pairs, initializes the render, then creates and
     * attaches the video view chosen by the flags.
     */
    private void LiveLogin()
    {
        String sParam = "";

        if (m_bExtPlayView) {
            sParam += "(Debug){1}";

            // Enable external view plugin
            sParam += "(VideoOutExternal){1}";	// Enable external view plugin but not to peergine middle ware
        }
        else {
            sParam += "(Debug){1}";
        }

        String sID = "ANDROID_DEMO";
        int iErr = p2pRender.Initialize(sID, "1234", m_sServerAddr, "", 1, sParam, this);
        // Any nonzero result ends the process, so the code below runs only after a successful
        // Initialize.
        if (iErr != 0) {
            Log.d("pgLiveRander", "LiveStart: Live.Initialize failed! iErr="+iErr);
            Alert("Error", "LiveStart: Live.Initialize failed! iErr="+iErr);
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }
        p2pRender.SetEventListener(m_OnEvent);

        // 创建视频显示窗体
        m_LayoutView = (LinearLayout) findViewById(R.id.layoutVideo);
        if (m_bExtPlayView) {
            // External GUI component
            pgDevVideoOut.SetCallback(m_oVideoOutCB);

            if (m_bPlayViewGL) {
                m_WndExtGL = new VideoPlayViewGL(this);
                m_LayoutView.addView(m_WndExtGL);
                m_WndExtGL.setVisibility(View.VISIBLE);
            }
            else {
                m_WndExtGUI = new VideoPlayView(this);
                m_LayoutView.addView(m_WndExtGUI);
                m_WndExtGUI.setVisibility(View.VISIBLE);
            }
        }
        else {
            // Internal SurfaceView component
            m_WndInternal = pgLibLiveMultiView.Get("view0");
            m_LayoutView.addView(m_WndInternal);
            m_WndInternal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Disconnects, detaches the view, clears the callback, then cleans the render. LiveLogin sets
     * m_LayoutView before it creates any view, so a non-null view implies a non-null layout here.
     */
    private void LiveLogout()
    {
        LiveDisconnect();

        // Close video component
        if (m_bExtPlayView) {
            if (m_bPlayViewGL) {
                if (m_WndExtGL != null) {
                    m_LayoutView.removeView(m_WndExtGL);
                    m_WndExtGL = null;
                }
            }
            else {
                if (m_WndExtGUI != null) {
                    m_LayoutView.removeView(m_WndExtGUI);
                    m_WndExtGUI = null;
                }
            }
            // Cleared after the views are removed, so later frames reach no callback.
            pgDevVideoOut.SetCallback(null);
        }
        else {
            if (m_WndInternal != null) {
                m_LayoutView.removeView(m_WndInternal);
                pgLibLiveMultiView.Release(m_WndInternal);
                m_WndInternal = null;
            }
        }

        // Setting m_LayoutView to null makes a second LiveLogout, such as the exit dialog followed
        // by onDestroy, skip the second Clean.
        if (m_LayoutView != null) {
            // Notify peergine middle ware to close
            p2pRender.Clean();
            m_LayoutView = null;
        }
    }

    /**
     * Trims the edited address; an empty or unchanged value does nothing, while " host:1 " becomes
     * "host:1" and triggers a full logout and login against it.
     */
    private void LiveServerSet()
    {
        String sServer = m_editServer.getText().toString();
        sServer = sServer.trim();
        if (sServer.equals("") || sServer.equals(m_sServerAddr)) {
            return;
        }
        m_sServerAddr = sServer;
        LiveLogout();
        LiveLogin();
    }

    /**
     * Only a positive code counts as failure; zero or negative marks a transfer as started and
     * disables put and get.
     */
    private void btnPut() {
        int iErr = p2pRender.FilePutRequest(m_sDevID, "/sdcard/Download/pgtest", "");
        if (iErr > 0) {
            Log.d("pgLiveRander", "btnPut: iErr = "+iErr);
            outString("btnPut error: " + iErr);
        } else {
            setTransfering(true);
            m_sTransferInfo.setText("您正在请求上传文件...");
        }
    }

    private void btnGet() {
        int iErr = p2pRender.FileGetRequest(m_sDevID, "/sdcard/Download/pgtest", "");
        if (iErr > 0) {
            Log.d("pgLiveRander", "btnGet: iErr = "+iErr);
            outString("btnGet error: " + iErr);
        } else {
            setTransfering(true);
            m_sTransferInfo.setText("您正在请求下载文件...");
        }
    }

    /**
     * On failure only logs, leaving the transfer state as it was; on success it clears the state.
     */
    private void btnCancel() {
        int iErr = p2pRender.FileCancel(m_sDevID);
        if (iErr > 0) {
            Log.d("pgLiveRander", "btnCancel: iErr = "+iErr);
        } else {
            setTransfering(false);
            m_sTransferInfo.setText("取消文件传输");
        }
    }

    /**
     * Receives decoded frames from the native video output when external view is on; Open returns
     * a fixed value and Close only logs.
     */
    public pgDevVideoOut.OnCallback m_oVideoOutCB = new pgDevVideoOut.OnCallback()
    {
        @Override
        public int Open(int iDevNO)
        {
            Log.d("RenExter", "pgDevVideoOut.Open: iDevNO="+iDevNO);
            return 1234;
        }
        @Override
        public void Close(int iDevID)
        {
            Log.d("RenExter", "pgDevVideoOut.Close: iDevID="+iDevID);
        }

        @Override
        public void Image(int iDevID, byte[] pImage,
                          int iStream, int iColor,
                          int iX, int iY, int iWidth, int iHeight,
                          int iTotalWidth, int iTotalHeight)
        {
            if (m_bPlayViewGL) {
                // Only stream 0 is drawn; the frame region iX, iY, iWidth, iHeight lies in a frame
                // iTotalWidth wide.
                if (m_WndExtGL != null && iStream == 0) {
                    m_WndExtGL.DrawBitmap(pImage, iX, iY, iWidth, iHeight, iTotalWidth);
                }
            }
            else {
                if (m_WndExtGUI != null && iStream == 0) {
                    m_WndExtGUI.DrawBitmap(pImage, iX, iY, iWidth, iHeight, iTotalWidth);
                }
            }
        }

        @Override
        public void Clean(int iDevID)
        {
            Log.d("RenExter", "pgDevVideoOut.Clean: iDevID="+iDevID);

            // Clears whichever external view m_bPlayViewGL selects, if it still exists.
            if (m_bPlayViewGL) {
                if (m_WndExtGL != null) {
                    m_WndExtGL.DrawClean();
                }
            }
            else {
                if (m_WndExtGUI != null) {
                    m_WndExtGUI.DrawClean();
                }
            }
        }
    };

    /*******************************************
     * getcontent
     * 截取字符串
     ******************************************/
    public String getcontent(String data, String name) {
        String result = "";
        String[] params = data.split("&");
        for (int i = 0; i < params.length; i++) {
            String param = params[i];
            String[] values = param.split("=");
            if (values[0].equals(name)) {
                result = values[1];
                break;
            }
        }
        return result;
    }
    /**
     * Creates a temporary audio object, sends one request carrying the settings, then deletes it.
     * It returns false only when there is no node or ObjectAdd fails; the request's own result is
     * not checked.
     */
    public boolean SetAudioSuppress(int iDebug, int iDelay, int iKeep)
    {
        pgLibJNINode node = p2pRender.GetNode();
        if (node == null || node.ObjectAdd("_AudioTemp", "PG_CLASS_Audio", "", 0) == false) {
            return false;
        }

        // omlEncode escapes the inner "(Debug){..}(Delay){..}(Keep){..}" text so it can sit inside
        // the outer Value field.
        node.ObjectRequest("_AudioTemp", 2, "(Item){0}(Value){"+node.omlEncode("(Debug){"+iDebug+"}(Delay){"+iDelay+"}(Keep){"+iKeep+"}")+"}", "");
        node.ObjectDelete("_AudioTemp");
        return true;
    }
    /**
     * Uses the same create, request, delete pattern to send the gate value, with TailLen fixed at
     * 0.
     */
    public boolean SetVolumeGate(int iGate)
    {
        pgLibJNINode node = p2pRender.GetNode();
        if (node == null || node.ObjectAdd("_aTemp", "PG_CLASS_Audio", "", 0) == false) {
            return false;
        }

        node.ObjectRequest("_aTemp", 2, "(Item){3}(Value){"+node.omlEncode("(TailLen){0}(VolGate){"+iGate+"}")+"}", "");
        node.ObjectDelete("_aTemp");
        return true;
    }

    /**
     * Uses the same pattern again, but iAec is placed directly in Value without omlEncode.
     */
    public boolean SetMobileAec(int iAec)
    {
        pgLibJNINode node = p2pRender.GetNode();
        if (node == null || node.ObjectAdd("_aTemp", "PG_CLASS_Audio", "", 0) == false) {
            return false;
        }

        node.ObjectRequest("_aTemp", 2, "(Item){11}(Value){"+iAec+"}", "");
        node.ObjectDelete("_aTemp");
        return true;
    }
}
