/*
 * Drives the cloud account methods through the sdk channel against a CloudAccountServer started
 * fresh for each test, with the app brought to Home after a first-run setup whose local device
 * list is empty. Each step asserts the reply's code: 0 on success, 1000 for a wrong verify code,
 * and 1001 here for no signed-in user or a wrong current password. It then checks the server's
 * records, or the app's stored user, to confirm the change took effect.
 */
package com.misania.apk.cloud;

import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.stubs.CloudAccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.misania.apk.cloud.CloudTests.args;
import static com.misania.apk.cloud.CloudTests.call;
import static com.misania.apk.cloud.CloudTests.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Register, verify codes, reset and modify the password, read and modify the e-mail. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private CloudAccountServer server;

    @Before
    public void start() throws Exception {
        server = CloudAccountServer.start();
        // "[]" starts the local device list empty.
        CloudTests.firstRun(server, "[]");
        CloudTests.home();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void registerWithTheMailedCodeThenResetThePassword() {
        assertEquals(0, code(call("sdk_clound_account_getVerifyCode", args("mail", "bob@example.com"))));
        // The server records the code it mails to each address; prefixing "x" in the next call
        // yields a code that cannot match, which the app answers with 1000.
        String mailed = server.mailedCode("bob@example.com");
        assertEquals(1000, code(call("sdk_clound_account_register",
                args("user", "bob", "password", "pw1", "mail", "bob@example.com", "verify_code", "x" + mailed))));
        // The same request with the real code must then succeed, so a rejected code leaves the
        // mailed one usable and creates no account.
        assertEquals(0, code(call("sdk_clound_account_register",
                args("user", "bob", "password", "pw1", "mail", "bob@example.com", "verify_code", mailed))));
        assertTrue(server.passwordIs("bob", "pw1"));

        // A fresh code is requested before the reset, and mailedCode then returns this latest one.
        assertEquals(0, code(call("sdk_clound_account_getVerifyCode", args("mail", "bob@example.com"))));
        assertEquals(0, code(call("sdk_clound_account_resetPwd",
                args("mail", "bob@example.com", "verify_code", server.mailedCode("bob@example.com"), "password", "pw2"))));
        assertTrue(server.passwordIs("bob", "pw2"));
        // Logging in with pw2 shows that the app's sign-in checks against the reset password.
        assertEquals(0, code(call("sdk_user_login", args("user", "bob", "password", "pw2"))));
    }

    @Test
    public void modifyThePasswordAndTheMailOfTheSignedInUser() {
        // carol exists only on the server, so before login getUserEmail answers 1001.
        server.addAccount("carol", "old", "carol@example.com");
        assertEquals(1001, code(call("sdk_clound_account_getUserEmail", null)));
        assertEquals(0, code(call("sdk_user_login", args("user", "carol", "password", "old"))));

        assertEquals(1001, code(call("sdk_clound_account_modifyPwd", args("password", "bad", "new_password", "new"))));
        assertEquals(0, code(call("sdk_clound_account_modifyPwd", args("password", "old", "new_password", "new"))));
        assertTrue(server.passwordIs("carol", "new"));
        // A successful modifyPwd also rewrites the password in the app's stored InviewUser, not
        // only on the server.
        assertEquals("new", AppInfoManager.getInstant().getAppInfo().getInviewUser().getPassword());

        // The e-mail comes back in the reply's "data" entry.
        assertEquals("carol@example.com", call("sdk_clound_account_getUserEmail", null).get("data"));
        assertEquals(0, code(call("sdk_clound_account_getVerifyCode", args("mail", "c@example.org"))));
        assertEquals(0, code(call("sdk_clound_account_modifyEmail",
                args("mail", "c@example.org", "verify_code", server.mailedCode("c@example.org")))));
        // After modifyEmail the server, a fresh getUserEmail and the stored user must all give the
        // new address.
        assertEquals("c@example.org", server.mail("carol"));
        assertEquals("c@example.org", call("sdk_clound_account_getUserEmail", null).get("data"));
        assertEquals("c@example.org", AppInfoManager.getInstant().getAppInfo().getInviewUser().getMail());
    }
}
