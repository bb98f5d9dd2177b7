package com.rentelin.group;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quality.supervise.R;
import com.rentelin.AppHost;
import com.rentelin.activity.MainActivity;
import com.rentelin.constants.ConstantsValues;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import static org.robolectric.Shadows.shadowOf;

/** Steps the group tests share: log in as anyone, scan a QR, receive a push, ask the platform. */
public final class GroupSteps {
    private GroupSteps() {
    }



    /** The groups reply and all it leads to (current group, its devices) handled. */
    static void waitForGroups(int count) {
        AppHost.waitFor(count + " groups", () -> ConstantsValues.groups.size() == count);
        AppHost.waitForReplies();
    }

    /** The text of the latest dialog's content (ToastDialog, SingleTitleDialog, SingleBtnDialog). */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView content = d == null ? null : (TextView) d.findViewById(R.id.content);
        return content == null ? null : content.getText().toString();
    }

    static void waitForDialog(String text) {
        AppHost.waitFor("dialog " + text, () -> text.equals(dialogText()));
    }

    /** Puts the QR in front of the "camera" (the scan file), taps the scan row and hands the result back. */
    static void scan(MainActivity main, String text) throws Exception {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400, hints);
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        File file = CaptureActivity.getScanFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppHost.click(main.findViewById(R.id.tv_tab_set));
        AppHost.click(main.findViewById(R.id.rl_scan_device));
        CaptureActivity capture = AppHost.next(CaptureActivity.class);
        shadowOf(main).receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A custom message from the platform's messaging account to the logged-in user. */
    static void push(String... keysAndValues) {
        Map<String, String> values = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) values.put(keysAndValues[i], keysAndValues[i + 1]);
        CustomContent content = new CustomContent();
        content.setAllValues(values);
        JMessageClient.deliver(new MessageEvent(new Message(new UserInfo("platform", null), JMessageClient.getMyInfo(), content)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Message lastSent() {
        List<Message> sent = JMessageClient.getSentMessages();
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    /** A request straight to the platform replacement, as another user's app or the web console would send it. */
    public static String platform(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8380" + pathAndQuery).openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
