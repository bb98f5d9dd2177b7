package com.rentelin.account;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.quality.supervise.R;
import com.rentelin.AppHost;
import com.rentelin.activity.LoadingActivity;
import com.rentelin.activity.LoginActivity;
import com.rentelin.activity.UserAgreementActivity;
import com.rentelin.activity.UserAgreementActivity2;
import com.rentelin.view.UserAgreementDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-run agreement dialog and the two agreement pages it links to. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    /** The page the screen's WebView loaded, as the platform serves it. */
    private static String page(Activity screen) throws IOException {
        String url = shadowOf((WebView) screen.findViewById(R.id.w_view)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static long agreementDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UserAgreementDialog).count();
    }

    @Test
    public void firstRunDialogLinksToBothPagesAndIsAccepted() throws IOException {
        AppHost.launch(LoadingActivity.class);
        LoginActivity login = AppHost.next(LoginActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserAgreementDialog && dialog.isShowing());
        TextView content = dialog.findViewById(R.id.tv_content1);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        links[0].onClick(content);
        assertTrue(page(AppHost.next(UserAgreementActivity.class)).contains("<title>隐私政策</title>"));
        links[1].onClick(content);
        assertTrue(page(AppHost.next(UserAgreementActivity2.class)).contains("<title>用户协议</title>"));

        AppHost.click(dialog.findViewById(R.id.tv_ok));
        assertFalse(dialog.isShowing());
        assertTrue(Screens.prefs().getBoolean("first_login", false));
        assertFalse(login.isFinishing());
    }

    @Test
    public void theAgreementIsAskedOnlyUntilAccepted() {
        AppHost.launch(LoadingActivity.class);
        AppHost.next(LoginActivity.class);
        AppHost.launch(LoadingActivity.class);
        AppHost.next(LoginActivity.class);
        assertEquals(2, agreementDialogs());

        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        AppHost.launch(LoadingActivity.class);
        AppHost.next(LoginActivity.class);
        assertEquals(2, agreementDialogs());
    }
}
