package com.eltedex.bzn.common;

import static org.junit.Assert.assertEquals;

import com.eltedex.bzn.backend.BackendServer;
import com.eltedex.bzn.login.dto.LoginRequest;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.google.gson.Gson;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** soapConnection against the backend stand-in: a login that succeeds, one that fails, no server. */
@RunWith(RobolectricTestRunner.class)
public class SoapConnectionTest {

    private String login(String url, String number, String password) {
        LoginRequest request = new LoginRequest();
        request.setExecutive_number(number);
        request.setExecutive_password(UtilMethods.INSTANCE.createMD5(password));
        request.setGenerateOTP("no");
        return UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "businessLogin", "http://tempuri.org",
                url, UtilMethods.INSTANCE.createJSONString(request));
    }

    @Test
    public void loginSucceedsFailsOrReportsTheNetwork() throws Exception {
        BackendServer.start();
        String url = ApplicationConstant.INSTANCE.webserviceURL;

        LoginResponse owner = new Gson().fromJson(login(url, "9876543210", "owner123"), LoginResponse.class);
        assertEquals("success", owner.getStatus());
        assertEquals(939255, owner.getBusiness_id());
        assertEquals(501, owner.getExecutive_role());
        assertEquals("Sample Traders", owner.getBusiness_name());

        // "owner124" differs from the seeded password by one character, so the server answers with
        // a failure status instead of an error.
        LoginResponse wrong = new Gson().fromJson(login(url, "9876543210", "owner124"), LoginResponse.class);
        assertEquals("failure", wrong.getStatus());
        assertEquals("Invalid mobile number or password", wrong.getMessage());

        int closedPort;
        // Binding port 0 lets the OS pick a free port, and the socket is closed right away. That
        // leaves a local port with no listener, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertEquals("Please check network connection and try again.",
                login("http://127.0.0.1:" + closedPort + "/api_business", "9876543210", "owner123"));
    }
}
