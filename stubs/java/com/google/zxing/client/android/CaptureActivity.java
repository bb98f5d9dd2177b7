// Stand-in for the zxing Android scanner CaptureActivity: instead of the camera it decodes the QR image file
// <external storage>/QualitySupervise/scan.png with zxing core (plainly, then with the PURE_BARCODE hint) and
// returns its text as "SCAN_RESULT" (RESULT_OK), or RESULT_CANCELED when the file is missing or holds no QR code.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {

    public static File getScanFile() {
        return new File(Environment.getExternalStorageDirectory(), "QualitySupervise/scan.png");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File file = getScanFile();
        TextView tip = new TextView(this);
        tip.setGravity(Gravity.CENTER);
        String tipText = getIntent().getStringExtra("tip_text");
        tip.setText((tipText != null ? tipText + "\n" : "") + file.getPath());
        setContentView(tip);

        String text = decode(file);
        if (text != null) {
            setResult(RESULT_OK, new Intent(getIntent().getAction()).putExtra("SCAN_RESULT", text));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static String decode(File file) {
        Bitmap bitmap = file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new QRCodeReader().decode(image, hints).getText();
        } catch (ReaderException e) {
            // Some codes are found only when read as a lone code filling the image.
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
            try {
                return new QRCodeReader().decode(image, hints).getText();
            } catch (ReaderException e2) {
                return null;
            }
        }
    }
}
