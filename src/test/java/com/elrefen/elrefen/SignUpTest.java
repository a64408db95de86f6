/*
 * Checks RegisterActivity against the test server. Each signUp call builds a fresh screen, keeps
 * it in register so that text() reads that same screen, fills all four fields and clicks register.
 * A new username stores the session and opens MainActivity. A taken username opens LoginActivity
 * with an error toast and stores no token. An empty field, or a confirmation that does not match,
 * stays on the form.
 */
package com.elrefen.elrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private RegisterActivity register;

    private void signUp(String username, String password, String confirm, String tel) {
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_username)).setText(username);
        ((EditText) register.findViewById(R.id.et_password)).setText(password);
        ((EditText) register.findViewById(R.id.et_confirm_password)).setText(confirm);
        ((EditText) register.findViewById(R.id.et_tel)).setText(tel);
        register.findViewById(R.id.btn_register).performClick();
    }

    private String text(int id) {
        return ((EditText) register.findViewById(id)).getText().toString();
    }

    @Test
    public void newAccountSavesTheSessionAndOpensMain() {
        // nanoTime makes the username new on each run, so the server never sees it as taken.
        String username = "user" + System.nanoTime();
        signUp(username, "pw", "pw", "0899999999");
        assertEquals(MainActivity.class.getName(), Run.awaitStarted().getComponent().getClassName());
        assertEquals(username, Run.pref("usernameKey"));
        assertEquals("0899999999", Run.pref("telKey"));
        assertEquals(32, Run.pref("tokenKey").length());
    }

    @Test
    public void takenUsernameShowsTheErrorAndOpensLogin() {
        signUp("ready", "pw", "pw", "0899999999");
        assertEquals(LoginActivity.class.getName(), Run.awaitStarted().getComponent().getClassName());
        Run.awaitToast("เกิดข้อผิดพลาด");
        assertNull(Run.pref("tokenKey"));
    }

    @Test
    public void fieldChecksStayOnTheForm() {
        signUp("someone", "pw", "pw", "");
        Run.awaitToast("กรุณากรอกข้อมูลให้ครบถ้วน");

        // A mismatch clears both password fields but keeps the username, and no screen is started.
        signUp("someone", "pw", "other", "0899999999");
        Run.awaitToast("รหัสผ่านไม่ตรงกัน");
        assertEquals("", text(R.id.et_password));
        assertEquals("", text(R.id.et_confirm_password));
        assertEquals("someone", text(R.id.et_username));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
